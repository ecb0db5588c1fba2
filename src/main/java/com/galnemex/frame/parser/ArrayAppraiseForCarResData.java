/*
 * Response holding AppraiseForCar entries in a field named list, returned by getCommentlist; null
 * until populated.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.AppraiseForCar;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

/**
* 我的车辆评价信息
* 
*/
public class ArrayAppraiseForCarResData extends ResponseData {


    private ArrayList<AppraiseForCar> list;

    public ArrayList<AppraiseForCar> getCommentlist() {
        return list;
    }

}
