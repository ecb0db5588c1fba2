/*
 * Carries a city list and a last-update time, and reports a missing time as -1 instead of null.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

public class CityResData extends ResponseData {
    
    private Long lastUpdateCache;
    private ArrayList<DbOpenCity> cityList;
    
    public long getLastUpdateTime() {
        // A null lastUpdateCache maps to -1, so callers get a primitive long and can test for -1
        // instead of null.
        return lastUpdateCache == null ? -1 : lastUpdateCache;
    }
    
    public ArrayList<DbOpenCity> getCitys() {
        // Returns the stored list itself, which may be null.
        return cityList;
    }
    
}
