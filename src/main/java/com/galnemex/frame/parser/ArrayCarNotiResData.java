/*
 * Response holding CarNotiData entries in a field named orderList, which getList returns directly.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.CarNotiData;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
* 车辆通知信息
* 
*/
public class ArrayCarNotiResData extends ResponseData {


    private ArrayList<CarNotiData> orderList;

    public ArrayList<CarNotiData> getList() {
        return this.orderList;
    }

}
