/*
 * Stand-in for AMap search SDK's GeocodeResult (com.amap.api.services.geocoder): only named in
 * the app's listener signatures; the stand-in GeocodeSearch sends none.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
