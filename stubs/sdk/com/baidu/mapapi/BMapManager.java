/*
 * Stand-in for Baidu map SDK v2's BMapManager (the map engine): there is no engine and no key to
 * check, so init answers true and reports nothing to the listener.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
