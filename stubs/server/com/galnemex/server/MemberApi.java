/*
 * Stand-in backend (stubs/server): account routes of the replacement backend. SMS codes (no gateway:
 * logged and kept in Store.smsCodes), register, login (a new token each time; the older one then
 * gets 1997), reset password, logout, session flags, password check, avatar, push client id,
 * picture upload and the tenant's authentication pictures with their audit.
 */
package com.galnemex.server;

import com.galnemex.server.Backend.Fail;
import com.galnemex.server.Backend.Handler;
import com.galnemex.server.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MemberApi {

	/** 验证码有效期 10 分钟 */
	static final long CODE_TTL = 10 * 60 * 1000L;
	/** 租客认证必须的图片: 身份证正面 (0), 驾驶证 (2) */
	static final int[] HIRER_CERT_TYPES = { 0, 2 };
	static final String[] SURNAMES = { "赵", "钱", "孙", "李", "周", "吴", "郑", "王" };
	static final String[] NAMES = { "伟", "芳", "敏", "静", "强", "磊", "洋", "娜", "勇" };

	private final Store store;
	private final Map<String, Long> codeTimes = new HashMap<String, Long>();

	public MemberApi(final Backend b) {
		this.store = b.store;

		b.route("POST", "/member/register/securityCode", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				String phone = phone(r);
				if (store.memberByPhone(phone) != null) {
					throw new Fail(1081);
				}
				sendCode(phone);
			}
		});
		b.route("POST", "/member/forgetpassword/securityCode", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				String phone = phone(r);
				if (store.memberByPhone(phone) == null) {
					throw new Fail(1082);
				}
				sendCode(phone);
			}
		});
		b.route("POST", "/member/register", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				String phone = phone(r);
				if (store.memberByPhone(phone) != null) {
					throw new Fail(1020);
				}
				if (r.str("password") == null) {
					throw new Fail(1021);
				}
				Store.Member inviter = null;
				String invited = r.str("invitedCode");
				if (invited != null) {
					for (Store.Member m : store.members.values()) {
						if (invited.equalsIgnoreCase(MoneyApi.invitationCode(m))) {
							inviter = m;
						}
					}
					if (inviter == null) {
						throw new Fail(1100);
					}
				}
				checkCode(phone, r.str("securityCode"));
				Store.Member m = new Store.Member();
				m.id = store.newId();
				m.phone = phone;
				m.password = r.str("password").toLowerCase();
				m.regDate = store.now();
				m.invitedBy = inviter == null ? null : inviter.id;
				store.members.put(m.id, m);
				if (inviter != null) {
					MoneyApi.grantCoupon(store, m, MoneyApi.MONEY_LIST[2]);
				}
				out.put("sessionInfo", login(m, r.str("apnsToken")));
			}
		});
		b.route("POST", "/member/login", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = store.memberByPhone(phone(r));
				if (m == null) {
					throw new Fail(1012);
				}
				if (!m.password.equalsIgnoreCase(String.valueOf(r.str("password")))) {
					throw new Fail(1016);
				}
				out.put("sessionInfo", login(m, r.str("apnsToken")));
			}
		});
		b.route("PUT", "/member/password", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				String phone = phone(r);
				Store.Member m = store.memberByPhone(phone);
				if (m == null) {
					throw new Fail(1082);
				}
				if (r.str("password") == null) {
					throw new Fail(1011);
				}
				checkCode(phone, r.str("securityCode"));
				m.password = r.str("password").toLowerCase();
				out.put("sessionInfo", login(m, r.str("apnsToken")));
			}
		});
		b.route("DELETE", "/member/logout", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				store.tokens.remove(m.token);
				m.token = null;
			}
		});
		b.route("GET", "/member/session", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("sessionInfo", session(r.login(), r.str("cityName")));
			}
		});
		b.route("POST", "/member/password/verify", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				if (!r.login().password.equalsIgnoreCase(String.valueOf(r.str("password")))) {
					throw new Fail(1061);
				}
			}
		});
		b.route("POST", "/member/photo", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				r.login().photo = r.str("photo");
			}
		});
		b.route("PUT", "/member/current", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				r.login().clientId = r.str("clientId");
			}
		});
		b.route("POST", "/member/addMerchant", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				long cars = r.num("carNum", 0);
				int type = r.str("cityName") == null ? 3 : store.cityOpenType(r.str("cityName"));
				// 商户: 公司名、联系人都要有, 车辆数 3-99, 所在城市已开通
				if (r.str("merchant") == null || r.str("fullName") == null || cars < 3 || cars > 99 || type > 2) {
					throw new Fail(5000);
				}
				m.merchant = r.str("merchant");
				m.fullName = r.str("fullName");
			}
		});
		b.route("POST", "/file/upload", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				r.login();
				byte[] data = r.files.get("image");
				if (data == null || data.length == 0) {
					throw new Fail(5000);
				}
				String type = r.str("type") == null ? "0" : r.str("type");
				String path = "/upload/" + type + "/" + store.newId() + ".jpg";
				store.files.put(path, data);
				out.put("image", path);
			}
		});
		b.route("POST", "/member/authentication", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				JsonArray list = parseList(r.str("imageList"));
				for (JsonElement e : list) {
					JsonObject o = e.getAsJsonObject();
					Store.Cert c = new Store.Cert();
					c.type = o.has("type") ? o.get("type").getAsInt() : 0;
					c.image = o.has("image") ? o.get("image").getAsString() : null;
					m.certs.put(c.type, c);
				}
				m.renterCert = 1;
				m.certTime = store.now();
				audit(m);
			}
		});
		b.route("GET", "/member/cert/memberId", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("certList", new ArrayList<Store.Cert>(r.login().certs.values()));
			}
		});
	}

	private static String phone(Req r) throws Fail {
		String phone = r.str("phone");
		if (phone == null || !phone.matches("\\d{11}")) {
			throw new Fail(1013);
		}
		return phone;
	}

	static JsonArray parseList(String json) throws Fail {
		try {
			return JsonParser.parseString(json).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail(5000);
		}
	}

	/** 生成 6 位验证码并记下; 没有短信网关, 只写日志 */
	private void sendCode(String phone) {
		String code = String.format("%06d", store.random.nextInt(1000000));
		store.smsCodes.put(phone, code);
		codeTimes.put(phone, store.now());
		Backend.LOG.info("SMS code for " + phone + ": " + code);
	}

	/** 验证码不对或已过期为 1026; 用过即作废 */
	private void checkCode(String phone, String code) throws Fail {
		Long t = codeTimes.get(phone);
		if (code == null || !code.equals(store.smsCodes.get(phone)) || store.now() - t > CODE_TTL) {
			throw new Fail(1026);
		}
		store.smsCodes.remove(phone);
	}

	/** 发新 Token, 旧的作废 (之后用旧 Token 的请求得到 1997); 带了推送 id (apnsToken) 时记为用户的 clientId */
	private Store.Member login(Store.Member m, String apnsToken) {
		if (apnsToken != null) {
			m.clientId = apnsToken;
		}
		if (m.token != null) {
			store.tokens.remove(m.token);
		}
		m.token = UUID.randomUUID().toString().replace("-", "");
		store.tokens.put(m.token, m.id);
		return session(m, null);
	}

	/** 重算用户的标志位 */
	Store.Member session(Store.Member m, String cityName) {
		OrderApi.update(store);
		int renterCount = 0, ownerCount = 0;
		for (Store.Order o : store.orders) {
			int s = o.orderStateId;
			if (m.id.equals(o.renterId) && (s <= 4 || s == 6 || s == 8)) {
				renterCount++;
			}
			if (m.id.equals(o.ownerId) && (s == 2 || s == 8 || o.delayState == 1 && (s == 4 || s == 6))) {
				ownerCount++;
			}
		}
		int carNum = 0, allowAirport = 0;
		Store.Car latest = null;
		for (Store.Car c : store.cars.values()) {
			if (!m.id.equals(c.memberId)) {
				continue;
			}
			if (latest == null || c.id > latest.id) {
				latest = c;
			}
			if (c.stateId == 1) {
				carNum++;
				for (Store.Airport a : store.airports) {
					if (a.cityName.equals(c.cityName)) {
						allowAirport = 1;
					}
				}
			}
		}
		m.renterUnFinishedOrderCount = renterCount;
		m.ownerUnFinishedOrderCount = ownerCount;
		m.carNum = carNum;
		m.allowAirportRent = allowAirport;
		// 车辆审核状态 (PicAuthStatus: -1 未提交, 0 待审, 1 通过, 2 拒绝) 换成 AuthStatus (0-3)
		m.currentCarState = latest == null ? 0 : latest.stateId + 1;
		m.cityOpenType = cityName == null ? null : store.cityOpenType(cityName);
		m.sessionId = m.token;
		return m;
	}

	/**
	 * 审核租客认证: 每种必须的图片都在 (本次提交且已上传到本服务器, 或此前已通过) 则通过, 否则拒绝缺的那几项.
	 * 通过时填入证件所示的身份与驾照信息.
	 */
	private void audit(Store.Member m) {
		boolean ok = true;
		for (int type : HIRER_CERT_TYPES) {
			Store.Cert c = m.certs.get(type);
			if (type == 0 && m.ownerCert == 2 && c == null) {
				continue;
			}
			if (c == null) {
				c = new Store.Cert();
				c.type = type;
				m.certs.put(type, c);
			}
			if (c.auditType != null && c.auditType == 1 && c.image == null) {
				continue;
			}
			if (c.image != null && store.files.containsKey(c.image)) {
				c.auditType = 1;
				c.refuseReason = null;
			} else {
				c.auditType = 2;
				c.refuseReason = c.image == null ? "缺少此项照片" : "照片未上传成功";
				ok = false;
			}
			c.image = null;
		}
		Store.Cert id = m.certs.get(0);
		if (id != null && id.auditType == 1) {
			m.ownerCert = 2;
		}
		m.renterCert = ok ? 2 : 3;
		if (ok) {
			MoneyApi.rewardInviter(store, m, 1);
			m.surname = SURNAMES[(int) (m.id % SURNAMES.length)];
			m.name = NAMES[(int) (m.id % NAMES.length)];
			m.sex = (int) (m.id % 2);
			m.birthday = m.certTime - (25 + m.id % 15) * 365 * Store.DAY;
			m.drvGetTime = m.certTime - 3 * 365 * Store.DAY;
			m.drvType = 1;
		}
	}
}
