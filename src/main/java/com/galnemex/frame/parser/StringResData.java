/*
 * Holds one String result and returns it as stored; toString prints it in quotes.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class StringResData extends ResponseData {

	private String result;

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "StringResData{" +
				"result='" + result + '\'' +
				'}';
	}
}
