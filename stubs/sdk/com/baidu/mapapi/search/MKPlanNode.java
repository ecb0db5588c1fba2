/*
 * Stand-in for Baidu map SDK v2's MKPlanNode: only named in the app's drivingSearch signature; the
 * stand-in MKSearch reads nothing of it.
 */
package com.baidu.mapapi.search;

public class MKPlanNode {
}
