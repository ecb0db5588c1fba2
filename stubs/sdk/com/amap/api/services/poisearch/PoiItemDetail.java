/*
 * Stand-in for AMap search SDK's PoiItemDetail (com.amap.api.services.poisearch): only named in
 * the app's listener signature; the stand-in PoiSearch sends none.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
