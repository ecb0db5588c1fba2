/*
 * Stand-in for Baidu map SDK v2's MKPoiResult: only handed to the app's listener by the stand-in
 * MKSearch when places were found; the app reads nothing of it.
 */
package com.baidu.mapapi.search;

public class MKPoiResult {
}
