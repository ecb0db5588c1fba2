/*
 * Response holding MyCarInfo entries in a field named list, returned by getList as that same list
 * object.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.MyCarInfo;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
 * 我的车辆信息
 */

public class ArrayMyCarResData extends ResponseData {

    private ArrayList<MyCarInfo> list;

    public ArrayList<MyCarInfo> getList() {
        return list;
    }
}
