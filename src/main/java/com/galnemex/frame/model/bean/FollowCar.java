package com.galnemex.frame.model.bean;

/**
 * 关注车辆
 */
public class FollowCar extends Car {
}
