/*
 * Stand-in backend (stubs/server): money routes of the replacement backend. Balance, account flows,
 * withdraw, discount codes (seeded 14-character codes, expiry from the clock), invitation codes and
 * the invited friends with their rewards.
 */
package com.galnemex.server;

import com.galnemex.server.Backend.Fail;
import com.galnemex.server.Backend.Handler;
import com.galnemex.server.Backend.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoneyApi {

	/** 邀请奖励 (分): [好友认证为租客时邀请人得, 好友认证为车主时邀请人得, 被邀请人注册即得] */
	static final int[] MONEY_LIST = { 2000, 5000, 2000 };
	/** 奖励的优惠码 30 天内有效 */
	static final long COUPON_DAYS = 30;

	private final Store store;

	public MoneyApi(Backend b) {
		this.store = b.store;

		b.route("PUT", "/promotion/owner", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				String code = r.str("promotionCode");
				Store.Coupon c = null;
				for (Store.Coupon x : store.coupons) {
					if (x.promotionCode.equalsIgnoreCase(String.valueOf(code))) {
						c = x;
					}
				}
				if (c == null) {
					throw new Fail(1041);
				}
				if (m.id.equals(c.ownerId)) {
					throw new Fail(1046);
				}
				if (c.ownerId != null) {
					throw new Fail(1044);
				}
				if (status(store, c) == 2) {
					throw new Fail(1042);
				}
				c.ownerId = m.id;
				out.put("promotionList", coupons(m));
			}
		});
		b.route("GET", "/promotion/pageIndex/*/pageSize/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("promotionList", Backend.page(coupons(r.login()), r.seg(2, 0), r.seg(4, 10)));
			}
		});
		b.route("GET", "/promotion/*/status", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				for (Store.Coupon c : coupons(m)) {
					if (c.id == r.seg(1, 0)) {
						out.put("promotionStatus", c.status);
						return;
					}
				}
				throw new Fail(1041);
			}
		});
		b.route("GET", "/member/accountBalance", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				OrderApi.update(store);
				out.put("balance", r.login().balance);
			}
		});
		// /member/queryMyAccountFlow/{size}/{page}/{flowType}: flowType 0 全部, 1 收入, 2 支出
		b.route("POST", "/member/queryMyAccountFlow/*/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				OrderApi.update(store);
				long type = r.seg(4, 0), income = 0;
				List<Store.Flow> list = new ArrayList<Store.Flow>();
				for (Store.Flow f : store.flows) {
					if (m.id.equals(f.memberId) && (type == 0 || f.flowType == type)) {
						list.add(f);
					}
					if (m.id.equals(f.memberId) && f.flowType == 1) {
						income += f.amount;
					}
				}
				out.put("total", list.size());
				out.put("respCode", 0);
				out.put("accountId", String.valueOf(m.id));
				out.put("totalIcome", income);
				out.put("balance", m.balance);
				out.put("flows", Backend.page(list, r.seg(3, 0), r.seg(2, 10)));
			}
		});
		b.route("POST", "/member/withdraw", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				long amount = r.num("amount", 0);
				if (amount <= 0 || amount > m.balance || r.str("cardNo") == null) {
					throw new Fail(4008);
				}
				store.flow(m, 2, "提现", amount);
			}
		});
		b.route("POST", "/member/invitCode", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("invitationCode", invitationCode(r.login()));
				out.put("moneyList", MONEY_LIST);
			}
		});
		// /member/authent/{type}/{size}/{page}: type 2 已认证的好友, 1 已注册未认证的
		b.route("POST", "/member/authent/*/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				boolean authed = r.seg(2, 1) == 2;
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (Store.Member f : store.members.values()) {
					int role = f.rewardRole;
					if (!m.id.equals(f.invitedBy) || (role > 0) != authed) {
						continue;
					}
					JsonObject row = Backend.tree(f);
					row.remove("sessionId");
					row.addProperty("role", role);
					if (authed) {
						row.addProperty("money", MONEY_LIST[role - 1]);
						row.addProperty("commitCertTime", f.rewardTime);
					}
					list.add(row);
				}
				out.put("authentList", Backend.page(list, r.seg(4, 0), r.seg(3, 10)));
			}
		});
	}

	/** 优惠码当前的状态: 未用且过期的变为 2 */
	static int status(Store store, Store.Coupon c) {
		if (c.status == 0 && c.expires < store.now()) {
			c.status = 2;
		}
		return c.status;
	}

	private List<Store.Coupon> coupons(Store.Member m) {
		List<Store.Coupon> list = new ArrayList<Store.Coupon>();
		for (Store.Coupon c : store.coupons) {
			if (m.id.equals(c.ownerId)) {
				status(store, c);
				list.add(c);
			}
		}
		return list;
	}

	/** 6 个大写字母, 每人一个, 首次要时生成 */
	static String invitationCode(Store.Member m) {
		if (m.invitationCode == null) {
			StringBuilder sb = new StringBuilder();
			long n = m.id * 7919 + 104729;
			for (int i = 0; i < 6; i++) {
				sb.append((char) ('A' + n % 26));
				n /= 26;
			}
			m.invitationCode = sb.toString();
		}
		return m.invitationCode;
	}

	/** 发一张自动生成的 14 位优惠码给 m */
	static void grantCoupon(Store store, Store.Member m, int money) {
		Store.Coupon c = new Store.Coupon();
		c.id = store.newId();
		c.promotionCode = String.format("YQ%012d", c.id);
		c.money = money;
		c.expires = store.now() + COUPON_DAYS * Store.DAY;
		c.ownerId = m.id;
		store.coupons.add(c);
	}

	/** 被邀请人首次通过认证 (role 1 租客, 2 车主) 时, 邀请人得到对应的奖励 */
	static void rewardInviter(Store store, Store.Member m, int role) {
		Store.Member inviter = m.invitedBy == null ? null : store.members.get(m.invitedBy);
		if (inviter == null || m.rewardRole > 0) {
			return;
		}
		m.rewardRole = role;
		m.rewardTime = store.now();
		grantCoupon(store, inviter, MONEY_LIST[role - 1]);
	}
}
