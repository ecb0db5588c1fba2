/*
 * Stand-in for Baidu map SDK v2's MKSuggestionInfo: one suggested name with its city and district.
 */
package com.baidu.mapapi.search;

public class MKSuggestionInfo {
	public String key;
	public String city;
	public String district;
}
