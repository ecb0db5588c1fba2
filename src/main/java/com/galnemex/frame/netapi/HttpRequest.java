/*
 * Builds the loopj RequestParams form bodies sent with each network call; most methods return a
 * fresh instance whose values are all converted to strings with String.valueOf or concatenation.
 * Most builders wrap the puts in try/catch, log, and return null on failure instead of a partial
 * body, so callers must null-check the result. Several public methods are thin aliases over
 * private helpers (check code, id, order list) or over the model beans' own gen methods, so they
 * produce identical bodies. Some read shared state from the GlobalInfo singleton (user id, push
 * token, GPS city, city-list update time), and list payloads are serialized with Gson into a
 * single JSON string field.
 */
package com.galnemex.frame.netapi;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.AccontOutCrash;
import com.galnemex.frame.model.bean.AppraiseForCar;
import com.galnemex.frame.model.bean.AppraiseForHirer;
import com.galnemex.frame.model.bean.AuthPic;
import com.galnemex.frame.model.bean.CarAuthPic;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.CarPic;
import com.galnemex.frame.model.bean.DiscountCode;
import com.galnemex.frame.model.bean.OrderInfo;
import com.galnemex.frame.model.bean.UnRentTime;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.types.InsuranceType;
import com.galnemex.frame.types.MapType;
import com.galnemex.frame.types.OrderType;
import com.galnemex.frame.utils.MD5;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 生成网络请求参数
 */
public final class HttpRequest {

