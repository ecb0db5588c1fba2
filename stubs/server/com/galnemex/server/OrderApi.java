/*
 * Stand-in backend (stubs/server): order routes of the replacement backend. Price quote, order
 * creation with its two pre-auth items (each with a transaction number), the payment gateway's
 * notice (POST /pay/notify, tn=...), order lists, the state machine (cancel, pick up, return, delay,
 * owner answer, take back, settlement) with its timers computed from the clock when asked, reviews
 * and the owner's notices.
 */
package com.galnemex.server;

import com.galnemex.server.Backend.Fail;
import com.galnemex.server.Backend.Handler;
import com.galnemex.server.Backend.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

	static final long MINUTE = 60000L, HOUR = Store.HOUR, DAY = Store.DAY;
	/** 下单后一小时内未支付完成, 订单自动取消 */
	static final long PAY_WINDOW = HOUR;
	/**
	 * 提车最早在一小时后, 还车最晚在14天内, 租期6小时到7天 (与下单页的选择范围相同); 下单页选时间到提交之间会过去几分钟,
	 * 故最早提车时间留10分钟余量
	 */
	static final long MIN_LEAD = 50 * MINUTE;
	/** 车主须在付款后一小时内 (且不晚于取车时间) 答复 */
	static final long ANSWER_WINDOW = HOUR;
	/** 行程开始后45分钟自动确认取车; 最早可在取车前30分钟确认 */
	static final long AUTO_GAIN = 45 * MINUTE, GAIN_EARLY = 30 * MINUTE;
	/** 还车后24小时车主未确认则自动收车 */
	static final long AUTO_DONE = DAY;
	/** 只能在还车前2小时内申请延时 */
	static final long DELAY_WINDOW = 2 * HOUR;
	static final int CAR_DEPOSIT = 100000, VIOLATION_DEPOSIT = 200000;
	/** 平台佣金 (%) */
	static final int COMMISSION = 10;
	static final String[] STATE_NAMES = { "", "待支付", "待车主确认", "待取车", "用车中", "已取消", "超时用车", "车主已拒绝",
			"已还车", "已完成", "已冻结" };

	private final Store store;

	public OrderApi(Backend b) {
		this.store = b.store;

		b.route("GET", "/order/renter/rentDateSection", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				int n = 0;
				for (Store.Coupon c : store.coupons) {
					if (m.id.equals(c.ownerId) && MoneyApi.status(store, c) == 0) {
						n++;
					}
				}
				out.put("cheapCount", n);
			}
		});
		// 车已被订出的时段 (UnRentTime)
		b.route("GET", "/order/renter/rentTimeSection", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				update(store);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Order o : store.orders) {
					if (o.active() && o.carId == r.num("carId", 0)) {
						Map<String, Object> t = new LinkedHashMap<String, Object>();
						t.put("startTime", o.borrowCarDate);
						t.put("endTime", o.returnTime());
						list.add(t);
					}
				}
				out.put("orderUnionlist", list);
			}
		});
		b.route("GET", "/order/renter/orderComputeRentPay", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("order", quoteJson(quote(r.login(), r)));
			}
		});
		b.route("POST", "/order/renter/generateOrder", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = quote(r.login(), r);
				o.id = store.newId();
				o.no = 20000000L + o.id;
				o.orderDate = store.now();
				store.orders.add(o);
				Store.Coupon c = coupon(o.cheapId);
				if (c != null) {
					c.status = 1;
				}
				preAuth(o, 0, "租车押金", o.advePay + o.carDeposit);
				preAuth(o, 1, "违章押金", o.violationDeposit);
				out.put("orderId", o.id);
			}
		});
		b.route("GET", "/order/orderPreAuth/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(2, 0), 1);
				List<Store.PreAuth> list = preAuths(o);
				Store.PreAuth current = null;
				for (Store.PreAuth p : list) {
					if (current == null && p.preAuthStatus != 2) {
						current = p;
					}
				}
				out.put("preAuthList", list);
				out.put("payState", current == null ? 2 : 0);
				out.put("minuteLeft", Math.max(0, (o.orderDate + PAY_WINDOW - store.now()) / MINUTE));
				out.put("currentPreAuth", current == null ? list.get(list.size() - 1) : current);
			}
		});
		// 支付网关的通知: 该流水号已付款
		b.route("POST", "/pay/notify", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				paid(r.str("tn"));
			}
		});
		b.route("PUT", "/order/renter/affirmPay/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(3, 0), 1);
				if (o.orderStateId != 2) {
					throw new Fail(4008);
				}
			}
		});
		b.route("GET", "/order/renter/orderList", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("orderList", list(r, true));
			}
		});
		b.route("GET", "/order/owner/orderList", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("orderList", list(r, false));
			}
		});
		b.route("PUT", "/order/renter/cancelOrder/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(3, 0), 1);
				int s = o.orderStateId;
				if (s != r.seg(4, 0)) {
					throw new Fail(3014);
				}
				if (s > 3) {
					throw new Fail(4015);
				}
				if (s == 3) {
					o.needPayViolation = 1;
					o.violationRenterMoney = penalty(o);
					store.flow(store.members.get(o.ownerId), 1, "违约金收入", o.violationRenterMoney);
				}
				cancel(o, o.renterId);
			}
		});
		b.route("PUT", "/order/renter/affirmGainCar", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.num("id", 0), 1);
				if (o.orderStateId != 3) {
					throw new Fail(3014);
				}
				if (store.now() < o.borrowCarDate - GAIN_EARLY) {
					throw new Fail(3021);
				}
				o.orderStateId = 4;
				o.gainTime = store.now();
				out.put("order", quoteJson(o));
			}
		});
		b.route("PUT", "/order/renter/affirmReturnCar", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.num("id", 0), 1);
				if (o.orderStateId != 4 && o.orderStateId != 6) {
					throw new Fail(3014);
				}
				o.orderStateId = 8;
				o.revertTime = store.now();
			}
		});
		b.route("PUT", "/order/renter/delayOrder", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.num("id", 0), 1);
				int h = (int) r.num("orderUnion.delayHour", 0);
				if (o.orderStateId != 4) {
					throw new Fail(3014);
				}
				if (o.delayState != 0) {
					throw new Fail(3003);
				}
				if (h < 1 || h > 8 || store.now() < o.returnCarDate - DELAY_WINDOW) {
					throw new Fail(3022);
				}
				o.delayState = 1;
				o.delayHour = h;
				o.delayRentMoney = o.hourRent * h;
				o.delayInsuranceMoney = o.insuranceType == 0 ? Math.round(o.delayRentMoney * 0.15f) : 0;
			}
		});
		b.route("GET", "/order/renter/violationPay/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("violationPay", penalty(order(r, r.seg(3, 0), 1)));
			}
		});
		b.route("PUT", "/order/owner/ownerProcessOrder", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.num("id", 0), 2);
				if (o.orderStateId != 2) {
					throw new Fail(3014);
				}
				if (r.num("orderUnion.opState", 0) == 1) {
					o.orderStateId = 3;
				} else {
					o.ownerOpinion = r.str("orderUnion.ownerOpinion");
					o.cancelBeforeStatusId = 2;
					o.orderStateId = 7;
					releaseCoupon(o);
				}
			}
		});
		b.route("PUT", "/order/owner/processDelayOrder", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.num("id", 0), 2);
				if (o.delayState != 1 || o.orderStateId != 4 && o.orderStateId != 6) {
					throw new Fail(3014);
				}
				if (r.num("orderUnion.opState", 0) == 1) {
					o.delayState = 2;
					o.delayEndDate = o.returnCarDate + o.delayHour * HOUR;
				} else {
					o.delayState = 3;
				}
				update(store);
			}
		});
		b.route("PUT", "/order/owner/ownerProcessRecoverCar/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(3, 0), 2);
				if (o.orderStateId != 8 && o.orderStateId != 6) {
					throw new Fail(3014);
				}
				if (o.orderStateId == 6) {
					o.revertTime = store.now();
				}
				settle(o);
			}
		});
		b.route("GET", "/order/owner/damageDetail/orderId/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(4, 0), 2);
				out.put("amount", store.members.get(o.ownerId).balance);
				out.put("violationPay", penalty(o));
			}
		});
		b.route("GET", "/payExpense/payForDamage/orderId/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(3, 0), 2);
				if (o.orderStateId != 3) {
					throw new Fail(3014);
				}
				o.damageTn = newTn();
				out.put("tn", o.damageTn);
			}
		});
		b.route("GET", "/order/checkOrder", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				long id = r.num("orderId", r.num("id", 0));
				Store.Order o = order(r, id, 0);
				out.put("orderInfo", view(o, r.login()));
				out.put("order", quoteJson(o));
			}
		});
		b.route("GET", "/order/orderDetail", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				detail(order(r, r.num("orderId", 0), 0), r.login(), out);
			}
		});
		b.route("GET", "/order/orderLocation/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				out.put("location", location(store.cars.get(order(r, r.seg(2, 0), 0).carId)));
			}
		});
		b.route("GET", "/order/renterInfo/*/*/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(2, 0), 0);
				Store.Member h = store.members.get(o.renterId);
				List<Store.Comment> list = hirerComments(h.id);
				out.put("member", userInfo(h, showPhone(o)));
				out.put("commentNum", list.size());
				out.put("score", score(h.id));
				out.put("commentList", Backend.page(list, r.seg(4, 0), r.seg(5, 10)));
			}
		});
		b.route("GET", "/order/ownerInfo/*/*", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.seg(3, 0), 0);
				out.put("member", userInfo(store.members.get(o.ownerId), showPhone(o)));
				int accepted = 0, refused = 0, timeout = 0, requests = 0;
				for (Store.Order x : store.orders) {
					if (!o.ownerId.equals(x.ownerId) || x.paidTime == 0 || x.orderStateId == 2) {
						continue;
					}
					requests++;
					int s = x.orderStateId == 5 ? x.cancelBeforeStatusId : x.orderStateId;
					if (s == 7) {
						refused++;
					} else if (s == 2 && x.cancelMemberId == 0) {
						timeout++;
					} else if (s >= 3) {
						accepted++;
					}
				}
				int answered = accepted + refused + timeout;
				out.put("orderReply", requests == 0 ? 100 : (accepted + refused) * 100 / requests);
				out.put("orderAccept", answered == 0 ? 100 : accepted * 100 / answered);
			}
		});
		b.route("POST", "/car/carComment", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.num("orderId", 0), 1);
				if (o.orderStateId != 9 || o.renterIsCommented == 1) {
					throw new Fail(2019);
				}
				Store.Member m = store.members.get(o.renterId);
				Store.Comment c = comment(r, o, true);
				c.memberId = m.id;
				c.memberName = m.surname;
				c.sex = m.sex;
				c.carId = o.carId;
				c.commentDate = store.now();
				o.renterIsCommented = 1;
			}
		});
		b.route("POST", "/member/comment", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Order o = order(r, r.num("orderId", 0), 2);
				if (o.orderStateId != 9 || o.ownerIsCommented == 1) {
					throw new Fail(1030);
				}
				Store.Comment c = comment(r, o, false);
				c.surname = store.members.get(o.renterId).surname;
				c.ownerSurName = store.members.get(o.ownerId).surname;
				c.sex = store.members.get(o.ownerId).sex;
				c.createDate = store.now();
				o.ownerIsCommented = 1;
			}
		});
		b.route("GET", "/notifyCenter/myNotifyListByMemberId", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				List<Map<String, Object>> list = notices(r.login(), 0);
				for (Map<String, Object> n : list) {
					n.remove("key");
				}
				out.put("orderList", list);
			}
		});
		b.route("GET", "/notifyCenter/deleteNotifyByOrderId", new Handler() {
			public void handle(Req r, Map<String, Object> out) throws Fail {
				Store.Member m = r.login();
				for (Map<String, Object> n : notices(m, r.num("orderId", 0))) {
					store.readNotices.add((String) n.remove("key"));
				}
			}
		});
	}

	// ---------------- 规则 ----------------

	/** 按时间推进所有订单的状态 (每次读写前调用) */
	public static void update(Store store) {
		long now = store.now();
		for (Store.Order o : store.orders) {
			if (o.orderStateId == 1 && now > o.orderDate + PAY_WINDOW) {
				cancel(store, o, 0);
			}
			if (o.orderStateId == 2 && now > Math.min(o.paidTime + ANSWER_WINDOW, o.borrowCarDate)) {
				cancel(store, o, 0);
			}
			if (o.orderStateId == 3 && now >= o.borrowCarDate + AUTO_GAIN) {
				o.orderStateId = 4;
				o.gainTime = o.borrowCarDate + AUTO_GAIN;
			}
			if (o.orderStateId == 4 && now > o.returnTime()) {
				o.orderStateId = 6;
			} else if (o.orderStateId == 6 && now <= o.returnTime()) {
				o.orderStateId = 4;
			}
			if (o.orderStateId == 8 && now > o.revertTime + AUTO_DONE) {
				settle(store, o);
			}
		}
	}

	private void cancel(Store.Order o, long by) {
		cancel(store, o, by);
	}

	private static void cancel(Store store, Store.Order o, long by) {
		o.cancelBeforeStatusId = o.orderStateId;
		o.cancelMemberId = by;
		o.orderStateId = 5;
		Store.Coupon c = coupon(store, o.cheapId);
		if (c != null) {
			c.status = 0;
		}
	}

	private void releaseCoupon(Store.Order o) {
		Store.Coupon c = coupon(o.cheapId);
		if (c != null) {
			c.status = 0;
		}
	}

	private void settle(Store.Order o) {
		settle(store, o);
	}

	/** 结算: 超时按双倍小时租金计; 车主收入为租金 (含延时、超时) 减去平台佣金 */
	private static void settle(Store store, Store.Order o) {
		long over = o.revertTime - o.returnTime();
		o.timeoutMoney = over <= 0 ? 0 : (int) ((over + HOUR - 1) / HOUR) * 2 * o.hourRent;
		o.orderStateId = 9;
		o.doneTime = store.now();
		store.flow(store.members.get(o.ownerId), 1, "租金收入", ownerIncome(o));
	}

	static int delayRent(Store.Order o) {
		return o.delayState == 2 ? o.delayRentMoney : 0;
	}

	/** 租客实付 */
	static int realRent(Store.Order o) {
		int delay = o.delayState == 2 ? o.delayRentMoney + o.delayInsuranceMoney : 0;
		return o.rentPay + o.insuranceCost - o.cheap + delay + o.timeoutMoney;
	}

	static int ownerIncome(Store.Order o) {
		return (o.rentPay + delayRent(o) + o.timeoutMoney) * (100 - COMMISSION) / 100;
	}

	/** 取车前取消的违约金: 租金的 20%, 至少一小时租金 */
	static int penalty(Store.Order o) {
		return Math.max(o.rentPay / 5, o.hourRent);
	}

	/** 报价: 校验后按车的价格算出订单的各项金额 (不保存) */
	private Store.Order quote(Store.Member m, Req r) throws Fail {
		update(store);
		Store.Car car = store.cars.get(r.num("carId", 0));
		long borrow = r.num("borrowCarDate", 0), ret = r.num("returnCarDate", 0), now = store.now();
		if (car == null || !car.bookable()) {
			throw new Fail(3018);
		}
		if (m.id.equals(car.memberId)) {
			throw new Fail(3013);
		}
		if (m.renterCert != 2 || m.drvType == 2 && car.gearboxType == 1) {
			throw new Fail(1998);
		}
		if (borrow < now) {
			throw new Fail(3023);
		}
		if (borrow < now + MIN_LEAD || ret > now + 14 * DAY || ret - borrow < 6 * HOUR || ret - borrow > 7 * DAY) {
			throw new Fail(3017);
		}
		if (car.unRentBeginTime != null && car.unRentEndTime != null && borrow < car.unRentEndTime
				&& ret > car.unRentBeginTime) {
			throw new Fail(3018);
		}
		for (Store.Order o : store.orders) {
			if (o.active() && o.carId.equals(car.id) && borrow < o.returnTime() && ret > o.borrowCarDate) {
				throw new Fail(3015);
			}
			if (o.active() && o.renterId.equals(m.id)) {
				throw new Fail(3016);
			}
		}
		Store.Order o = new Store.Order();
		o.carId = car.id;
		o.renterId = m.id;
		o.ownerId = car.memberId;
		o.borrowCarDate = borrow;
		o.returnCarDate = ret;
		o.hourRent = car.dayRent / 10;
		o.dayRent = car.dayRent;
		o.weekRent = car.dayRent * 6;
		o.insuranceType = car.insuranceType;
		o.oilCostType = car.isFixHardware == 1 ? (int) r.num("orderUnion.oilCostType", 1) : 1;
		long hours = (ret - borrow + HOUR - 1) / HOUR;
		o.rentPay = (int) (hours / 168 * o.weekRent + hours % 168 / 24 * o.dayRent + Math.min(hours % 24 * o.hourRent, o.dayRent));
		o.insuranceCost = o.insuranceType == 0 ? Math.round(o.rentPay * 0.15f) : 0;
		o.term = hours / 24 + "天" + hours % 24 + "小时";
		long cheapId = r.num("orderUnion.cheapId", 0);
		if (cheapId > 0) {
			Store.Coupon c = coupon(cheapId);
			if (c == null || !m.id.equals(c.ownerId) || MoneyApi.status(store, c) != 0) {
				throw new Fail(4018);
			}
			o.cheapId = cheapId;
			o.cheap = Math.min(c.money, o.rentPay + o.insuranceCost);
		}
		o.advePay = o.rentPay + o.insuranceCost - o.cheap;
		o.carDeposit = CAR_DEPOSIT;
		o.violationDeposit = VIOLATION_DEPOSIT;
		return o;
	}

	/** 报价 (OrderInfo) */
	static Map<String, Object> quoteJson(Store.Order o) {
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		int rentCar = o.advePay + o.carDeposit;
		q.put("id", o.id);
		q.put("hourRent", o.hourRent);
		q.put("dayRent", o.dayRent);
		q.put("weekRent", o.weekRent);
		q.put("insuranceCost", o.insuranceCost);
		q.put("violationDeposit", o.violationDeposit);
		q.put("rentPay", o.rentPay);
		q.put("rentPayShow", o.rentPay);
		q.put("rentDay", o.term);
		q.put("carDeposit", o.carDeposit);
		q.put("advePay", o.advePay);
		q.put("advePayShow", o.advePay);
		q.put("rentCarMoneyShow", rentCar);
		q.put("advePaySup", rentCar + o.violationDeposit);
		q.put("advePaySupShow", rentCar + o.violationDeposit);
		q.put("insuranceType", o.insuranceType);
		q.put("borrowCarDate", o.borrowCarDate);
		q.put("returnCarDate", o.returnCarDate);
		q.put("carId", o.carId);
		q.put("oilCostType", o.oilCostType);
		return q;
	}

	private void preAuth(Store.Order o, int index, String name, int money) {
		Store.PreAuth p = new Store.PreAuth();
		p.id = store.newId();
		p.orderId = o.id;
		p.index = index;
		p.preAuthName = name;
		p.preAuthMoney = money;
		p.preAuthNo = o.no + "-" + index;
		p.tn = newTn();
		store.preAuths.add(p);
	}

	private String newTn() {
		return String.valueOf(store.now()) + (100000 + store.random.nextInt(900000));
	}

	private List<Store.PreAuth> preAuths(Store.Order o) {
		List<Store.PreAuth> list = new ArrayList<Store.PreAuth>();
		for (Store.PreAuth p : store.preAuths) {
			if (p.orderId.equals(o.id)) {
				list.add(p);
			}
		}
		return list;
	}

	/** 支付网关通知某流水号已付款: 押金都付清的订单转为待车主确认; 车主付清违约金的订单取消 */
	void paid(String tn) throws Fail {
		update(store);
		for (Store.PreAuth p : store.preAuths) {
			if (p.tn.equals(tn)) {
				Store.Order o = store.order(p.orderId);
				if (o.orderStateId != 1) {
					throw new Fail(4008);
				}
				p.preAuthStatus = 2;
				for (Store.PreAuth x : preAuths(o)) {
					if (x.preAuthStatus != 2) {
						return;
					}
				}
				o.orderStateId = 2;
				o.paidTime = store.now();
				return;
			}
		}
		for (Store.Order o : store.orders) {
			if (tn != null && tn.equals(o.damageTn) && o.orderStateId == 3) {
				o.needPayViolation = 1;
				o.violationOwnerMoney = penalty(o);
				store.flow(store.members.get(o.renterId), 1, "违约赔付", o.violationOwnerMoney);
				cancel(o, o.ownerId);
				return;
			}
		}
		throw new Fail(4008);
	}

	private Store.Coupon coupon(Long id) {
		return coupon(store, id);
	}

	private static Store.Coupon coupon(Store store, Long id) {
		for (Store.Coupon c : store.coupons) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 取订单并查权限: role 1 只许租客, 2 只许车主, 0 两者皆可. 不存在为 3011, 不是自己的为 1998.
	 */
	private Store.Order order(Req r, long id, int role) throws Fail {
		Store.Member m = r.login();
		update(store);
		Store.Order o = store.order(id);
		if (o == null) {
			throw new Fail(3011);
		}
		boolean hirer = m.id.equals(o.renterId), owner = m.id.equals(o.ownerId);
		if (role == 1 && !hirer || role == 2 && !owner || !hirer && !owner) {
			throw new Fail(1998);
		}
		return o;
	}

	/** 订单列表: opState 1 进行中, 2 已结束; 车主看不到未付款的订单 */
	private List<Map<String, Object>> list(Req r, boolean hirer) throws Fail {
		Store.Member m = r.login();
		update(store);
		boolean inProgress = r.num("orderUnion.opState", 1) == 1;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = store.orders.size() - 1; i >= 0; i--) {
			Store.Order o = store.orders.get(i);
			if (!m.id.equals(hirer ? o.renterId : o.ownerId) || o.active() != inProgress
					|| !hirer && o.paidTime == 0) {
				continue;
			}
			Store.Car car = store.cars.get(o.carId);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", o.id);
			row.put("carBrand", car.brand);
			row.put("carModel", car.model);
			row.put("orderDate", o.orderDate);
			row.put("orderNo", String.valueOf(o.no));
			row.put("orderStateId", o.orderStateId);
			row.put("stateName", STATE_NAMES[o.orderStateId]);
			row.put("cancelMemberId", o.cancelMemberId);
			row.put("cancelBeforeStatusId", o.cancelBeforeStatusId);
			row.put("ownerIsCommented", o.ownerIsCommented);
			row.put("renterIsCommented", o.renterIsCommented);
			list.add(row);
		}
		return Backend.page(list, r.num("pageIndex", 0), r.num("pageSize", 10));
	}

	/** 能否看到对方电话: 未付款, 及未产生违约金的取消 (含系统取消) 时不给 */
	private static boolean showPhone(Store.Order o) {
		return o.orderStateId != 1 && !(o.orderStateId == 5 && o.needPayViolation == 0) && o.paidTime > 0;
	}

	static Map<String, Object> userInfo(Store.Member m, boolean phone) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("id", m.id);
		u.put("photo", m.photo);
		u.put("fullName", m.surname == null ? null : m.surname + (m.sex == 1 ? "女士" : "先生"));
		u.put("birthday", m.birthday);
		if (phone) {
			u.put("phone", m.phone);
		}
		u.put("drvGetTime", m.drvGetTime);
		u.put("regDate", m.regDate);
		return u;
	}

	/** 订单 (MyOrderInfo): 随查看者是租客还是车主而不同 */
	private Map<String, Object> view(Store.Order o, Store.Member me) {
		boolean hirer = me.id.equals(o.renterId);
		Store.Member other = store.members.get(hirer ? o.ownerId : o.renterId);
		Store.Car car = store.cars.get(o.carId);
		long now = store.now();
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		Map<String, Object> member = userInfo(other, showPhone(o));
		member.put("score", hirer ? null : score(other.id));
		v.put("member", member);
		Map<String, Object> ord = new LinkedHashMap<String, Object>();
		ord.put("id", o.id);
		ord.put("borrowCarDate", o.borrowCarDate);
		ord.put("returnCarDate", o.returnCarDate);
		ord.put("term", o.term);
		v.put("order", ord);
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", car.id);
		c.put("licenseNum", car.licenseNum);
		c.put("brand", car.brand);
		c.put("model", car.model);
		c.put("gearboxType", car.gearboxType);
		v.put("car", c);
		v.put("location", location(car));
		if (showPhone(o)) {
			v.put("phone", other.phone);
		}
		int s = o.orderStateId;
		v.put("orderStateId", s);
		v.put("delayState", o.delayState);
		v.put("delayHour", o.delayHour);
		v.put("delayEndDate", o.delayEndDate);
		v.put("serverDate", now);
		v.put("renterIsCommented", o.renterIsCommented);
		v.put("ownerIsCommented", o.ownerIsCommented);
		v.put("ownerOpinion", o.ownerOpinion);
		long deadline = s == 1 ? o.orderDate + PAY_WINDOW : s == 2 ? Math.min(o.paidTime + ANSWER_WINDOW, o.borrowCarDate)
				: s == 3 ? o.borrowCarDate : s == 4 ? o.returnTime() : s == 8 ? o.revertTime + AUTO_DONE : now;
		v.put("secondsLeft", Math.max(0, deadline - now));
		v.put("secondsExceed", s == 6 ? now - o.returnTime() : 0);
		Integer money = null;
		if (s == 1) {
			money = 0;
			for (Store.PreAuth p : preAuths(o)) {
				money += p.preAuthStatus == 2 ? 0 : p.preAuthMoney;
			}
		} else if (s == 5 && o.needPayViolation == 1) {
			money = o.violationRenterMoney + o.violationOwnerMoney;
		} else if (s == 9) {
			money = hirer ? realRent(o) : ownerIncome(o);
		} else if (s == 4 && o.delayState > 0) {
			money = o.delayRentMoney + o.delayInsuranceMoney;
		}
		v.put("money", money);
		v.put("hourRentMoney", o.hourRent);
		v.put("isTrusteeship", 0);
		v.put("needPayViolation", o.needPayViolation);
		v.put("cancelMemberId", o.cancelMemberId);
		v.put("insuranceType", o.insuranceType);
		return v;
	}

	/** 结算单 (S2) */
	private void detail(Store.Order o, Store.Member me, Map<String, Object> out) {
		boolean hirer = me.id.equals(o.renterId);
		Store.Car car = store.cars.get(o.carId);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("id", o.id);
		d.put("no", o.no);
		d.put("renterName", userInfo(store.members.get(o.renterId), false).get("fullName"));
		d.put("ownerName", userInfo(store.members.get(o.ownerId), false).get("fullName"));
		d.put("brand", car.brand + " " + car.model);
		d.put("licenseNum", car.licenseNum);
		d.put("borrowCarDate", o.borrowCarDate);
		d.put("returnCarDate", o.returnTime());
		d.put("term", o.term);
		d.put("gearboxType", car.gearboxType);
		d.put("realRentMoney", realRent(o));
		d.put("realOwnMoney", ownerIncome(o));
		d.put("cheapMoney", o.cheap);
		d.put("insuranceMoney", o.insuranceCost);
		d.put("orderStateId", o.orderStateId);
		d.put("cancelMemberId", o.cancelMemberId);
		d.put("cityName", car.cityName);
		d.put("insuranceType", o.insuranceType);
		d.put("oilCostType", o.oilCostType);
		d.put("carDepositMoney", o.carDeposit);
		d.put("violationDepositMoney", o.violationDeposit);
		out.put("orderDetail", d);
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		if (o.gainTime > 0) {
			long used = (o.revertTime > 0 ? o.revertTime : store.now()) - o.gainTime;
			c.put("realSpendDate", used / DAY + "天" + used % DAY / HOUR + "小时" + used % HOUR / MINUTE + "分钟");
		}
		out.put("carDetail", c);
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		long over = (o.revertTime > 0 ? o.revertTime : store.now()) - o.returnTime();
		if (o.gainTime > 0 && over > 0) {
			v.put("timeoutDate", over / HOUR + "小时" + over % HOUR / MINUTE + "分钟");
		}
		v.put("timeoutOwnMoney", o.timeoutMoney * (100 - COMMISSION) / 100);
		v.put("timeoutRentMoney", o.timeoutMoney);
		v.put("violationOwnerMoney", o.violationOwnerMoney);
		v.put("violationRenterMoney", o.violationRenterMoney);
		v.put("cancelMemberId", o.cancelMemberId);
		v.put("needPayViolation", o.needPayViolation);
		out.put("violateDetail", v);
		Map<String, Object> sum = new LinkedHashMap<String, Object>();
		if (o.orderStateId == 5) {
			// 取车前取消: 只有一方付了违约金, 另一方收到
			sum.put("money", o.violationRenterMoney + o.violationOwnerMoney);
		} else {
			sum.put("money", hirer ? realRent(o) : ownerIncome(o));
		}
		out.put("sumDetail", sum);
	}

	/** 车辆位置 (CarLocationInfo): 交车点; 有车载设备的车以交车点为当前位置 */
	static Map<String, Object> location(Store.Car car) {
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		if (car.isFixHardware == 1) {
			l.put("currentLongitude", car.longitude);
			l.put("currentLatitude", car.latitude);
		}
		l.put("dealAddr", car.dealAddr);
		l.put("longitude", car.longitude);
		l.put("latitude", car.latitude);
		return l;
	}

	private Store.Comment comment(Req r, Store.Order o, boolean forCar) throws Fail {
		int score = (int) r.num("score", 0);
		if (score < 1 || score > 5) {
			throw new Fail(2019);
		}
		Store.Comment c = new Store.Comment();
		c.id = store.newId();
		c.forCar = forCar;
		c.orderId = o.id;
		c.renterId = o.renterId;
		c.ownerId = o.ownerId;
		c.score = score;
		c.content = r.str("content");
		store.comments.add(0, c);
		return c;
	}

	List<Store.Comment> hirerComments(Long renterId) {
		List<Store.Comment> list = new ArrayList<Store.Comment>();
		for (Store.Comment c : store.comments) {
			if (!c.forCar && c.renterId.equals(renterId)) {
				list.add(c);
			}
		}
		return list;
	}

	/** 租客得到的平均评分 (四舍五入), 没有评价时为 5 */
	int score(Long renterId) {
		List<Store.Comment> list = hirerComments(renterId);
		if (list.isEmpty()) {
			return 5;
		}
		int sum = 0;
		for (Store.Comment c : list) {
			sum += c.score;
		}
		return Math.round(sum / (float) list.size());
	}

	/**
	 * 需要用户处理的订单通知: 车主 (identity 2) 有新订单、延时申请、已还车; 租客 (identity 1) 有车主接受或拒绝. orderId
	 * 大于 0 时只给该订单的. 删除过的不再给.
	 */
	private List<Map<String, Object>> notices(Store.Member m, long orderId) {
		update(store);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = store.orders.size() - 1; i >= 0; i--) {
			Store.Order o = store.orders.get(i);
			if (orderId > 0 && o.id != orderId) {
				continue;
			}
			Store.Car car = store.cars.get(o.carId);
			String carName = car.brand + " " + car.model, text = null;
			int s = o.orderStateId, identity = 2, delay = 0;
			if (m.id.equals(o.ownerId)) {
				Store.Member h = store.members.get(o.renterId);
				String who = String.valueOf(userInfo(h, false).get("fullName"));
				if (s == 2) {
					text = who + " 预订了您的 " + carName;
				} else if ((s == 4 || s == 6) && o.delayState == 1) {
					text = who + " 申请延时还车 " + o.delayHour + " 小时";
					delay = 1;
				} else if (s == 8) {
					text = who + " 已归还您的 " + carName + ", 请确认收车";
				}
			} else if (m.id.equals(o.renterId) && (s == 3 || s == 7)) {
				identity = 1;
				text = "车主" + (s == 3 ? "已接受" : "拒绝了") + "您预订的 " + carName;
			}
			String key = m.id + ":" + o.id + ":" + s + ":" + o.delayState;
			if (text == null || store.readNotices.contains(key)) {
				continue;
			}
			Map<String, Object> n = new LinkedHashMap<String, Object>();
			n.put("messageType", identity);
			n.put("message", text);
			n.put("orderId", o.id);
			n.put("delay", delay);
			n.put("identity", identity);
			n.put("orderStatus", s);
			n.put("key", key);
			list.add(n);
		}
		return list;
	}
}
