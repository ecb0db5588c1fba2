/*
 * Stand-in for Baidu map SDK v2's MKBusLineResult: only named in the app's listener signatures; the
 * stand-in MKSearch sends none.
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
