/*
 * Stand-in backend (stubs/server): the tenant's car routes of the replacement backend. Open cities,
 * banners, the car search in list mode (city, special, distance order, paging) and in map mode
 * (cars of the city near a point in it, else all of the city's cars). Without a city, the open city
 * the point lies in.
 */
package com.galnemex.server;

import com.galnemex.server.Backend.Fail;
import com.galnemex.server.Backend.Handler;
import com.galnemex.server.Backend.Req;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarApi {

	/** 地图模式只给这个半径 (米) 内的车 */
	static final double MAP_RADIUS = 10000;
	/** 租车日历的天数 */
	static final int CALENDAR_DAYS = 30;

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
				Store.City at = lon == null || lat == null ? null : store.cityAt(lon, lat);
				// 未给城市时为定位点所在的开通城市; 地图模式只在定位点落在该城市里时按半径取车
				if (city == null && at != null) {
					city = at.cityName;
				}
				boolean near = mapMode && at != null && at.cityName.equals(city);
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
					if (!near || (Double) row.get("distance") <= MAP_RADIUS) {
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
		b.route("GET", "/car/carDetail/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car car = car(r.seg(2, 0));
				Store.Member me = r.user();
				car.browerNum++;
				JsonObject c = Backend.tree(car);
				c.addProperty("isCollected", me != null && store.follows.contains(me.id + ":" + car.id) ? 1 : 0);
				if (airportOf(car) != null) {
					c.addProperty("haveRentPlan", 2);
				}
				JsonObject owner = Backend.tree(store.members.get(car.memberId));
				owner.remove("phone");
				owner.remove("sessionId");
				int sum = 0;
				List<Store.Comment> comments = carComments(car.id);
				for (Store.Comment x : comments) {
					sum += x.score;
				}
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("car", c);
				d.put("member", owner);
				d.put("carRentPlan", plan(car));
				d.put("imageList", new ArrayList<Map<String, Object>>(car.pics.values()));
				d.put("commentScore", sum);
				d.put("commentNum", comments.size());
				d.put("commentList", Backend.page(comments, 0, 3));
				d.put("carRentCalendar", calendar(car));
				d.put("serverDate", store.now());
				out.put("carDetail", d);
			}
		});
		b.route("GET", "/car/carRentCalendar/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("carRentCalendar", calendar(car(r.seg(2, 0))));
				out.put("serverDate", store.now());
			}
		});
		b.route("GET", "/car/carCommentList/*/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("list", Backend.page(carComments(r.seg(2, 0)), r.seg(3, 0), r.seg(4, 10)));
			}
		});
		// /member/comment/renter/{memberId}/pageIndex/{page}/pageSize/{size}: 车主们对某租客的评价
		b.route("GET", "/member/comment/renter/*/pageIndex/*/pageSize/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				List<Store.Comment> list = new ArrayList<Store.Comment>();
				for (Store.Comment c : store.comments) {
					if (!c.forCar && c.renterId == r.seg(3, 0)) {
						list.add(c);
					}
				}
				out.put("commentList", Backend.page(list, r.seg(5, 0), r.seg(7, 10)));
			}
		});
		b.route("POST", "/car/carRecord", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				store.follows.add(r.login().id + ":" + car(r.num("carId", 0)).id);
			}
		});
		b.route("POST", "/car/unCarRecord", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				store.follows.remove(r.login().id + ":" + car(r.num("carId", 0)).id);
			}
		});
		b.route("GET", "/car/carCollectionList", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				Double lon = r.dbl(r.str("longitude")), lat = r.dbl(r.str("latitude"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Car c : store.cars.values()) {
					if (store.follows.contains(m.id + ":" + c.id)) {
						list.add(carRow(c, lon, lat));
					}
				}
				sortByDistance(list);
				out.put("collectionList", Backend.page(list, r.num("pageIndex", 0), r.num("pageSize", 10)));
			}
		});
	}

	Store.Car car(long id) throws Fail {
		Store.Car c = store.cars.get(id);
		if (c == null) {
			throw new Fail(2001);
		}
		return c;
	}

	List<Store.Comment> carComments(long carId) {
		List<Store.Comment> list = new ArrayList<Store.Comment>();
		for (Store.Comment c : store.comments) {
			if (c.forCar && c.carId == carId) {
				list.add(c);
			}
		}
		return list;
	}

	/** 车当前的机场租车计划 (AirportCar, 带机场的信息), 没有为 null */
	JsonObject plan(Store.Car car) {
		Store.Plan p = store.plans.get(car.id);
		if (p == null) {
			return null;
		}
		JsonObject o = Backend.tree(p);
		for (Store.Airport a : store.airports) {
			if (a.id.intValue() == p.dealAddrId) {
				JsonObject ap = Backend.tree(a);
				ap.remove("id");
				for (String k : ap.keySet()) {
					o.add(k, ap.get(k));
				}
			}
		}
		return o;
	}

	/**
	 * 从今天零点起 30 天的租车日历: 与未取消的订单 (含待支付的) 或不可租时段有重叠的日子 isRent=1, 整天被占
	 * allDayRentOut=1; 机场计划覆盖的日子 haveRentPlan=1.
	 */
	List<Map<String, Object>> calendar(Store.Car car) {
		OrderApi.update(store);
		List<long[]> busy = new ArrayList<long[]>();
		for (Store.Order o : store.orders) {
			if (o.active() && o.carId.equals(car.id)) {
				busy.add(new long[] { o.borrowCarDate, o.returnTime() });
			}
		}
		if (car.unRentBeginTime != null && car.unRentEndTime != null) {
			busy.add(new long[] { car.unRentBeginTime, car.unRentEndTime });
		}
		Collections.sort(busy, new Comparator<long[]>() {
			public int compare(long[] a, long[] b) {
				return Long.valueOf(a[0]).compareTo(b[0]);
			}
		});
		Store.Plan plan = store.plans.get(car.id);
		JsonObject planJson = plan(car);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(store.now());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < CALENDAR_DAYS; i++) {
			long start = cal.getTimeInMillis();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			long end = cal.getTimeInMillis(), covered = 0, last = start;
			StringBuilder tip = new StringBuilder();
			for (long[] x : busy) {
				long from = Math.max(Math.max(x[0], start), last), to = Math.min(x[1], end);
				if (from < to) {
					covered += to - from;
					last = to;
					tip.append(tip.length() > 0 ? ", " : "").append(hm.format(from)).append("-")
							.append(to == end ? "24:00" : hm.format(to));
				}
			}
			boolean inPlan = plan != null && plan.beginDate != null && plan.endDate != null && plan.beginDate < end
					&& plan.endDate >= start;
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("date", start);
			d.put("isRent", covered > 0 ? 1 : 0);
			d.put("allDayRentOut", covered >= end - start ? 1 : 0);
			d.put("haveRentPlan", inPlan ? 1 : 0);
			d.put("dealAddr", inPlan && planJson.has("parkAddr") ? planJson.get("parkAddr").getAsString() : car.dealAddr);
			if (covered > 0) {
				d.put("tip", tip + " 已被预订");
			}
			days.add(d);
		}
		return days;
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
