/*
 * Stand-in backend (stubs/server): the tenant's car routes of the replacement backend. Open cities,
 * banners, the car search in list mode (city, special, distance order, paging) and in map mode
 * (cars of the city near a point).
 */
package com.galnemex.server;

import com.galnemex.server.Backend.Fail;
import com.galnemex.server.Backend.Handler;
import com.galnemex.server.Backend.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarApi {

	/** 地图模式只给这个半径 (米) 内的车 */
	static final double MAP_RADIUS = 10000;

	private final Store store;

	public CarApi(final Backend b) {
		this.store = b.store;

		b.route("GET", "/city/cityItem", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				long since = r.num("lastUpdate", 0);
				long version = 0;
				List<Store.City> list = new ArrayList<Store.City>();
				for (Store.City c : store.cities) {
					version = Math.max(version, c.updateTime);
					if (c.updateTime > since) {
						list.add(c);
					}
				}
				out.put("lastUpdateCache", version);
				out.put("cityList", list);
			}
		});
		b.route("GET", "/member/advertisement", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Banner a : store.banners) {
					if (a.cityName.equals(r.str("cityName"))) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("index", a.index);
						row.put("imageUrl", a.imageUrl);
						row.put("linkUrl", b.base + a.linkUrl);
						list.add(row);
					}
				}
				out.put("advertisementList", list);
			}
		});
		// /car/carList/{page}/{size}/{seriesId}/{lon}/{lat}/{mapType}/{mapMode}
		b.route("POST", "/car/carList/*/*/*/*/*/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				long page = r.seg(2, 0), size = r.seg(3, 10), seriesId = r.seg(4, 0);
				Double lon = r.dbl(r.seg[5]), lat = r.dbl(r.seg[6]);
				boolean mapMode = r.seg(8, 0) == 1;
				String city = r.str("cityName");
				Store.Special special = null;
				for (Store.Special s : store.specials) {
					if (s.id == seriesId) {
						special = s;
					}
				}
				List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
				for (Store.Car c : store.cars.values()) {
					if (!c.bookable() || city != null && !city.equals(c.cityName)
							|| !mapMode && seriesId > 0 && !inSpecial(c, special)) {
						continue;
					}
					Map<String, Object> row = carRow(c, lon, lat);
					if (!mapMode || lon == null || lat == null || (Double) row.get("distance") <= MAP_RADIUS) {
						cars.add(row);
					}
				}
				sortByDistance(cars);
				if (mapMode) {
					out.put("carList", cars);
					return;
				}
				out.put("carList", Backend.page(cars, page, size));
				if (page == 0 && seriesId <= 0) {
					List<JsonObject> list = new ArrayList<JsonObject>();
					for (Store.Special s : store.specials) {
						if (s.cityName.equals(city)) {
							JsonObject row = Backend.tree(s);
							if (s.webUrl != null) {
								row.addProperty("webUrl", b.base + s.webUrl);
							}
							list.add(row);
						}
					}
					out.put("airportSeriesList", list);
				}
			}
		});
	}

	/** 专题里的车: 车系专题按品牌, 机场专题为在该机场有当前租车计划的车 */
	boolean inSpecial(Store.Car c, Store.Special s) {
		if (s == null) {
			return false;
		}
		if (s.brand != null) {
			return s.brand.equals(c.brand);
		}
		return s.airportId != null && s.airportId.equals(airportOf(c));
	}

	/** 车当前有效 (未结束) 的机场租车计划所在的机场 id, 没有为 null */
	Long airportOf(Store.Car c) {
		Store.Plan p = store.plans.get(c.id);
		return p == null || p.endDate == null || p.endDate < store.now() ? null : Long.valueOf(p.dealAddrId);
	}

	/** 列表中的一行 (model.bean.Car): 距离为到给定点的米数 */
	static Map<String, Object> carRow(Store.Car c, Double lon, Double lat) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", c.id);
		row.put("imageName", c.cover());
		row.put("unit", "元/天");
		row.put("brand", c.brand);
		row.put("model", c.model);
		row.put("gearboxType", c.gearboxType);
		row.put("price", c.dayRent);
		if (lon != null && lat != null) {
			row.put("distance", Math.round(Store.distance(lon, lat, c.longitude, c.latitude)) * 1.0);
		}
		row.put("longitude", c.longitude);
		row.put("latitude", c.latitude);
		return row;
	}

	static void sortByDistance(List<Map<String, Object>> cars) {
		Collections.sort(cars, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				Double x = (Double) a.get("distance"), y = (Double) b.get("distance");
				if (x == null || y == null) {
					return ((Long) a.get("id")).compareTo((Long) b.get("id"));
				}
				return x.compareTo(y);
			}
		});
	}
}
