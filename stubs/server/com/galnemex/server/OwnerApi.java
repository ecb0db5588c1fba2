/*
 * Stand-in backend (stubs/server): the owner's car routes of the replacement backend. The five-step
 * listing wizard (base data, pictures, price, hand-over place, certificate pictures) with the audit
 * of a submitted car by a stated rule (see audit()), my cars, shelf state, un-rentable period,
 * airport rent plans.
 */
package com.galnemex.server;

import com.galnemex.server.Backend.Fail;
import com.galnemex.server.Backend.Handler;
import com.galnemex.server.Backend.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class OwnerApi {

	/** 提交审核后过这么久 (按服务器的时钟) 才审核 */
	public static final long AUDIT_DELAY = 30 * 60 * 1000L;
	/** 车辆图片至少这么大 (像素), 否则视为不清晰 */
	public static final int MIN_PHOTO_WIDTH = 640, MIN_PHOTO_HEIGHT = 360;
	/** 排量 (output_volume) 与行驶里程 (driving_distance) 的档数: 车辆信息里是这两个数组的下标 */
	static final int DISPLACEMENTS = 6, MILEAGES = 5;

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
				long displacement = r.num("displacement", -1), mileage = r.num("mileage", -1);
				if (r.str("brand") == null || r.str("model") == null || displacement < 0
						|| displacement >= DISPLACEMENTS || mileage < 0 || mileage >= MILEAGES) {
					throw new Fail(2002);
				}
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
				c.displacement = (int) displacement;
				c.mileage = (int) mileage;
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
					String name = o.has("imageName") ? o.get("imageName").getAsString() : null;
					Map<String, Object> old = c.pics.get(slot);
					if (old != null && name != null && name.equals(old.get("imageName"))) {
						continue;
					}
					Map<String, Object> p = new HashMap<String, Object>();
					p.put("carId", c.id);
					p.put("imageName", name);
					p.put("imageType", slot);
					p.put("auditType", 0);
					c.pics.put(slot, p);
					if (c.stateId == 1) {
						auditPhoto(store, p);
					}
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
					cert.auditType = 0;
					if (cert.type == 0) {
						m.certs.put(0, cert);
					} else {
						c.certs.put(cert.type, cert);
					}
				}
				if (c == null) {
					// 证件都已通过时提交的是空列表: 重新送审最近一辆未通过的车
					for (Store.Car x : store.cars.values()) {
						if (m.id.equals(x.memberId) && x.stateId != 1 && (c == null || x.id > c.id)) {
							c = x;
						}
					}
					if (c == null) {
						throw new Fail(5000);
					}
				}
				c.stateId = 0;
				c.isRent = 0;
				c.submitTime = store.now();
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

	/** 审核提交满 AUDIT_DELAY 的车 (每个请求处理前调用) */
	static void audit(Store store) {
		for (Store.Car c : store.cars.values()) {
			if (c.stateId == 0 && store.now() >= c.submitTime + AUDIT_DELAY) {
				audit(store, store.members.get(c.memberId), c);
			}
		}
	}

	/**
	 * 审核提交的车辆: 七张车辆图片都是上传到本服务器的、不小于 MIN_PHOTO_WIDTH x MIN_PHOTO_HEIGHT 的图片 (此前已通过的除外),
	 * 价格与交车地点已设, 且每种必须的证件图片都在 (本次提交且已上传到本服务器, 或此前已通过) 则通过, 否则拒绝不合格的那几项.
	 * 通过时上架, 并填入行驶证所示的车牌、座位数与注册日期, 身份证所示的姓名、性别与生日.
	 */
	private static void audit(Store store, Store.Member m, Store.Car c) {
		boolean ok = c.dayRent != null && c.longitude != null;
		for (int slot = 0; slot < CAR_PICS; slot++) {
			Map<String, Object> p = c.pics.get(slot);
			if (p == null) {
				p = new HashMap<String, Object>();
				p.put("carId", c.id);
				p.put("imageType", slot);
				c.pics.put(slot, p);
			}
			ok &= Integer.valueOf(1).equals(p.get("auditType")) || auditPhoto(store, p);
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
			if (m.surname == null) {
				m.surname = MemberApi.SURNAMES[(int) (m.id % MemberApi.SURNAMES.length)];
				m.name = MemberApi.NAMES[(int) (m.id % MemberApi.NAMES.length)];
				m.sex = (int) (m.id % 2);
				m.birthday = c.submitTime - (25 + m.id % 15) * 365 * Store.DAY;
			}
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

	/** 审一张车辆图片, 返回是否通过 */
	private static boolean auditPhoto(Store store, Map<String, Object> p) {
		String name = (String) p.get("imageName"), reason = null;
		byte[] data = name == null ? null : store.files.get(name);
		if (data == null) {
			reason = "缺少此项照片";
		} else {
			try {
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
				if (img == null) {
					reason = "无法识别的图片";
				} else if (img.getWidth() < MIN_PHOTO_WIDTH || img.getHeight() < MIN_PHOTO_HEIGHT) {
					reason = "照片不清晰, 请上传不小于 " + MIN_PHOTO_WIDTH + "x" + MIN_PHOTO_HEIGHT + " 的照片";
				}
			} catch (IOException e) {
				reason = "无法识别的图片";
			}
		}
		p.put("auditType", reason == null ? 1 : 2);
		p.put("refuseReason", reason);
		return reason == null;
	}
}
