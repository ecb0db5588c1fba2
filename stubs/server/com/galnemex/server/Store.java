/*
 * Stand-in backend (stubs/server): the in-memory state of the replacement backend and its seed data
 * (the open city with its districts, car brands and series, airports, banners, specials and a few
 * approved cars of seeded owners). Fields are named as the app's Gson beans read them; transient
 * fields stay on the server.
 */
package com.galnemex.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {

	/** 数据版本: 城市列表的更新时间 (lastUpdateCache) */
	public static final long CITY_VERSION = 1451577600000L;
	public static final long HOUR = 3600000L, DAY = 24 * HOUR;
	/** 城市的范围: 离城市中心的米数 */
	public static final double CITY_RADIUS = 50000;

	public static class Member {
		public Long id;
		public String phone, surname, name, photo;
		public Long regDate, drvGetTime, birthday;
		public Integer certificate = 0, carNum = 0, drvType = 1, ownerCert = 0, renterCert = 0,
				currentCarState = 0, sex = 0;
		public String sessionId;
		public Integer renterUnFinishedOrderCount, ownerUnFinishedOrderCount, allowAirportRent, cityOpenType;
		transient String password, token, clientId, invitationCode, merchant, fullName;
		transient Long invitedBy, certTime;
		/** 账户余额 (分) */
		transient long balance;
		/** 被邀请人首次通过的认证 (1 租客, 2 车主) 及其时间; 0 为尚未认证 */
		transient int rewardRole;
		transient long rewardTime;
		/** 租客认证图片, 按类型 (AuthType 值) */
		transient Map<Integer, Cert> certs = new HashMap<Integer, Cert>();
	}

	/** 认证图片 (AuthResult 的字段) */
	public static class Cert {
		public Integer auditType, type, certImageType;
		public String refuseReason;
		transient String image;
	}

	public static class City {
		public Long id;
		public String cityName, PY;
		public Double latitude, longitude;
		public Integer enable;
		transient int openType;
		transient long updateTime;
		transient String[] districts;
	}

	/** 车辆 (CarInfo 的字段) */
	public static class Car {
		public Long id, memberId, drvRegDate, unRentBeginTime, unRentEndTime;
		public Integer merId = 0, hourRent, dayRent, weekRent, mileage = 0, loadNum = 5, displacement = 0,
				mapType = 1, navigator = 0, usb = 0, gearboxType = 0, isRent = 0, isCollected, stateId = -1,
				isFixHardware = 0, insuranceType = 0, haveRentPlan;
		public String brand, model, dealAddr, licenseNum, desc, city, cityName;
		public Double longitude, latitude;
		/** 车辆图片, 按位置 0-6 (0 为封面) */
		public transient Map<Integer, Map<String, Object>> pics = new HashMap<Integer, Map<String, Object>>();
		/** 车辆认证图片, 按类型 (行驶证 3, 交强险 4) */
		transient Map<Integer, Cert> certs = new HashMap<Integer, Cert>();
		transient int browerNum;
		/** 提交审核的时间 */
		transient long submitTime;

		public String cover() {
			Map<String, Object> p = pics.get(0);
			return p == null ? null : (String) p.get("imageName");
		}

		public boolean bookable() {
			return stateId == 1 && isRent == 1 && dayRent != null && dayRent > 0 && longitude != null
					&& latitude != null;
		}
	}

	public static class Special {
		public Long id;
		public String imageName, name, desc, sortId, webUrl;
		public Integer sericesType;
		transient String cityName, brand;
		transient Long airportId;
	}

	public static class Airport {
		public Long id;
		public Double latitude, longitude, latitudeBaidu, longitudeBaidu;
		public String cityName, airportName, parkAddr;
		public Integer seriesId;
	}

	/** 轮播图; linkUrl 与专题的 webUrl 为本服务器上的网页路径, 返回时加上服务器地址 */
	public static class Banner {
		public Integer index;
		public String imageUrl, linkUrl;
		transient String cityName;
	}

	/** 机场租车计划 (AirportCar 的字段; id 为计划 id) */
	public static class Plan {
		public Long id, carId, beginDate, endDate;
		public Integer dealAddrId;
	}

	/** 订单 (状态值见 HirerOrderStatus: 1 待支付 2 待车主确认 3 待取车 4 用车中 5 已取消 6 超时用车 7 车主拒绝 8 已还车 9 完成 10 冻结) */
	public static class Order {
		public Long id, carId, renterId, ownerId, cheapId;
		public int orderStateId = 1, delayState = 0, delayHour, ownerIsCommented, renterIsCommented, needPayViolation;
		public long no, orderDate, borrowCarDate, returnCarDate, delayEndDate, paidTime, gainTime, revertTime,
				doneTime;
		public long cancelMemberId;
		public int cancelBeforeStatusId;
		public String ownerOpinion, term;
		/** 价格 (分): 与报价 OrderInfo 同名 */
		public int hourRent, dayRent, weekRent, rentPay, insuranceCost, cheap, advePay, carDeposit, violationDeposit,
				insuranceType, oilCostType;
		public int delayRentMoney, delayInsuranceMoney, violationRenterMoney, violationOwnerMoney, timeoutMoney;
		/** 车主付违约金的交易流水号 */
		public String damageTn;

		/** 应还车时间: 同意延时后为延时的结束时间 */
		public long returnTime() {
			return delayState == 2 ? delayEndDate : returnCarDate;
		}

		public boolean active() {
			return orderStateId <= 4 || orderStateId == 6 || orderStateId == 8;
		}
	}

	/** 预授权 (OrderPreAuthInfo 的字段); index 0 租车押金, 1 违章押金 */
	public static class PreAuth {
		public Long id, orderId;
		public String tn, preAuthNo, preAuthName;
		public Integer preAuthMoney, preAuthStatus = 0, index;
	}

	/** 优惠码 (DiscountCode 的字段); status 0 未用 1 已用 2 过期 */
	public static class Coupon {
		public Long id, expires;
		public String promotionCode;
		public Integer money, status = 0;
		transient Long ownerId;
	}

	/** 评价: 租客评车 (AppraiseForCar) 或车主评租客 (AppraiseForHirer) */
	public static class Comment {
		public Long id, renterId, ownerId, orderId, memberId, carId, commentDate, createDate;
		public String content, memberName, surname, ownerSurName;
		public Integer sex, score;
		public transient boolean forCar;
	}

	/** 账户流水 (AccountFlow 的字段); flowType 1 收入 2 支出 */
	public static class Flow {
		public Long id, createTime;
		public Integer flowType;
		public String flowName;
		public Long amount, usrBalance;
		transient Long memberId;
	}

	public final Map<Long, Member> members = new HashMap<Long, Member>();
	public final Map<String, Long> tokens = new HashMap<String, Long>();
	/** 每个手机号最后发出的验证码 (没有短信网关, 测试从这里读) */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	public final List<City> cities = new ArrayList<City>();
	public final Map<Long, Car> cars = new HashMap<Long, Car>();
	public final List<Special> specials = new ArrayList<Special>();
	public final List<Airport> airports = new ArrayList<Airport>();
	public final List<Banner> banners = new ArrayList<Banner>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<PreAuth> preAuths = new ArrayList<PreAuth>();
	public final List<Coupon> coupons = new ArrayList<Coupon>();
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<Flow> flows = new ArrayList<Flow>();
	/** 关注: "用户id:车辆id" */
	public final Set<String> follows = new HashSet<String>();
	/** 已删除的通知: "用户id:订单id:状态:延时状态" */
	public final Set<String> readNotices = new HashSet<String>();
	/** 车辆 id → 机场租车计划 */
	public final Map<Long, Plan> plans = new HashMap<Long, Plan>();
	/** 品牌 → 车系 */
	public final Map<String, String[]> brands = new HashMap<String, String[]>();
	/** 上传的图片: 路径 → 内容 */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	final Random random = new Random();
	private long nextId = 100;
	/** 测试拨动时钟的偏移 (毫秒) */
	private long clockOffset;

	public Store() {
		seed();
	}

	/** 当前时间; 测试用 advance() 拨动时钟 */
	public long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	public void advance(long ms) {
		clockOffset += ms;
	}

	public long newId() {
		return ++nextId;
	}

	public Member memberByPhone(String phone) {
		for (Member m : members.values()) {
			if (m.phone.equals(phone)) {
				return m;
			}
		}
		return null;
	}

	public Order order(long id) {
		for (Order o : orders) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	/** 记一笔账并改余额 */
	public void flow(Member m, int type, String name, long amount) {
		m.balance += type == 1 ? amount : -amount;
		Flow f = new Flow();
		f.id = newId();
		f.memberId = m.id;
		f.flowType = type;
		f.flowName = name;
		f.amount = amount;
		f.usrBalance = m.balance;
		f.createTime = now();
		flows.add(0, f);
	}

	public City city(String name) {
		for (City c : cities) {
			if (c.cityName.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** 点所在的开通城市: 中心在 CITY_RADIUS 内的第一个, 没有为 null */
	public City cityAt(double lon, double lat) {
		for (City c : cities) {
			if (c.enable == 1 && distance(lon, lat, c.longitude, c.latitude) <= CITY_RADIUS) {
				return c;
			}
		}
		return null;
	}

	/** 改城市的开通类型 (1 C2C+B2B, 2 仅 B2B, 3 未开通) */
	public void setCityOpenType(String name, int type) {
		city(name).openType = type;
	}

	/** 开通类型: 1 C2C+B2B, 2 仅 B2B, 3 未开通 */
	public int cityOpenType(String name) {
		City c = city(name);
		return c == null ? 3 : c.openType;
	}

	/** 两点间的距离 (米, haversine) */
	public static double distance(double lon1, double lat1, double lon2, double lat2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	// ---------------- 种子数据 ----------------

	private void seed() {
		addCity("深圳市", "shenzhen", 22.5431, 114.0579, 1, 1, "福田区", "南山区", "罗湖区");
		addCity("广州市", "guangzhou", 23.1291, 113.2644, 0, 3);
		// 第二个开通城市; 也是应用在定位失败或所在城市未开通时退回的城市
		addCity("杭州市", "hangzhou", 30.2741, 120.1551, 1, 1, "西湖区", "上城区");
		brands.put("大众", new String[] { "朗逸", "速腾", "帕萨特" });
		brands.put("丰田", new String[] { "卡罗拉", "凯美瑞" });
		brands.put("本田", new String[] { "思域", "雅阁" });
		brands.put("别克", new String[] { "英朗", "GL8" });

		Airport ap = new Airport();
		ap.id = 1L;
		ap.cityName = "深圳市";
		ap.airportName = "深圳宝安国际机场";
		ap.parkAddr = "宝安国际机场 T3 停车场";
		ap.longitude = 113.8107;
		ap.latitude = 22.6393;
		ap.longitudeBaidu = 113.8172;
		ap.latitudeBaidu = 22.6452;
		ap.seriesId = 3;
		airports.add(ap);

		addSpecial(1, "大众专区", "大众车型", 0, null, "大众", null);
		addSpecial(2, "租车指南", "第一次租车必看", 1, "/web/guide", null, null);
		addSpecial(3, "机场取还车", ap.airportName, 2, null, null, ap.id);
		for (int i = 0; i < 2; i++) {
			Banner b = new Banner();
			b.index = i;
			b.imageUrl = "/seed/banner" + i + ".png";
			b.linkUrl = "/web/activity" + i;
			b.cityName = "深圳市";
			banners.add(b);
		}

		// 未发放的优惠码 (最后一张已过期)
		addCoupon("SZWELCOME00001", 2000, now() + 90 * DAY);
		addCoupon("SZWELCOME00002", 5000, now() + 90 * DAY);
		addCoupon("SZWELCOME00003", 3000, now() - DAY);

		Member a = addOwner("13800000001", "张", 0);
		Member b = addOwner("13800000002", "李", 1);
		Member c = addOwner("13800000003", "王", 0);
		// 朗逸装了车载设备: 租客可选按实际里程付油费, 车主可看车辆位置
		addCar(a, "大众", "朗逸", "粤B10001", 0, 18000, "福田区", 114.0550, 22.5410, "福田区福华路 1 号").isFixHardware = 1;
		addCar(a, "丰田", "卡罗拉", "粤B10002", 0, 20000, "福田区", 114.0650, 22.5350, "福田区深南大道 6008 号");
		addCar(b, "本田", "思域", "粤B10003", 1, 22000, "南山区", 113.9300, 22.5330, "南山区科技园南区");
		addCar(b, "大众", "帕萨特", "粤B10004", 0, 30000, "南山区", 113.9450, 22.5200, "南山区海德三道");
		addCar(c, "别克", "GL8", "粤B10005", 0, 45000, "罗湖区", 114.1310, 22.5480, "罗湖区人民南路");
		addCar(c, "丰田", "凯美瑞", "粤B10006", 0, 28000, "罗湖区", 114.1180, 22.5550, "罗湖区东门中路");
		Member d = addOwner("13800000004", "赵", 0);
		addCar(d, "大众", "速腾", "浙A20001", 0, 19000, "西湖区", 120.1300, 30.2600, "西湖区文三路 1 号").cityName = "杭州市";
	}

	private void addCity(String name, String py, double lat, double lon, int enable, int openType,
			String... districts) {
		City c = new City();
		c.id = (long) (cities.size() + 1);
		c.cityName = name;
		c.PY = py;
		c.latitude = lat;
		c.longitude = lon;
		c.enable = enable;
		c.openType = openType;
		c.updateTime = CITY_VERSION;
		c.districts = districts;
		cities.add(c);
	}

	private void addSpecial(long id, String name, String desc, int type, String url, String brand, Long airportId) {
		Special s = new Special();
		s.id = id;
		s.name = name;
		s.desc = desc;
		s.sericesType = type;
		s.webUrl = url;
		s.brand = brand;
		s.airportId = airportId;
		s.sortId = String.valueOf(id);
		s.imageName = "/seed/special" + id + ".png";
		s.cityName = "深圳市";
		specials.add(s);
	}

	private void addCoupon(String code, int money, long expires) {
		Coupon c = new Coupon();
		c.id = newId();
		c.promotionCode = code;
		c.money = money;
		c.expires = expires;
		coupons.add(c);
	}

	private Member addOwner(String phone, String surname, int sex) {
		Member m = new Member();
		m.id = newId();
		m.phone = phone;
		m.surname = surname;
		m.sex = sex;
		m.password = "e10adc3949ba59abbe56e057f20f883e"; // MD5("123456")
		m.regDate = CITY_VERSION;
		m.birthday = CITY_VERSION - 30 * 365 * DAY;
		m.drvGetTime = CITY_VERSION - 5 * 365 * DAY;
		m.ownerCert = 2;
		m.renterCert = 2;
		m.currentCarState = 2;
		members.put(m.id, m);
		return m;
	}

	private Car addCar(Member owner, String brand, String model, String plate, int gearbox, int dayRent,
			String district, double lon, double lat, String addr) {
		Car c = new Car();
		c.id = newId();
		c.memberId = owner.id;
		c.brand = brand;
		c.model = model;
		c.licenseNum = plate;
		c.gearboxType = gearbox;
		c.dayRent = dayRent;
		c.hourRent = dayRent / 10;
		c.weekRent = dayRent * 6;
		c.city = district;
		c.cityName = "深圳市";
		c.longitude = lon;
		c.latitude = lat;
		c.dealAddr = addr;
		c.drvRegDate = CITY_VERSION - 2 * 365 * DAY;
		c.desc = brand + model + ", 车况良好";
		c.stateId = 1;
		c.isRent = 1;
		for (int i = 0; i < 7; i++) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("carId", c.id);
			p.put("imageName", "/seed/car" + c.id + "_" + i + ".png");
			p.put("imageType", i);
			p.put("auditType", 1);
			c.pics.put(i, p);
		}
		cars.put(c.id, c);
		owner.carNum++;
		return c;
	}
}
