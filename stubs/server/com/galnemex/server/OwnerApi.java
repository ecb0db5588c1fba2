/*
 * Stand-in backend (stubs/server): the owner's car routes of the replacement backend. The listing
 * wizard (base info, photos, suggested price from the car's data, price, hand-over place, licence
 * pictures), the car audit by a stated rule (see audit()), my cars with their stats, on/off shelf,
 * un-rent period, description, insurance, car location, airports and airport plans.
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

	/** 提交审核后过这么久 (按服务器时钟) 才审核 */
	public static final long AUDIT_DELAY = 30 * 60 * 1000L;
	/** 车辆照片至少这么大 (像素), 否则视为不清晰 */
	public static final int MIN_PHOTO_WIDTH = 640, MIN_PHOTO_HEIGHT = 360;
	/** 车辆照片 7 张 (位置 0-6, 0 为封面) */
	static final int PHOTOS = 7;
	/** 车主要交的证件: 身份证正面 (0, 用户一级), 行驶证 (3), 交强险 (4) */
	static final int ID_CARD = 0, CAR_LICENCE = 3, INSURANCE = 4;
	/** 排量 (output_volume 的下标 0-5) 对应的基础日租金 (分) */
	static final int[] BASE_PRICE = { 12000, 15000, 20000, 26000, 32000, 40000 };
	/** 行驶里程档数 (driving_distance 的下标 0-4) */
	static final int MILEAGES = 5;
	static final Map<String, String> PLATE_PREFIX = new HashMap<String, String>();
	static {
		PLATE_PREFIX.put("深圳市", "粤B");
		PLATE_PREFIX.put("广州市", "粤A");
	}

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
				if (latest != null) {
					Map<String, Object> info = new LinkedHashMap<String, Object>();
					info.put("id", latest.id);
					info.put("car", latest);
					info.put("memberCertImageList", new ArrayList<Store.Cert>(m.certs.values()));
					info.put("carCertImageList", new ArrayList<Store.Cert>(latest.certs.values()));
					info.put("imageList", new ArrayList<Map<String, Object>>(latest.pics.values()));
					out.put("myOnAuditCarInfo", info);
				}
			}
		});
		b.route("POST", "/car/carBaseInfo", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				int displacement = (int) r.num("displacement", -1), mileage = (int) r.num("mileage", -1);
				if (r.str("brand") == null || r.str("model") == null || displacement < 0
						|| displacement >= BASE_PRICE.length || mileage < 0 || mileage >= MILEAGES) {
					throw new Fail(2002);
				}
				Store.Car c;
				if (r.num("id", 0) > 0) {
					c = myCar(r);
				} else {
					c = new Store.Car();
					c.id = store.newId();
					c.memberId = m.id;
					store.cars.put(c.id, c);
				}
				c.brand = r.str("brand");
				c.model = r.str("model");
				c.gearboxType = (int) r.num("gearboxType", 0);
				c.displacement = displacement;
				c.mileage = mileage;
				c.navigator = (int) r.num("navigator", 0);
				c.usb = (int) r.num("USB", 0);
				c.desc = r.str("desc");
				out.put("id", c.id);
			}
		});
		b.route("POST", "/car/carImage", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonElement e : MemberApi.parseList(r.str("list"))) {
					JsonObject o = e.getAsJsonObject();
					Store.Car c = store.cars.get(o.has("carId") ? o.get("carId").getAsLong() : 0);
					int slot = o.has("imageType") ? o.get("imageType").getAsInt() : -1;
					if (c == null || !m.id.equals(c.memberId)) {
						throw new Fail(1998);
					}
					if (slot < 0 || slot >= PHOTOS || !o.has("imageName")) {
						throw new Fail(5000);
					}
					list.add(o);
				}
				for (JsonObject o : list) {
					Store.Car c = store.cars.get(o.get("carId").getAsLong());
					int slot = o.get("imageType").getAsInt();
					String name = o.get("imageName").getAsString();
					Map<String, Object> old = c.pics.get(slot);
					if (old != null && name.equals(old.get("imageName"))) {
						continue;
					}
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("carId", c.id);
					p.put("imageName", name);
					p.put("imageType", slot);
					p.put("auditType", 0);
					p.put("refuseReason", "");
					c.pics.put(slot, p);
					if (c.stateId == 1) {
						auditPhoto(p);
					}
				}
			}
		});
		b.route("GET", "/car/carAdvicePrice/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = myCar(r, r.seg(2, 0));
				if (c.brand == null) {
					throw new Fail(2005);
				}
				out.put("price", suggestPrice(c));
			}
		});
		b.route("POST", "/car/carRentPrice", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = myCar(r);
				int day = (int) r.num("dayRent", 0), suggest = suggestPrice(c);
				if (day < suggest / 2 / 100 * 100 || day > suggest * 2) {
					throw new Fail(2006);
				}
				c.dayRent = day;
				c.hourRent = day / 10;
				c.weekRent = day * 6;
			}
		});
		b.route("POST", "/car/carDealAddr", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = myCar(r);
				Double lon = r.dbl(r.str("longitude")), lat = r.dbl(r.str("latitude"));
				String addr = r.str("dealAddr"), cityName = r.str("cityName");
				Store.City city = cityName == null ? null : store.city(cityName);
				if (lon == null || lat == null || addr == null || city == null) {
					throw new Fail(2007);
				}
				c.longitude = lon;
				c.latitude = lat;
				c.dealAddr = addr;
				c.cityName = cityName;
				c.city = null;
				for (String d : city.districts) {
					if (addr.contains(d)) {
						c.city = d;
					}
				}
			}
		});
		b.route("POST", "/car/carCertImage", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				Store.Car c = null;
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonElement e : MemberApi.parseList(r.str("list"))) {
					JsonObject o = e.getAsJsonObject();
					c = store.cars.get(o.has("carId") ? o.get("carId").getAsLong() : 0);
					if (c == null || !m.id.equals(c.memberId)) {
						throw new Fail(1998);
					}
					list.add(o);
				}
				if (c == null) {
					// 证件都已通过时只提交空的列表: 重新送审用户最近的未通过的车
					for (Store.Car x : store.cars.values()) {
						if (m.id.equals(x.memberId) && x.stateId != 1 && (c == null || x.id > c.id)) {
							c = x;
						}
					}
					if (c == null) {
						throw new Fail(2001);
					}
				}
				for (JsonObject o : list) {
					Store.Cert cert = new Store.Cert();
					cert.type = cert.certImageType = o.has("certImageType") ? o.get("certImageType").getAsInt() : -1;
					cert.image = o.has("imageName") ? o.get("imageName").getAsString() : null;
					cert.auditType = 0;
					if (cert.type == ID_CARD) {
						m.certs.put(ID_CARD, cert);
					} else if (cert.type == CAR_LICENCE || cert.type == INSURANCE) {
						c.certs.put(cert.type, cert);
					}
				}
				c.stateId = 0;
				c.isRent = 0;
				c.submitTime = store.now();
			}
		});
		b.route("GET", "/car/myCar/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				if (r.seg(2, 0) != m.id) {
					throw new Fail(1998);
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Car c : myApprovedCars(m)) {
					int rentNum = 0, income = 0, followers = 0;
					for (Store.Order o : store.orders) {
						if (o.carId.equals(c.id) && o.orderStateId == 9) {
							rentNum++;
							income += OrderApi.ownerIncome(o);
						}
					}
					for (String f : store.follows) {
						if (f.endsWith(":" + c.id)) {
							followers++;
						}
					}
					Map<String, Object> data = new LinkedHashMap<String, Object>();
					data.put("rentNum", rentNum);
					data.put("incomeMoney", income);
					data.put("browerNum", c.browerNum);
					data.put("collectNum", followers);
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
				for (Store.Car c : myApprovedCars(r.login())) {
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
				Store.Car c = myCar(r);
				if (c.stateId != 1) {
					throw new Fail(3018);
				}
				c.isRent = r.num("isRent", 0) == 1 ? 1 : 0;
			}
		});
		b.route("POST", "/car/carRentTime", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = myCar(r);
				long begin = r.num("unRentBeginTime", 0), end = r.num("unRentEndTime", 0);
				if (begin <= 0 && end <= 0) {
					c.unRentBeginTime = c.unRentEndTime = null;
					return;
				}
				if (begin <= 0 || end <= begin) {
					throw new Fail(3023);
				}
				c.unRentBeginTime = begin;
				c.unRentEndTime = end;
			}
		});
		b.route("POST", "/car/carDesc", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				myCar(r).desc = r.str("desc");
			}
		});
		b.route("POST", "/car/carInsurance", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = myCar(r);
				long type = r.num("insuranceType", -1);
				if (type != 0 && type != 1) {
					throw new Fail(5000);
				}
				c.insuranceType = (int) type;
			}
		});
		b.route("GET", "/car/myCarLocation/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("location", OrderApi.location(myCar(r, r.seg(2, 0))));
			}
		});
		b.route("POST", "/car/cityRentList", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = myCar(r, r.num("carId", 0));
				List<Store.Airport> list = new ArrayList<Store.Airport>();
				for (Store.Airport a : store.airports) {
					if (a.cityName.equals(c.cityName)) {
						list.add(a);
					}
				}
				out.put("cityRentPlaceList", list);
			}
		});
		b.route("POST", "/car/carRentPlan", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Plan p = store.plans.get(myCar(r, r.num("carId", 0)).id);
				JsonObject o = p == null ? new JsonObject() : Backend.tree(p);
				Store.Airport a = p == null ? null : airport(p.dealAddrId);
				if (a != null) {
					JsonObject ap = Backend.tree(a);
					ap.remove("id");
					for (String k : ap.keySet()) {
						o.add(k, ap.get(k));
					}
				}
				out.put("carRentPlan", o);
			}
		});
		b.route("POST", "/car/rentPlan", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Car c = myCar(r, r.num("carId", 0));
				long begin = r.num("beginDate", 0), end = r.num("endDate", 0);
				Store.Airport a = airport((int) r.num("dealAddrId", 0));
				if (c.stateId != 1) {
					throw new Fail(3018);
				}
				if (a == null || !a.cityName.equals(c.cityName) || begin <= 0 || end - begin < Store.DAY
						|| begin > store.now() + 365 * Store.DAY || end < store.now()) {
					throw new Fail(5000);
				}
				Store.Plan p = store.plans.get(c.id);
				if (p == null) {
					p = new Store.Plan();
					p.id = store.newId();
					p.carId = c.id;
					store.plans.put(c.id, p);
				}
				p.beginDate = begin;
				p.endDate = end;
				p.dealAddrId = a.id.intValue();
			}
		});
		b.route("POST", "/car/delRentPlan", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				for (Store.Plan p : store.plans.values()) {
					if (p.id == r.num("id", 0)) {
						if (!m.id.equals(store.cars.get(p.carId).memberId)) {
							throw new Fail(1998);
						}
						store.plans.remove(p.carId);
						return;
					}
				}
				throw new Fail(5000);
			}
		});
	}

	/** 参数 id 所指的、属于当前用户的车 */
	private Store.Car myCar(Req r) throws Fail {
		return myCar(r, r.num("id", 0));
	}

	private Store.Car myCar(Req r, long id) throws Fail {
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

	private List<Store.Car> myApprovedCars(Store.Member m) {
		List<Store.Car> list = new ArrayList<Store.Car>();
		for (Store.Car c : store.cars.values()) {
			if (m.id.equals(c.memberId) && c.stateId == 1) {
				list.add(c);
			}
		}
		return list;
	}

	private Store.Airport airport(Integer id) {
		for (Store.Airport a : store.airports) {
			if (id != null && a.id.intValue() == id) {
				return a;
			}
		}
		return null;
	}

	/**
	 * 建议日租金 (分, 100 的整数倍): 排量的基础价, 行驶里程每高一档减 5%, 自动挡加 10 元.
	 */
	static int suggestPrice(Store.Car c) {
		int price = BASE_PRICE[c.displacement] * (100 - 5 * c.mileage) / 100;
		if (c.gearboxType == 0) {
			price += 1000;
		}
		return price / 100 * 100;
	}

	/**
	 * 审核规则: 提交 (carCertImage) 满 AUDIT_DELAY 后审核. 7 张车辆照片都要是上传到本服务器的、可识别的、不小于
	 * MIN_PHOTO_WIDTH x MIN_PHOTO_HEIGHT 的图片; 身份证正面 (此前已通过的除外)、行驶证、交强险都要有上传到本服务器的图片;
	 * 车要已定价、定好交车地点. 全部满足则通过 (上架, 填入行驶证所示的车牌、座位数、注册日期), 否则拒绝, 不合格的照片记下原因.
	 * 每个请求处理前调用.
	 */
	static void audit(Store store) {
		for (Store.Car c : store.cars.values()) {
			if (c.stateId == 0 && store.now() >= c.submitTime + AUDIT_DELAY) {
				audit(store, c);
			}
		}
	}

	private static void audit(Store store, Store.Car c) {
		Store.Member m = store.members.get(c.memberId);
		boolean ok = c.dayRent != null && c.dayRent > 0 && c.longitude != null && c.dealAddr != null;
		for (int i = 0; i < PHOTOS; i++) {
			Map<String, Object> p = c.pics.get(i);
			if (p == null) {
				p = new LinkedHashMap<String, Object>();
				p.put("carId", c.id);
				p.put("imageType", i);
				c.pics.put(i, p);
			}
			ok &= Integer.valueOf(1).equals(p.get("auditType")) || auditPhoto(store, p);
		}
		Store.Cert id = m.certs.get(ID_CARD);
		if (m.ownerCert != 2 || id != null && !Integer.valueOf(1).equals(id.auditType)) {
			ok &= auditCert(store, m.certs, ID_CARD);
			m.ownerCert = m.certs.get(ID_CARD).auditType == 1 ? 2 : 3;
		}
		if (m.ownerCert == 2 && m.surname == null) {
			// 身份证所示的姓名、性别、生日
			m.surname = MemberApi.SURNAMES[(int) (m.id % MemberApi.SURNAMES.length)];
			m.name = MemberApi.NAMES[(int) (m.id % MemberApi.NAMES.length)];
			m.sex = (int) (m.id % 2);
			m.birthday = c.submitTime - (25 + m.id % 15) * 365 * Store.DAY;
		}
		ok &= auditCert(store, c.certs, CAR_LICENCE);
		ok &= auditCert(store, c.certs, INSURANCE);
		if (!ok) {
			c.stateId = 2;
			return;
		}
		c.stateId = 1;
		c.isRent = 1;
		String prefix = PLATE_PREFIX.get(c.cityName);
		c.licenseNum = (prefix == null ? "粤B" : prefix) + (20000 + c.id % 80000);
		c.loadNum = 5;
		c.drvRegDate = c.submitTime - (1 + c.id % 5) * 365 * Store.DAY;
		MoneyApi.rewardInviter(store, m, 2);
	}

	private boolean auditPhoto(Map<String, Object> p) {
		return auditPhoto(store, p);
	}

	/** 审一张车辆照片, 返回是否通过 */
	private static boolean auditPhoto(Store store, Map<String, Object> p) {
		String reason = null, name = (String) p.get("imageName");
		byte[] data = name == null ? null : store.files.get(name);
		if (name == null) {
			reason = "缺少此项照片";
		} else if (data == null) {
			reason = "照片未上传成功";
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
		p.put("refuseReason", reason == null ? "" : reason);
		return reason == null;
	}

	/** 审一项证件: 已通过的保持, 否则有上传到本服务器的图片即通过 */
	private static boolean auditCert(Store store, Map<Integer, Store.Cert> certs, int type) {
		Store.Cert c = certs.get(type);
		if (c == null) {
			c = new Store.Cert();
			c.type = c.certImageType = type;
			certs.put(type, c);
		}
		if (c.auditType != null && c.auditType == 1) {
			return true;
		}
		boolean ok = c.image != null && store.files.containsKey(c.image);
		c.auditType = ok ? 1 : 2;
		c.refuseReason = ok ? null : c.image == null ? "缺少此项照片" : "照片未上传成功";
		return ok;
	}
}
