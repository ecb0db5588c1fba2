/*
 * Response holding the newbean Car type, not the model.bean Car used by other list responses. Its
 * toString labels the output AuthResultResData certList.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.newbean.Car;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

public class ArrayCarResData extends ResponseData {

    // 车辆列表
    private ArrayList<Car> carList;

    public ArrayList<Car> getCarList() {
        return carList;
    }

    @Override
    public String toString() {
        return "AuthResultResData [certList=" + carList + "]";
    }
}
