/*
 * Turns an AMap reverse-geocode result into short address text. It cuts the formatted address
 * after the most specific region name it can find, then puts the street and number in front when
 * they are not already present. getAddr returns only that string. getGPSInfo repeats the same
 * trimming, with province as a last fallback, and fills a DbGPSInfo with city, district, address,
 * title, description and coordinates converted by LocationPointUtil.
 */
package com.galnemex.rentCar.vendor.lbs;

import android.text.TextUtils;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.dao.DbGPSInfo;

/**
 * 地址处理工具
 */
final public class AddrUtil {

	/**
	 * 从高德反解析的结果中，取得完整地址
	 * @param regeocodeResult
	 * @return 反解析的地址
	 */
	public static String getAddr(RegeocodeResult regeocodeResult) {
		String addr = null;
		if(regeocodeResult != null){
			RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
			if(address == null){
				return null;
			}
			String city = address.getCity();
			String district = address.getDistrict();//区县
			String township = address.getTownship();//乡镇
			addr = address.getFormatAddress();
			// A null name counts as not found (-1) rather than being passed to indexOf.
			int i = city == null ? -1 : addr.indexOf(city);
			int j = district == null ? -1 : addr.indexOf(district);
			int k = township == null ? -1 : addr.indexOf(township);
			// An empty township is skipped, so district and city are then tried.
			if (k != -1 && !township.isEmpty()) {
				// Cuts after the first match. For example, "A市B区C镇D路" with township "C镇" leaves
				// "D路"; if the township is not found, the text after "B区" is kept.
				addr = addr.substring(k + township.length());
			} else {
				if (j != -1) {
					addr = addr.substring(j + district.length());
				} else {
					if (i != -1) {
						addr = addr.substring(i + city.length());
					}
				}
			}
			StreetNumber streetNumber = address.getStreetNumber();
			String streetNumStr = null;
			if(streetNumber != null){
				String number = streetNumber.getNumber();
				// Gives the street followed by the number and "号", or the street alone when the
				// number is empty.
				streetNumStr = String.format("%s%s", streetNumber.getStreet(),TextUtils.isEmpty(number) ? "" : number + "号");
			}
			// The street string is added only when it is missing, so it never appears twice.
			if (streetNumStr != null && addr.indexOf(streetNumStr) == -1) {
				addr = streetNumStr + addr;
			}
		}
		return addr;
	}

	/**
	 * 取得GPS信息
	 * @param regeocodeResult
	 */
	public static DbGPSInfo getGPSInfo(RegeocodeResult regeocodeResult) {
		DbGPSInfo tmpData = null; 
		if(regeocodeResult != null){
			RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
			if(address == null){
				return null;
			}
			String province = address.getProvince();//省级
			String city = address.getCity();//市级
			String district = address.getDistrict();//区县
			String township = address.getTownship();//乡镇

			String addr = address.getFormatAddress();
			int p = -1;
			int c = -1;
			int d = -1;
			int t = -1;
			// Each lookup has its own try, so a null name (indexOf(null) throws) leaves just that
			// index at -1.
			try {
				p = addr.indexOf(province);
			} catch (Exception e) {}
			try {
				c = addr.indexOf(city);
			} catch (Exception e) {}
			try {
				d = addr.indexOf(district);
			} catch (Exception e) {}
			try {
				t = addr.indexOf(township);
			} catch (Exception e) {}

			if (t != -1 && !township.isEmpty()) {
				addr = addr.substring(t + township.length());
			} else {
				if (d != -1) {
					addr = addr.substring(d + district.length());
				} else {
					if (c != -1) {
						addr = addr.substring(c + city.length());
					} else {
						if (p != -1) {
							addr = addr.substring(p + province.length());
						}
					}
				}
			}
			// The title keeps the trimmed address before any street prefix is added.
			String title = addr;//地址

			StreetNumber streetNumber = address.getStreetNumber();
			String streetNumStr = null;
			String addrDesc = null;
			GeoPoint point = null;
			if(streetNumber != null){
				String number = streetNumber.getNumber();
				streetNumStr = String.format("%s%s", streetNumber.getStreet(),TextUtils.isEmpty(number) ? "" : number + "号");
				point = LocationPointUtil.getLocation(streetNumber.getLatLonPoint());
			}
			if (streetNumStr != null && addr.indexOf(streetNumStr) == -1) {
				addr = streetNumStr + addr;
			}
			
			// The description prefers the street string and otherwise falls back to township plus
			// address.
			if (!TextUtils.isEmpty(streetNumStr)) {
				addrDesc = streetNumStr;
			} else {
				addrDesc = township + addr;
			}

			tmpData = new DbGPSInfo();
			// City falls back to province when it is empty.
			if(!TextUtils.isEmpty(city)){
				tmpData.setCity(city);
			}else{
				tmpData.setCity(address.getProvince());
			}
			tmpData.setDistrict(district);
			tmpData.setAddr(addr);
			tmpData.setTitle(title);
			if(TextUtils.isEmpty(addrDesc)){
				tmpData.setDescription(addr);
			}else{
				tmpData.setDescription(addrDesc);
			}
			if(point != null){
				// Divides the integer micro-degrees by 10^6, for example 39915000 becomes 39.915.
				// Latitude and longitude stay unset when there is no street number.
				tmpData.setLatitude(point.getLatitudeE6() / Math.pow(10d, 6d));
				tmpData.setLongitude(point.getLongitudeE6() / Math.pow(10d, 6d));
			}
		}
		return tmpData;
	}
	
}
