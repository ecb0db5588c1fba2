/*
 * Stand-in backend (stubs/server): the owner's car routes of the replacement backend. The five-step
 * listing wizard (base data, pictures, price, hand-over place, certificate pictures) with the audit
 * of a submitted car, my cars, shelf state, un-rentable period, airport rent plans.
 */
package com.galnemex.server;

import com.galnemex.server.Backend.Fail;
import com.galnemex.server.Backend.Handler;
import com.galnemex.server.Backend.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OwnerApi {

	/** 新车须有的图片位置数 (0-6, 0 为封面) */
	static final int CAR_PICS = 7;
	/** 车辆认证必须的图片: 身份证正面 (0, 车主身份已通过则免), 行驶证 (3), 交强险 (4) */
	static final int[] CAR_CERT_TYPES = { 0, 3, 4 };

	private final Store store;

	public OwnerApi(Backend b) {
		this.store = b.store;

		b.route("POST", "/car/myOnAuditCar", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				Store.Car latest = null;
				for (Store.Car c : store.cars.values()) {
					if (m.id.equals(c.memberId) && c.stateId != 1 && (latest == null || c.id > latest.id)) {
						latest = c;
					}
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				if (latest != null) {
					info.put("id", latest.id);
					info.put("car", latest);
					List<Store.Cert> own = new ArrayList<Store.Cert>();
					if (m.certs.containsKey(0)) {
						own.add(m.certs.get(0));
					}
					info.put("memberCertImageList", own);
					info.put("carCertImageList", new ArrayList<Store.Cert>(latest.certs.values()));
					info.put("imageList", new ArrayList<Map<String, Object>>(latest.pics.values()));
				}
				out.put("myOnAuditCarInfo", info);
			}
		});
		b.route("POST", "/car/carBaseInfo", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				Store.Car c;
				if (r.num("id", 0) > 0) {
					c = car(r, r.num("id", 0));
				} else {
					c = new Store.Car();
					c.id = store.newId();
					c.memberId = m.id;
					store.cars.put(c.id, c);
				}
				c.brand = r.str("brand");
				c.model = r.str("model");
				c.gearboxType = (int) r.num("gearboxType", 0);
				c.displacement = (int) r.num("displacement", 0);
				c.mileage = (int) r.num("mileage", 0);
				c.navigator = (int) r.num("navigator", 0);
				c.usb = (int) r.num("USB", 0);
				c.desc = r.str("desc");
				out.put("id", c.id);
			}
		});
		b.route("POST", "/car/carImage", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				r.login();
				for (JsonElement e : MemberApi.parseList(r.str("list"))) {
					JsonObject o = e.getAsJsonObject();
					Store.Car c = car(r, o.get("carId").getAsLong());
					int slot = o.has("imageType") ? o.get("imageType").getAsInt() : 0;
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("carId", c.id);
					p.put("imageName", o.has("imageName") ? o.get("imageName").getAsString() : null);
					p.put("imageType", slot);
					p.put("auditType", 0);
					c.pics.put(slot, p);
				}
			}
		});
		b.route("GET", "/car/carAdvicePrice/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("price", suggest(car(r, r.seg(2, 0))));
			}
		});
		b.route("POST", "/car/carRentPrice", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = car(r, r.num("id", 0));
				long day = r.num("dayRent", 0), s = suggest(c);
				if (day < s / 2 || day > s * 2) {
					throw new Fail(2006);
				}
				c.dayRent = (int) day;
				c.hourRent = c.dayRent / 10;
				c.weekRent = c.dayRent * 6;
			}
		});
		b.route("POST", "/car/carDealAddr", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = car(r, r.num("id", 0));
				Double lon = r.dbl(r.str("longitude")), lat = r.dbl(r.str("latitude"));
				Store.City city = store.city(String.valueOf(r.str("cityName")));
				if (lon == null || lat == null || r.str("dealAddr") == null || city == null) {
					throw new Fail(2007);
				}
				c.longitude = lon;
				c.latitude = lat;
				c.dealAddr = r.str("dealAddr");
				c.cityName = city.cityName;
				c.city = null;
				for (String d : city.districts) {
					if (c.dealAddr.contains(d)) {
						c.city = d;
					}
				}
			}
		});
		b.route("POST", "/car/carCertImage", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				Store.Car c = null;
				for (JsonElement e : MemberApi.parseList(r.str("list"))) {
					JsonObject o = e.getAsJsonObject();
					c = car(r, o.get("carId").getAsLong());
					Store.Cert cert = new Store.Cert();
					cert.type = o.has("certImageType") ? o.get("certImageType").getAsInt() : 0;
					cert.certImageType = cert.type;
					cert.image = o.has("imageName") ? o.get("imageName").getAsString() : null;
					if (cert.type == 0) {
						m.certs.put(0, cert);
					} else {
						c.certs.put(cert.type, cert);
					}
				}
				if (c == null) {
					throw new Fail(5000);
				}
				audit(m, c);
			}
		});
		b.route("POST", "/car/getCarApprove", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				Map<String, Object> car = new LinkedHashMap<String, Object>();
				for (Store.Car c : store.cars.values()) {
					if (m.id.equals(c.memberId) && (!car.containsKey("id") || c.id > (Long) car.get("id"))) {
						car.put("id", c.id);
						car.put("stateId", c.stateId);
					}
				}
				out.put("car", car);
			}
		});
		b.route("GET", "/car/myCar/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				if (m.id != r.seg(2, 0)) {
					throw new Fail(1998);
				}
				OrderApi.update(store);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Car c : approved(m)) {
					int rentNum = 0, income = 0, collect = 0;
					for (Store.Order o : store.orders) {
						if (o.carId.equals(c.id) && o.orderStateId == 9) {
							rentNum++;
							income += OrderApi.ownerIncome(o);
						}
					}
					for (String f : store.follows) {
						if (f.endsWith(":" + c.id)) {
							collect++;
						}
					}
					Map<String, Object> data = new LinkedHashMap<String, Object>();
					data.put("rentNum", rentNum);
					data.put("incomeMoney", income);
					data.put("browerNum", c.browerNum);
					data.put("collectNum", collect);
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("car", c);
					row.put("data", data);
					row.put("imageList", new ArrayList<Map<String, Object>>(c.pics.values()));
					list.add(row);
				}
				out.put("list", list);
			}
		});
		b.route("POST", "/car/myCarSimple", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Car c : approved(r.login())) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("id", c.id);
					row.put("licenseNum", c.licenseNum);
					row.put("brand", c.brand);
					row.put("model", c.model);
					row.put("gearboxType", c.gearboxType);
					list.add(row);
				}
				out.put("carList", list);
			}
		});
		b.route("POST", "/car/carRentState", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = car(r, r.num("id", 0));
				if (c.stateId != 1) {
					throw new Fail(3018);
				}
				c.isRent = r.num("isRent", 0) == 1 ? 1 : 0;
			}
		});
		b.route("POST", "/car/carRentTime", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = car(r, r.num("id", 0));
				long begin = r.num("unRentBeginTime", 0), end = r.num("unRentEndTime", 0);
				c.unRentBeginTime = begin > 0 && end > begin ? begin : null;
				c.unRentEndTime = begin > 0 && end > begin ? end : null;
			}
		});
		b.route("POST", "/car/carDesc", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				car(r, r.num("id", 0)).desc = r.str("desc");
			}
		});
		b.route("POST", "/car/carInsurance", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				car(r, r.num("id", 0)).insuranceType = r.num("insuranceType", 0) == 1 ? 1 : 0;
			}
		});
		b.route("GET", "/car/myCarLocation/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("location", OrderApi.location(car(r, r.seg(2, 0))));
			}
		});
		b.route("POST", "/car/cityRentList", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("cityRentPlaceList", airports(car(r, r.num("carId", 0))));
			}
		});
		b.route("POST", "/car/carRentPlan", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = car(r, r.num("carId", 0));
				JsonObject plan = b.carApi.plan(c);
				out.put("carRentPlan", plan == null ? new JsonObject() : plan);
			}
		});
		b.route("POST", "/car/rentPlan", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = car(r, r.num("carId", 0));
				long begin = r.num("beginDate", 0), end = r.num("endDate", 0);
				Store.Airport airport = null;
				for (Store.Airport a : airports(c)) {
					if (a.id == r.num("dealAddrId", 0)) {
						airport = a;
					}
				}
				if (airport == null || c.stateId != 1 || begin <= 0 || end - begin < Store.DAY
						|| begin > store.now() + 365 * Store.DAY) {
					throw new Fail(2008);
				}
				Store.Plan p = new Store.Plan();
				p.id = store.newId();
				p.carId = c.id;
				p.beginDate = begin;
				p.endDate = end;
				p.dealAddrId = airport.id.intValue();
				store.plans.put(c.id, p);
			}
		});
		b.route("POST", "/car/delRentPlan", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				for (Store.Plan p : store.plans.values()) {
					if (p.id == r.num("id", 0)) {
						car(r, p.carId);
						store.plans.remove(p.carId);
						return;
					}
				}
				throw new Fail(2009);
			}
		});
	}

	/** 取车并查是否是自己的: 不存在为 2001, 别人的为 1998 */
	private Store.Car car(Req r, long id) throws Fail {
		Store.Member m = r.login();
		Store.Car c = store.cars.get(id);
		if (c == null) {
			throw new Fail(2001);
		}
		if (!m.id.equals(c.memberId)) {
			throw new Fail(1998);
		}
		return c;
	}

	private List<Store.Car> approved(Store.Member m) {
		List<Store.Car> list = new ArrayList<Store.Car>();
		for (Store.Car c : store.cars.values()) {
			if (m.id.equals(c.memberId) && c.stateId == 1) {
				list.add(c);
			}
		}
		return list;
	}

	private List<Store.Airport> airports(Store.Car c) {
		List<Store.Airport> list = new ArrayList<Store.Airport>();
		for (Store.Airport a : store.airports) {
			if (a.cityName.equals(c.cityName)) {
				list.add(a);
			}
		}
		return list;
	}

	/** 建议日租金 (分): 15000 + 5000 × 排量档 − 2000 × 里程档, 不低于 8000, 取整到 100 */
	static int suggest(Store.Car c) {
		return Math.max(8000, 15000 + 5000 * c.displacement - 2000 * c.mileage) / 100 * 100;
	}

	/**
	 * 审核提交的车辆: 七张车辆图片都在, 价格与交车地点已设, 且每种必须的证件图片都在 (本次提交且已上传到本服务器,
	 * 或此前已通过) 则通过, 否则拒绝缺的那几项. 通过时上架, 并填入行驶证所示的车牌、座位数与注册日期.
	 */
	private void audit(Store.Member m, Store.Car c) {
		boolean ok = c.dayRent != null && c.longitude != null;
		for (int slot = 0; slot < CAR_PICS; slot++) {
			Map<String, Object> p = c.pics.get(slot);
			if (p == null) {
				p = new HashMap<String, Object>();
				p.put("carId", c.id);
				p.put("imageType", slot);
				c.pics.put(slot, p);
			}
			boolean present = p.get("imageName") != null && store.files.containsKey(p.get("imageName"));
			p.put("auditType", present ? 1 : 2);
			p.put("refuseReason", present ? null : "缺少此项照片");
			ok &= present;
		}
		for (int type : CAR_CERT_TYPES) {
			Map<Integer, Store.Cert> certs = type == 0 ? m.certs : c.certs;
			Store.Cert cert = certs.get(type);
			if (type == 0 && m.ownerCert == 2 && cert == null
					|| cert != null && cert.auditType != null && cert.auditType == 1 && cert.image == null) {
				continue;
			}
			if (cert == null) {
				cert = new Store.Cert();
				cert.type = type;
				cert.certImageType = type;
				certs.put(type, cert);
			}
			boolean present = cert.image != null && store.files.containsKey(cert.image);
			cert.auditType = present ? 1 : 2;
			cert.refuseReason = present ? null : "缺少此项照片";
			cert.image = null;
			ok &= present;
		}
		Store.Cert id = m.certs.get(0);
		if (id != null && id.auditType == 1) {
			m.ownerCert = 2;
		}
		c.stateId = ok ? 1 : 2;
		if (ok) {
			c.isRent = 1;
			c.licenseNum = String.format("粤B%05d", c.id % 100000);
			c.loadNum = 5;
			c.drvRegDate = store.now() - 2 * 365 * Store.DAY;
			MoneyApi.rewardInviter(store, m, 2);
		}
	}
}
