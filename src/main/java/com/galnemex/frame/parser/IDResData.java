/*
 * Holds a single Long id and returns it, possibly null.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.netapi.ResponseData;

public class IDResData extends ResponseData {
	private Long id;

	public Long getResult() {
		return id;
	}

	@Override
	public String toString() {
		return "IDResData [id=" + id + "]";
	}
}
