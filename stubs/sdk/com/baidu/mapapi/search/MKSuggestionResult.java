/*
 * Stand-in for Baidu map SDK v2's MKSuggestionResult: only handed to the app's listener by the
 * stand-in MKSearch when names were found; the app reads nothing of it.
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