	// 获取验证码
	private static RequestParams getCheckCode(String phone) {

		// The body holds only the phone number; getRegCheckCode, getBindCheckCode and
		// getFindPasswordCheckCode all delegate here, so their bodies are identical.
		RequestParams params = new RequestParams();

		try {
			params.put("phone", phone);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		// Reached only when a put throws; the caller gets null rather than an empty body.
		return null;
	}

	/**
	 * Sends the id as a decimal string, e.g. 42 becomes "42"; used by getRevertCarParams and
	 * getHirerObtainCarParams.
	 */
	private static RequestParams getIdParams(long id) {

		RequestParams params = new RequestParams();

		try {
			params.put("id", String.valueOf(id));
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return null;
	}

	public static RequestParams getOrderIdParams(long orderId) {

		RequestParams params = new RequestParams();

		try {
			params.put("orderId", String.valueOf(orderId));
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return null;
	}

	public static RequestParams getRegCheckCode(String phone) {
		return getCheckCode(phone);
	}

	public static RequestParams getBindCheckCode(String phone) {
		return getCheckCode(phone);
	}

	public static RequestParams getFindPasswordCheckCode(String phone) {
		return getCheckCode(phone);
	}

	public static RequestParams getRentCatFirstParams(final CarInfo carInfo) {
		// The body is built entirely by CarInfo; there is no try/catch here, so carInfo must be
		// non-null and anything thrown inside genFirstStepJSON reaches the caller.
		return carInfo.genFirstStepJSON();
	}

	/**
	 * 上传车辆图片
	 */
	public static RequestParams getUploadCarPicParams(final ArrayList<CarPic> autoPicList) {

		RequestParams params = new RequestParams();

		try {
			// Gson turns the whole list into one JSON array string, so two pictures become a
			// single "list" value like "[{...},{...}]" rather than repeated fields.
			Gson gson = new Gson();
			String json2Post = gson.toJson(autoPicList);
			
			params.put("list", json2Post);
		} catch (Exception e) {
			// Any serialization or put failure discards the body, so the caller sees null rather
			// than a request missing the list.
			params = null;
			e.printStackTrace();
		}

		return params;
	}

	public static RequestParams getClientIdParams(final String clientId) {

		RequestParams params = new RequestParams();

		try {
			params.put("clientId", clientId);
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 上传认证图片
	 */
	public static RequestParams getUploadAuthPicParams(final ArrayList<AuthPic> authPictureList) {

		RequestParams params = new RequestParams();

		try {
			Gson gson = new Gson();
			String json2Post = gson.toJson(authPictureList);
			
			// The field key here is "imageList", while the car picture uploads use "list".
			params.put("imageList", json2Post);
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 上传车认证图片
	 */
	public static RequestParams getUploadCarAuthPicParams(ArrayList<CarAuthPic> authPictureList) {
		RequestParams params = new RequestParams();

		try {
			Gson gson = new Gson();
			String json2Post = gson.toJson(authPictureList);
			
			params.put("list", json2Post);
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;

	}

	/**
	 * 获取系统建议价
	 */

	public static RequestParams getSuggestPrice(long carId) {

		RequestParams params = new RequestParams();

		try {
			params.put("carId", String.valueOf(carId));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return params;

	}

	/**
	 * 设置车价
	 */

	public static RequestParams getRentCarPriceParams(CarInfo carInfo) {
		return carInfo.genSetRentCarPriceJson();
	}

	/**
	 * 设置还车地点
	 */

	public static RequestParams getRevertCarPlaceParams(CarInfo carInfo) {
		return carInfo.genSetRevertCarPlaceJson();
	}

	/**
	 * 会员ID参数
	 */

	public static RequestParams getMemberIdParams(long memberId) {

		RequestParams params = new RequestParams();

		try {
			params.put("memberId", String.valueOf(memberId));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 停租, 出租的时候调用
	 */
	public static RequestParams getRentCarStatusParams(long carId, boolean isRenting) {
		RequestParams params = new RequestParams();

		// Identifies the car with key "id" here, whereas getSuggestPrice and getFollowCarParams
		// use "carId".
		try {
			params.put("id", String.valueOf(carId));
			// The boolean is encoded as "1" for renting and "0" for stopped.
			params.put("isRent", isRenting ? "1" : "0");
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;

	}

	/**
	 * 设置车辆不可出租时间
	 */
	public static RequestParams getRentCarUnRentTimeParams(long carId, UnRentTime unRentTime) {
		RequestParams params = new RequestParams();

		try {
			params.put("id", String.valueOf(carId));
			// String concatenation with "" yields the decimal form of each time; unRentTime must
			// be non-null, otherwise the exception is caught and null is returned.
			params.put("unRentBeginTime", "" + unRentTime.getUnRentStartTime());
			params.put("unRentEndTime", "" + unRentTime.getUnRentEndTime());
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;

	}

	/**
	 * 修改出租车描述
	 */
	public static RequestParams getModifyRentedCarDescParams(long carId, String carDesc) {
		RequestParams params = new RequestParams();

		try {
			params.put("id", String.valueOf(carId));
			params.put("desc", carDesc);
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;

	}

	/**
	 * 关注这辆车
	 */

	public static RequestParams getFollowCarParams(long carId) {

		RequestParams params = new RequestParams();

		try {
			params.put("carId", String.valueOf(carId));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return params;

	}

	/**
	 * 获取我关注的车辆
	 */

	public static RequestParams getFollowsCarParams(PageInfo pageInfo, LatLonPoint clientLocation) {

		RequestParams params = new RequestParams();

		try {
			// The member id comes from the GlobalInfo singleton, not from a parameter, so it
			// reflects whoever is logged in at call time.
			params.put("memberId", String.valueOf(GlobalInfo.getInstance().getUserId()));
			params.put("pageIndex", String.valueOf(pageInfo.getPage()));
			params.put("pageSize", String.valueOf(pageInfo.getSize()));
			params.put("longitude", String.valueOf(clientLocation.getLongitude()));
			params.put("latitude", String.valueOf(clientLocation.getLatitude()));
			// The map type is sent as the enum ordinal, so reordering the MapType constants
			// changes the number sent.
			params.put("mapType", String.valueOf(MapType.eGaoDeMap.ordinal()));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return params;

	}

	/**
	 * 通过车ID添加 基地接口的参数
	 */
	public static RequestParams getCarIdParams(long carId) {

		RequestParams params = new RequestParams();

		try {
			params.put("carId", String.valueOf(carId));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return params;
	}

	/**
	 * 添加机场租车计划
	 */
	public static RequestParams getAirportRentPlanParams(long carId, long beginDate, long endDate, int airportIndex) {
		RequestParams params = null;

		try {
			// Starts from getCarIdParams; if that returns null, the following put throws, the
			// catch runs and this method also returns null.
			params = getCarIdParams(carId);

			// A begin or end date of 0 or less is treated as absent and its field is left out
			// entirely; e.g. beginDate 0 with endDate 1700 sends only endDate.
			if (beginDate > 0) {
				params.put("beginDate", String.valueOf(beginDate));
			}

			if (endDate > 0) {
				params.put("endDate", String.valueOf(endDate));
			}

			// The airport index is sent under the key "dealAddrId".
			params.put("dealAddrId", String.valueOf(airportIndex));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return params;

	}

	/**
	 * 删除机场出租计划
	 */
	public static RequestParams getDeleteAirportRentPlanParams(long planId) {
		RequestParams params = null;

		try {
			params = new RequestParams();

			params.put("id", String.valueOf(planId));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return params;

	}

	/**
	 * 申请租车时看车
	 */
	public static RequestParams getMyCarLocation(long carId) {
		// Unlike most builders there is no try/catch, so a null from getCarIdParams or a failing
		// put surfaces as an exception in the caller.
		RequestParams params = getCarIdParams(carId);
		params.put("mapType", String.valueOf(MapType.eGaoDeMap.ordinal()));
		return params;

	}

	/**
	 * 提交订单信息
	 */
	public static RequestParams getSubmitOrderParams(long carId, long obtainCarTime, long revertCarTime, long discountCodeId) {

		RequestParams params = new RequestParams();

		try {
			params.put("carId", String.valueOf(carId));
			// Pick-up and return times map to "borrowCarDate" and "returnCarDate"; the values are
			// passed through unchanged as decimal strings.
			params.put("borrowCarDate", String.valueOf(obtainCarTime));
			params.put("returnCarDate", String.valueOf(revertCarTime));
			// The discount id is always sent, even when it is 0, under the dotted key
			// "orderUnion.cheapId".
			params.put("orderUnion.cheapId", String.valueOf(discountCodeId));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
			Logger.e(e.getMessage());
		}

		return params;

	}

	// 验证 手机与验证码关系
	private static RequestParams doVerCheckCode(String phone, String checkCode) {
		RequestParams params = new RequestParams();

		try {
			// Unlike the other builders, phone and security code are packed into one JSON object
			// sent as the string value of a single "params" field, e.g.
			// params={"phone":"...","securityCode":"..."}.
			JSONObject paramsObj = new JSONObject();
			paramsObj.put("phone", phone);
			paramsObj.put("securityCode", checkCode);
			params.put("params", paramsObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	/**
	 * The register, bind and find-password variants all produce the same body via doVerCheckCode.
	 */
	public static RequestParams doRegCheckCode(String phone, String checkCode) {
		return doVerCheckCode(phone, checkCode);
	}

	public static RequestParams doBindCheckCode(String phone, String checkCode) {
		return doVerCheckCode(phone, checkCode);
	}

	public static RequestParams doFindPasswordCheckCode(String phone, String checkCode) {
		return doVerCheckCode(phone, checkCode);
	}

	// 注册用户
	public static RequestParams doRegister(final User user) {
		// The registration body is produced entirely by User.genJSON with no exception handling
		// here.
		return user.genJSON();
	}

	public static RequestParams getPageInfoParams(PageInfo pageInfo) {
		RequestParams params = new RequestParams();

		try {
			params.put("pageIndex", String.valueOf(pageInfo.getPage()));
			params.put("pageSize", String.valueOf(pageInfo.getSize()));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	// 登录
	public static RequestParams doLogin(String phoneNumber, String password) {

		RequestParams params = new RequestParams();

		try {
			params.put("phone", phoneNumber);
			// The password is hashed with MD5 before it is added, so the plain text is not among
			// the params; the push token is read from GlobalInfo at call time.
			params.put("password", MD5.toMD5(password));
			params.put("apnsToken", GlobalInfo.getInstance().getPushToken());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;

	}

	/**
	 * 看车, 地图类型用高德的
	 */
	public static RequestParams getCarLocationParams(long orderId) {
		// Builds on getOrderIdParams; a null from it makes the put throw, which is caught and
		// turns the result into null.
		RequestParams params = getOrderIdParams(orderId);
		try {
			params.put("mapType", String.valueOf(MapType.eGaoDeMap.ordinal()));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	/**
	 * Returns an empty body; doLogout delegates here, and doUploadPic builds an equally empty one.
	 */
	public static RequestParams getDefaultParams() {
		RequestParams params = new RequestParams();
		return params;
	}

	// 登出
	public static RequestParams doLogout() {
		return getDefaultParams();
	}

	// 重新设置密码
	public static RequestParams doResetPassword(String phone, String newPassword, String checkcode) {

		RequestParams params = new RequestParams();

		try {
			params.put("phone", phone);
			// The new password is MD5-hashed in the same way as in doLogin.
			params.put("password", MD5.toMD5(newPassword));
			params.put("securityCode", checkcode);
			params.put("apnsToken", GlobalInfo.getInstance().getPushToken());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;

	}

	public static RequestParams getUserInfo() {
		RequestParams params = new RequestParams();

		try {
			// If getGpsInfo returns null the call throws and the whole method returns null;
			// TextUtils.isEmpty covers both null and "" city names.
			String cityName = GlobalInfo.getInstance().getGpsInfo().getCity();
			if (TextUtils.isEmpty(cityName)) {
				// A fixed default city is used when no GPS city is known, so cityName is always
				// present in the body.
				cityName = "杭州市";
			}

			params.put("cityName", cityName);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	// 获取该城市的车辆信息
	public static RequestParams getCarListParams(String cityName) {
		RequestParams params = new RequestParams();

		try {
			params.put("cityName", cityName);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	// 获取城市列表
	public static RequestParams getCityListParams() {

		RequestParams params = new RequestParams();

		try {
			// Sends the stored city-list update time so the request reflects the last known list
			// version held in GlobalInfo.
			params.put("lastUpdate", String.valueOf(GlobalInfo.getInstance().getCityListLastUpdateTime()));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	// 传用户ID: 获取用户信息
	public static RequestParams getUserInfo(long userId) {

		RequestParams params = new RequestParams();

		try {
			params.put("memberId", String.valueOf(userId));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	// 修改登陆密码
	public static RequestParams getPasswordParams(String password) {
		RequestParams params = new RequestParams();

		try {
			// Only the MD5 hash of the new password is sent.
			params.put("password", MD5.toMD5(password));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	// 对订单的评论
	public static RequestParams getAppraiseParams(AppraiseForHirer appraiseForHirer) {
		return appraiseForHirer.genAppraiseForHirer();
	}

	/**
	 * 评价车
	 */
	public static RequestParams getAppraiseForCarParams(AppraiseForCar appraiseForCar) {

		return appraiseForCar.genAppraiseForCar();

	}

	// 提交优惠码
	public static RequestParams getDiscountCodeParams(DiscountCode discountCode) {

		return discountCode.genJson();
	}

	// 上传图片
	public static RequestParams doUploadPic() {

		RequestParams params = new RequestParams();

		return params;
	}

	// 还车
	public static RequestParams getRevertCarParams(long orderId) {
		// Returning a car sends the order id under the generic "id" key rather than "orderId".
		return getIdParams(orderId);
	}

	// 更新头像
	public static RequestParams updateAvatar(String photoUrl) {

		RequestParams params = new RequestParams();

		try {
			// Null or empty URLs are both sent as "", so the "photo" field is always present.
			if (TextUtils.isEmpty(photoUrl)) {
				params.put("photo", "");
			} else {
				params.put("photo", photoUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	// 提交下单信息
	public static RequestParams getBuildOrderParams(long carId, long discountSerialNumber, OrderInfo orderInfo) {

		RequestParams params = null;

		try {

			// OrderInfo supplies the base body, which is then extended with the car and discount
			// fields; a null orderInfo or a null from genJson is caught and yields null.
			params = orderInfo.genJson();

			params.put("carId", String.valueOf(carId));
			params.put("orderUnion.cheapId", String.valueOf(discountSerialNumber));
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}

		return params;
	}

	/**
	 * 请求订单列表
	 */
	private static RequestParams getOrderListParams(OrderType orderType, PageInfo pageInfo) {

		RequestParams params = new RequestParams();

		try {
			// The order state uses the OrderType's own getValue, not its ordinal, so enum order
			// does not affect it.
			params.put("orderUnion.opState", String.valueOf(orderType.getValue()));
			params.put("pageIndex", String.valueOf(pageInfo.getPage()));
			params.put("pageSize", String.valueOf(pageInfo.getSize()));
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}

		return params;

	}

	/** 车主 车辆订单列表 */
	public static RequestParams getHirerOrderListParams(OrderType orderType, PageInfo pageInfo) {
		// Owner and renter order lists share the same body; both use getOrderListParams.
		return getOrderListParams(orderType, pageInfo);
	}

	/** 租客 车辆订单列表 */
	public static RequestParams getRenterOrderListParams(OrderType orderType, PageInfo pageInfo) {
		return getOrderListParams(orderType, pageInfo);
	}

	/** 车主或租客订单 详情列表 */
	public static RequestParams getOrderDetail(long orderid) {

		// Order detail reuses the owner pick-up body, so it sends the order id as "id" plus the
		// map type.
		return getHirerObtainCarParams(orderid);

	}

	/**
	 * 车主 接车
	 */
	public static RequestParams getHirerObtainCarParams(long orderid) {

		RequestParams params = null;

		try {
			// getIdParams is the base; if it returns null the put throws and the catch returns
			// null.
			params = getIdParams(orderid);
			params.put("mapType", String.valueOf(MapType.eGaoDeMap.ordinal()));
		} catch (Exception e) {
			e.printStackTrace();
			params = null;
		}

		return params;

	}

	/**
	 * 延长用车时间
	 */
	public static RequestParams getDelayRevertCarParams(long orderId, long delayTime, int delayCarCost, int delayInsuranceCost) {
		RequestParams params = new RequestParams();

		try {
			params.put("id", String.valueOf(orderId));
			// The delay length is sent as "orderUnion.delayHour"; both cost arguments are ints,
			// sent as decimal strings.
			params.put("orderUnion.delayHour", String.valueOf(delayTime));
			params.put("orderUnion.delayRentMoney", String.valueOf(delayCarCost));
			params.put("orderUnion.delayInsuranceCostMoney", String.valueOf(delayInsuranceCost));
		} catch (Exception e) {
			params = null;
			e.printStackTrace();
		}

		return params;

	}

	/**
	 * 车主同意或拒绝租车
	 */

	public static RequestParams getRenterRefuseParams(boolean agree, long orderId, String reason) {

		RequestParams params = new RequestParams();

		try {
			params.put("id", String.valueOf(orderId));
			// Agreement is encoded as "1", refusal as "0", and the reason is attached only when
			// refusing; on agree it is ignored.
			params.put("orderUnion.opState", agree ? "1" : "0");

			if (!agree) {
				params.put("orderUnion.ownerOpinion", reason);
			}

			// The successful path returns inside the try; a thrown exception falls through to the
			// null return below.
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 车主处理延长还车申请
	 */
	public static RequestParams getRenterDealDelayRevertCarApply(boolean agree, long orderId) {
		RequestParams params = new RequestParams();

		try {
			params.put("id", String.valueOf(orderId));
			params.put("orderUnion.opState", agree ? "1" : "0");

			if (!agree) {
				// When refusing a delay request, a fixed opinion text is sent since no reason is
				// passed in.
				params.put("orderUnion.ownerOpinion", "预留字段");
			}

			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 账户余额提现
	 */
	public static RequestParams accountOutCrahParams(AccontOutCrash accontCrash) {

		RequestParams params = new RequestParams();
		try {
			params.put("amount", accontCrash.getAmount());
			params.put("cardBank", accontCrash.getCardBank());
			params.put("cardNo", accontCrash.getCardNo());
			params.put("cardUsr", accontCrash.getCardUsr());
			// The branch name comes from getBackBranceName and is sent under "cardBranch".
			params.put("cardBranch", accontCrash.getBackBranceName());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	/**
	 * 填写商户信息
	 */
	public static RequestParams getMearchantParams(String company, String fullName, int carNum) {
		RequestParams params = new RequestParams();

		try {
			params.put("merchant", company);
			params.put("fullName", fullName);
			params.put("carNum", String.valueOf(carNum));
			// Unlike getUserInfo there is no fallback city, so the GPS city is sent as is; a null
			// GPS info throws and the method returns null.
			String city = GlobalInfo.getInstance().getGpsInfo().getCity();
			params.put("cityName", city);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

	/**
	 * 设置保险
	 */
	public static RequestParams getSetInsuranceParams(long carId, InsuranceType insuType) {
		
		RequestParams params = new RequestParams();
		try {
			params.put("id", String.valueOf(carId));
			// The insurance type is sent as its getValue number, and the car id under "id".
			params.put("insuranceType", String.valueOf(insuType.getValue()));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			params = null;
		}

		return params;
	}

}
