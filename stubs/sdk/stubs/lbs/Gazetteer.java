/*
 * Stand-in helper (not an SDK class): the small gazetteer behind the search and geocoding
 * stand-ins (com.amap.api.services.*, com.baidu.mapapi.search.MKSearch). It reads
 * /gazetteer.tsv (stubs/sdk/gazetteer.tsv) from the class path, finds the nearest place and looks
 * names up. Coordinates are GCJ-02.
 */
package stubs.lbs;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Gazetteer {

	/** 地球平均半径（米） */
	private static final double EARTH_RADIUS = 6371000d;

	private static List<Entry> entries;

	/** 地名库中的一行 */
	public static final class Entry {
		public String kind;
		public String name;
		public String adCode;
		public String province;
		public String city;
		public String district;
		public String township;
		public String street;
		public double longitude;
		public double latitude;

		public boolean isPlace() {
			return "place".equals(kind);
		}

		/** 完整地址：省市区、街道、路名和地名 */
		public String getFormatAddress() {
			if (!isPlace()) {
				return province + city + district;
			}
			return province + city + district + township + street + name;
		}
	}

	private Gazetteer() {
	}

	public static synchronized List<Entry> entries() {
		if (entries == null) {
			List<Entry> list = new ArrayList<Entry>();
			InputStream in = Gazetteer.class.getResourceAsStream("/gazetteer.tsv");
			if (in == null) {
				throw new IllegalStateException("gazetteer.tsv is not on the class path");
			}
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t", -1);
					Entry e = new Entry();
					e.kind = f[0];
					e.name = f[1];
					e.adCode = f[2];
					e.province = f[3];
					e.city = f[4];
					e.district = f[5];
					e.township = f[6];
					e.street = f[7];
					e.longitude = Double.parseDouble(f[8]);
					e.latitude = Double.parseDouble(f[9]);
					list.add(e);
				}
				reader.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			entries = Collections.unmodifiableList(list);
		}
		return entries;
	}

	/** 离坐标最近的地点（逆地理编码） */
	public static Entry nearestPlace(double latitude, double longitude) {
		Entry nearest = null;
		double best = Double.MAX_VALUE;
		for (Entry e : entries()) {
			if (!e.isPlace()) {
				continue;
			}
			double d = distance(latitude, longitude, e.latitude, e.longitude);
			if (d < best) {
				best = d;
				nearest = e;
			}
		}
		return nearest;
	}

	/**
	 * 名称包含关键字的地点；city 为空时不限城市。关键字可以是 "城市 关键字" (以空格分开), 城市一词按所在城市匹配。
	 */
	public static List<Entry> findPlaces(String city, String keyword) {
		List<Entry> list = new ArrayList<Entry>();
		if (keyword == null || keyword.trim().length() == 0) {
			return list;
		}
		String[] words = keyword.trim().split("\\s+");
		String key = words[words.length - 1];
		for (Entry e : entries()) {
			if (e.isPlace() && inCity(e, city) && e.name.contains(key) && (words.length == 1 || inCity(e, words[0]))) {
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * 名称包含关键字的地点和区县（联想词）；city 为空时不限城市。
	 */
	public static List<Entry> suggest(String city, String keyword) {
		List<Entry> list = new ArrayList<Entry>();
		if (keyword == null || keyword.trim().length() == 0) {
			return list;
		}
		String key = keyword.trim();
		for (Entry e : entries()) {
			if (!"city".equals(e.kind) && inCity(e, city) && e.name.contains(key)) {
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * 按名称查坐标（地理编码）：先找同名的，再找名称与地址互相包含的，取名称最长者；找不到返回 null。
	 */
	public static Entry lookup(String address, String city) {
		if (address == null || address.trim().length() == 0) {
			return null;
		}
		String key = address.trim();
		Entry found = null;
		for (Entry e : entries()) {
			if (!inCity(e, city)) {
				continue;
			}
			if (e.name.equals(key)) {
				return e;
			}
			if ((key.contains(e.name) || e.name.contains(key))
					&& (found == null || e.name.length() > found.name.length())) {
				found = e;
			}
		}
		return found;
	}

	private static boolean inCity(Entry e, String city) {
		return city == null || city.length() == 0 || city.equals(e.city) || city.equals(e.city.replace("市", ""));
	}

	/** 两点间的大圆距离（米） */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(a)));
	}

	/** 和真实 SDK 一样，结果在主线程回调 */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
