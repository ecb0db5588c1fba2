package com.galnemex.frame.types;

/**
 * 地图类型，高德，百度
 */
public enum MapType {
    /**
     * This enum has no explicit code, so reordering the constants changes their ordinal().
     */
    eBaiDuMap,  //百度地图
    eGaoDeMap;  //高德地图
}
