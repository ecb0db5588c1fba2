/*
 * Stand-in for Baidu map SDK v2's PopupClickListener: a tap on the shown PopupOverlay (index 0,
 * the popup's one bitmap).
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
