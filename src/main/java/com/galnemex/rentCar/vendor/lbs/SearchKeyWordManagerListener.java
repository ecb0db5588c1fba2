/*
 * Callback through which the keyword search delivers its filtered location list.
 */
package com.galnemex.rentCar.vendor.lbs;

import com.galnemex.frame.dao.DbGPSInfo;

import java.util.ArrayList;

public interface SearchKeyWordManagerListener {
    /**
     * 搜索关键字
     */
    void onKeyWordSearched(ArrayList<DbGPSInfo> list);
}
