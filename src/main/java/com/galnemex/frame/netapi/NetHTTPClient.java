/*
 * Sends each backend request the app makes and turns each JSON reply into data the caller can
 * read. Each public method builds a relative URL, picks an HTTP verb and a parameter set from
 * HttpRequest, then hands all three to the inherited httpAction along with an IParser. The parser
 * deserializes the reply with Gson. On success it copies the result into an output object or list
 * that the caller passed in, and it returns the ResponseData that the INetCallBack receives.
 * Several parsers also update the GlobalInfo singleton: the user session, the avatar, the renter
 * certification state and the city-list update time. Those replies therefore change app-wide
 * state, not just the caller's objects.
 */
package com.galnemex.frame.netapi;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.model.base.City;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.AccontOutCrash;
import com.galnemex.frame.model.bean.AccountBalance;
import com.galnemex.frame.model.bean.AdvBanner;
import com.galnemex.frame.model.bean.Airport;
import com.galnemex.frame.model.bean.AirportCar;
import com.galnemex.frame.model.bean.AppraiseForCar;
import com.galnemex.frame.model.bean.AppraiseForHirer;
import com.galnemex.frame.model.bean.AuthPic;
import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.model.bean.CarAuthPic;
import com.galnemex.frame.model.bean.CarAuthResult;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.CarInfoDetail;
import com.galnemex.frame.model.bean.CarNotiData;
import com.galnemex.frame.model.bean.CarPic;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.frame.model.bean.DiscountCode;
import com.galnemex.frame.model.bean.FollowCar;
import com.galnemex.frame.model.bean.InvitationCode;
import com.galnemex.frame.model.bean.MyCarInfo;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.model.bean.NearbyCar;
import com.galnemex.frame.model.bean.Order;
import com.galnemex.frame.model.bean.OrderInfo;
import com.galnemex.frame.model.bean.ShareFriend;
import com.galnemex.frame.model.bean.SuggestPrice;
import com.galnemex.frame.model.bean.UnRentTime;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.model.bean.newbean.Car;
import com.galnemex.frame.model.bean.newbean.CarLocationInfo;
import com.galnemex.frame.model.bean.newbean.HirerInfo;
import com.galnemex.frame.model.bean.newbean.MyOrderDetail;
import com.galnemex.frame.model.bean.newbean.MyOrderInfo;
import com.galnemex.frame.model.bean.newbean.RenterInfo;
import com.galnemex.frame.model.pay.OrderPayPreAuth;
import com.galnemex.frame.model.pay.ViolationPay;
import com.galnemex.frame.parser.AccountBalanceResData;
import com.galnemex.frame.parser.AccountFlowData;
import com.galnemex.frame.parser.AirportCarResData;
import com.galnemex.frame.parser.ArrayAdvBannerResData;
import com.galnemex.frame.parser.ArrayAirportResData;
import com.galnemex.frame.parser.ArrayAppraiseForCarResData;
import com.galnemex.frame.parser.ArrayAppraiseForHirerResData;
import com.galnemex.frame.parser.ArrayAuthResultResData;
import com.galnemex.frame.parser.ArrayCarNotiResData;
import com.galnemex.frame.parser.ArrayCarResData;
import com.galnemex.frame.parser.ArrayFollowCarResData;
import com.galnemex.frame.parser.ArrayMainCarResData;
import com.galnemex.frame.parser.ArrayMyCarResData;
import com.galnemex.frame.parser.ArrayNearbyCarResData;
import com.galnemex.frame.parser.ArrayOrderInfoResData;
import com.galnemex.frame.parser.ArrayOrderResData;
import com.galnemex.frame.parser.ArrayShareFriendResData;
import com.galnemex.frame.parser.CarAuthResData;
import com.galnemex.frame.parser.CarInfoDetailResData;
import com.galnemex.frame.parser.CarInfoResData;
import com.galnemex.frame.parser.CarLocationInfoResData;
import com.galnemex.frame.parser.CityResData;
import com.galnemex.frame.parser.DayCellResData;
import com.galnemex.frame.parser.DiscountCodeCountResData;
import com.galnemex.frame.parser.DiscountCodeResData;
import com.galnemex.frame.parser.DiscountCodeStatusResData;
import com.galnemex.frame.parser.HirerInfoResData;
import com.galnemex.frame.parser.HirerOrderInfoResData;
import com.galnemex.frame.parser.IDResData;
import com.galnemex.frame.parser.InvitationCodeResData;
import com.galnemex.frame.parser.MyOrderDetailResData;
import com.galnemex.frame.parser.MyOrderInfoResData;
import com.galnemex.frame.parser.OrderPayPreAuthResData;
import com.galnemex.frame.parser.OrderResData;
import com.galnemex.frame.parser.RenterInfoResData;
import com.galnemex.frame.parser.SuggestPriceResData;
import com.galnemex.frame.parser.TNResData;
import com.galnemex.frame.parser.UploadResData;
import com.galnemex.frame.parser.UserResData;
import com.galnemex.frame.parser.ViolationPayResData;
import com.galnemex.frame.types.AccountFlowType;
import com.galnemex.frame.types.AuthStatus;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.types.InsuranceType;
import com.galnemex.frame.types.MapType;
import com.galnemex.frame.types.OrderType;

import java.util.ArrayList;

import org.apache.http.Header;

/***
 * 任务工厂实现类(Http 请求)
 */
public class NetHTTPClient extends BaseHTTPClient {

	/**
	 * The one shared instance, created lazily on the first getInstance call and reused for every
	 * request after that.
	 */
	private static NetHTTPClient sTaskFactory;

	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private NetHTTPClient() {

	}

	/***
	 * 获取任务对象实例
	 * 
	 * @return
	 */
	public synchronized static NetHTTPClient getInstance() {
		// The method is synchronized, so two threads calling it for the first time at once still
		// end up with a single instance rather than each building its own.
		if (sTaskFactory == null) {
			sTaskFactory = new NetHTTPClient();
		}
		return sTaskFactory;
	}

	/**
	 * 租赁板块：获取租车日历
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param outData
	 * @param callBack
	 */
	public void getRentDateCell(Context ctx, boolean isShow, String tag, long carId,
			final DayCellResData outData, INetCallBack callBack) {
		// The car id goes into the path, not the query. For carId 42 the relative URL becomes
		// "/car/carRentCalendar/42".
		String urlFormat = "/car/carRentCalendar/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(carId));
		// A GET with only the default parameters. The anonymous parser below runs on the reply
		// body and decides what is copied into outData.
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						// A new Gson is built for every parse, so parses share no state and need
						// no locking.
						Gson gson = new Gson();
						DayCellResData resData = null;
						try {
							// The reply is read as a whole DayCellResData. Only when isSuccess
							// reports true are its JSON fields copied into the caller's outData;
							// otherwise outData keeps its earlier contents.
							resData = gson.fromJson(responseString, DayCellResData.class);
							if (resData.isSuccess()) {
								outData.copyJsonFileds(resData);
							}

						} catch (JsonSyntaxException e) {
							// For malformed JSON, a freshly constructed DayCellResData is returned
							// instead, so the callback still gets an object; what it reports
							// depends on that class's defaults.
							resData = new DayCellResData();
							e.printStackTrace();
						} catch (Exception e) {
							// Any other exception, including one thrown while copying into
							// outData, is handled the same way, so the callback is reached either
							// way.
							resData = new DayCellResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 
	 * 租赁板块：获取 使用当前优惠券的不同价格的数量
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param data
	 * @param callBack
	 */
	public void getDiscountCodeCount(Context ctx, boolean isShow, String tag, long carId,
			final DiscountCodeCountResData data, INetCallBack callBack) {
		// The path is fixed and the car id travels as a request parameter built by getCarIdParams,
		// not as a path segment.
		String relativeUrl = "/order/renter/rentDateSection";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getCarIdParams(carId),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						DiscountCodeCountResData resData = null;
						try {
							resData = gson.fromJson(responseString, DiscountCodeCountResData.class);
							if (resData.isSuccess()) {
								// Only the count is copied into the caller's object; the rest of
								// the reply is reached only through the returned ResponseData.
								data.setDiscountCodeCount(resData.getDiscountCodeCount());
							}
						} catch (JsonSyntaxException e) {
							resData = new DiscountCodeCountResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new DiscountCodeCountResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 
	 * 获取 已邀请/未邀请好友列表
	 * 
	 * @param isShow
	 * @param tag
	 * @param isCompleted
	 * @param callBack
	 */
	public void getSharedFriendList(Context ctx, boolean isShow, String tag, boolean isCompleted,
			final PageInfo pageInfo, final ArrayList<ShareFriend> outList, INetCallBack callBack) {
		// The path holds three segments in the order type, page size, page index. Size comes
		// before page here, unlike the promotion and comment list endpoints.
		String urlFormat = "/member/authent/%s/%s/%s";
		// Logs the path template with its placeholder names, not the filled-in URL.
		Logger.i("/member/authent/{type}/{size}/{index}");
		// A completed list is requested as type 2, any other as type 1. For isCompleted true, size
		// 10 and page 1, the URL is "/member/authent/2/10/1".
		String relativeUrl = String.format(urlFormat, String.valueOf(isCompleted ? 2 : 1),
				String.valueOf(pageInfo.getSize()), String.valueOf(pageInfo.getPage()));
		// Sent as a POST even though it only reads a list; every argument is already in the path.
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayShareFriendResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayShareFriendResData.class);
							if (resData.isSuccess()) {

								// New friends are appended after whatever the list already holds,
								// and null entries are skipped. A caller refreshing from page one
								// must clear outList first.
								for (ShareFriend shareFriend : resData.getAuthentList()) {
									if (shareFriend != null) {
										outList.add(shareFriend);
									}
								}
								// The loaded total is the full size of outList, earlier pages
								// included. With 10 entries already held and 7 arriving, it
								// becomes 17.
								pageInfo.setLoadedTotal(outList.size());
							}

						} catch (JsonSyntaxException e) {
							resData = new ArrayShareFriendResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new ArrayShareFriendResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 
	 * 主页：获取首页banner数据
	 * 
	 * @param isShow
	 * @param tag
	 * @param outList
	 * @param callBack
	 */
	public void getAdvBannerList(Context ctx, boolean isShow, String tag,
			final ArrayList<AdvBanner> outList, INetCallBack callBack) {
		// Unlike most GETs here, this one sends the parameter set from getUserInfo rather than the
		// default set.
		String relativeUrl = "/member/advertisement";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getUserInfo(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayAdvBannerResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayAdvBannerResData.class);
							if (resData.isSuccess()) {

								// Banners are appended to outList with nulls dropped. No PageInfo
								// is involved, so repeated calls keep adding to the same list.
								for (AdvBanner bannerObj : resData.getAdvertisementList()) {
									if (bannerObj != null) {
										outList.add(bannerObj);
									}
								}
							}

						} catch (JsonSyntaxException e) {
							resData = new ArrayAdvBannerResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new ArrayAdvBannerResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/***
	 * 邀请码共享 :—生成邀请码，并返回邀请码价值
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param code
	 * @param callBack
	 */
	public void getInvitationCode(Context ctx, boolean isShow, String tag, final InvitationCode code,
			INetCallBack callBack) {
		// A POST that asks the server to produce a code. The reply's code and money list are then
		// copied onto the caller's InvitationCode.
		String relativeUrl = "/member/invitCode";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						InvitationCodeResData resData = null;
						try {
							resData = gson.fromJson(responseString, InvitationCodeResData.class);
							if (resData.isSuccess()) {
								// Both fields are written only on success, so a failed reply
								// leaves the caller's previous code and money list in place.
								code.setInvitationCode(resData.getInvitationCode());
								code.setMoneyList(resData.getMoneyList());

							}
						} catch (JsonSyntaxException e) {
							resData = new InvitationCodeResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new InvitationCodeResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 个人中心：获取 账户余额
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param balance
	 * @param callBack
	 */
	public void getAccountBalance(Context ctx, boolean isShow, String tag,
			final AccountBalance balance, INetCallBack callBack) {
		// Reads the balance with the default parameters. Only the balance value from the reply is
		// copied into the caller's AccountBalance.
		String relativeUrl = "/member/accountBalance";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						AccountBalanceResData resData = null;
						try {
							resData = gson.fromJson(responseString, AccountBalanceResData.class);
							if (resData.isSuccess()) {
								balance.setBalance(resData.getBalance());

							}
						} catch (JsonSyntaxException e) {
							resData = new AccountBalanceResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new AccountBalanceResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 个人中心：获取正在租赁中的汽车列表
	 * 
	 * @param isShow
	 * @param tag
	 * @param cars
	 * @param callBack
	 */
	public void getMyRentedCarList(Context ctx, boolean isShow, String tag,
			final ArrayList<Car> cars, INetCallBack callBack) {
		// A POST that returns the car list, which is read as an ArrayCarResData.
		String relativeUrl = "/car/myCarSimple";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayCarResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayCarResData.class);
							if (resData.isSuccess()) {
								// Car here is the newbean type imported at the top, not the
								// model.bean Car used in getMainCarList. Nulls are skipped and
								// entries are appended.
								for (Car car : resData.getCarList()) {
									if (car != null) {
										cars.add(car);
									}
								}
							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayCarResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new ArrayCarResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);

	}

	/**
	 * 租赁板块：获取机场列表
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param airports
	 * @param callBack
	 */
	public void getAirportList(Context ctx, boolean isShow, String tag, long carId,
			final ArrayList<Airport> airports, INetCallBack callBack) {
		// The endpoint is keyed by car id through getCarIdParams, and its reply is read as a list
		// of airports.
		String relativeUrl = "/car/cityRentList";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getCarIdParams(carId),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayAirportResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayAirportResData.class);
							if (resData.isSuccess()) {
								// Airports are appended to the caller's list with nulls skipped. A
								// second call without clearing the list yields duplicates.
								for (Airport airport : resData.getAirportList()) {
									if (airport != null) {
										airports.add(airport);
									}
								}
							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayAirportResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new ArrayAirportResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 机场距还：设置 机场接送机的时间
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 *            车辆id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param airportId
	 *            机场的ID号
	 * @param callBack
	 */
	public void doSetAirportRentPlan(Context ctx, boolean isShow, String tag, long carId, long startTime,
			long endTime, int airportId, INetCallBack callBack) {

		// Creates a pickup plan for one car between startTime and endTime at the given airport.
		// The times are passed through as the longs the caller supplies.
		String relativeUrl = "/car/rentPlan";

		// DefaultParser is used because nothing is copied back; the callback only learns whether
		// the server accepted the plan.
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getAirportRentPlanParams(carId, startTime, endTime, airportId),
				new DefaultParser(), callBack);
	}

	/**
	 * 机场租赁：删除 机场接客时间设置
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param id
	 *            租凭plan下（rentplan）的id
	 * @param callBack
	 */
	public void doDeleteAirportRentPlan(Context ctx, boolean isShow, String tag, long id,
			INetCallBack callBack) {

		// The id identifies one rent plan, not a car. It is wrapped by
		// getDeleteAirportRentPlanParams and posted with a DefaultParser.
		String relativeUrl = "/car/delRentPlan";

		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getDeleteAirportRentPlanParams(id), new DefaultParser(), callBack);
	}

	/**
	 * 租赁板块：获取 机场租车的数据
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 *            车辆id
	 * @param airportCar
	 *            接送机时间data
	 * @param callBack
	 */
	public void getAirportRentPlan(Context ctx, boolean isShow, String tag, long carId,
			final AirportCar airportCar, INetCallBack callBack) {

		// Fetches the plan data for one car, using the same car-id parameter builder as
		// getAirportList.
		String relativeUrl = "/car/carRentPlan";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getCarIdParams(carId),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						AirportCarResData resData = null;
						try {
							resData = gson.fromJson(responseString, AirportCarResData.class);
							if (resData.isSuccess()) {
								// The reply's nested AirportCar is copied field by field into the
								// caller's object. The caller's reference stays the same, so views
								// holding it see the new values.
								airportCar.copyJsonFiled(resData.getAirportCar());

							}
						} catch (JsonSyntaxException e) {
							resData = new AirportCarResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new AirportCarResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 获取城市列表
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param callBack
	 */
	public void getCityList(Context ctx, boolean isShow, String tag, INetCallBack callBack) {

		// City list parameters come from getCityListParams rather than the default set.
		String relativeUrl = "/city/cityItem";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getCityListParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {
						// This parser writes to persistent and global state rather than to a
						// caller-supplied object, so every caller of getCityList updates the
						// stored city list.
						Gson gson = new Gson();
						CityResData resData = null;
						try {
							resData = gson.fromJson(responseString, CityResData.class);
							if (resData.isSuccess()) {
								// Non-null entries are gathered into a fresh list first, so
								// saveCityList never receives null elements.
								ArrayList<DbOpenCity> citys = new ArrayList<DbOpenCity>();
								for (DbOpenCity city : resData.getCitys()) {
									if (city != null) {
										citys.add(city);
									}
								}

								// saveCityList is not called when the reply holds no cities. The
								// update time is recorded only after a save, and only when it is
								// zero or more; a reply carrying -1 leaves the stored time
								// unchanged.
								if (!citys.isEmpty()) {
									City.saveCityList(citys);
									if (resData.getLastUpdateTime() >= 0) {
										GlobalInfo.getInstance().setCityListLastUpdateTime(
												resData.getLastUpdateTime());
									}
								}
							}
						} catch (JsonSyntaxException e) {
							resData = new CityResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new CityResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 添加 商户信息
	 * 
	 * @param isShow
	 * @param tag
	 * @param merchant
	 * @param fullName
	 * @param carNum
	 * @param callBack
	 */
	public void addMerchant(Context ctx, boolean isShow, String tag, String merchant, String fullName,
			int carNum, INetCallBack callBack) {

		// Posts the merchant name, full name and car count, as built by getMearchantParams. The
		// reply is only checked for success.
		String relativeUrl = "/member/addMerchant";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getMearchantParams(merchant, fullName, carNum), new DefaultParser(), callBack);
	}

	/**
	 * 租赁功能：汽车保险项设置
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param insuranceType
	 * @param callBack
	 */
	public void doSetInsurance(Context ctx, boolean isShow, String tag, long carId,
			InsuranceType insuranceType, INetCallBack callBack) {
		// Posts the car id together with the chosen InsuranceType. How the type is encoded is left
		// to getSetInsuranceParams.
		String relativeUrl = "/car/carInsurance";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getSetInsuranceParams(carId, insuranceType), new DefaultParser(), callBack);
	}

	/**
	 * 个人中心：获取租客信息
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 *            订单的ID
	 * @param userId
	 *            ，车主的userid
	 * @param outInfo
	 * @param callBack
	 */
	public void getHirerInfo(Context ctx, boolean isShow, String tag, long orderId, long userId,
			final HirerInfo outInfo, INetCallBack callBack) {

		// The path holds order id, member id, page index and page size in that order.
		String urlFormat = "/order/renterInfo/%s/%s/%s/%s";
		// Logs the path template with placeholder names, not the actual ids.
		Logger.i("/order/renterInfo/{orderId}/{memberId}/{pageIndex}/{pageSize}");
		// Page index and size are fixed at "0" and "10", so at most one page of comments is
		// requested. For orderId 5 and userId 9 the URL is "/order/renterInfo/5/9/0/10".
		String relativeUrl = String.format(urlFormat, String.valueOf(orderId), String.valueOf(userId), "0",
				"10");
		// The user id is sent a second time as a parameter built by getMemberIdParams, besides its
		// place in the path.
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getMemberIdParams(userId),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						HirerInfoResData resData = null;
						try {
							resData = gson.fromJson(responseString, HirerInfoResData.class);
							if (resData.isSuccess()) {
								// A temporary HirerInfo is built from the member, comment count,
								// score and comment list, then copied into outInfo. The caller's
								// reference keeps pointing at the same object.
								outInfo.copyFrom(new HirerInfo(resData.getMember(), resData.getCommentNum(),

								resData.getScore(), resData.getCommentList()));
							}
						} catch (JsonSyntaxException e) {
							resData = new HirerInfoResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new HirerInfoResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);

	}

	/**
	 * 订单功能：获取 车主信息 ，报价列表
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param memberId
	 * @param orderId
	 * @param renterInfo
	 * @param callBack
	 */
	public void getRenterInfo(Context context, boolean isShow, String tag, long memberId, long orderId,
			final RenterInfo renterInfo, INetCallBack callBack) {

		// The member id comes first and the order id second, the reverse of the parameter order in
		// getHirerInfo's path.
		String urlFormat = "/order/ownerInfo/%s/%s";

		// Logs the path template for reference; the filled URL is not logged.
		Logger.i("==Wiki Define=-=->>>--/order/ownerInfo/{memberId}/{orderId}");

		String relativeUrl = String.format(urlFormat, String.valueOf(memberId), String.valueOf(orderId));

		httpAction(context, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest
				.getDefaultParams(), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				RenterInfoResData resData = null;
				try {
					resData = gson.fromJson(responseString, RenterInfoResData.class);
					if (resData.isSuccess()) {
						// Member, order reply and order accept data are bundled into a new
						// RenterInfo and copied into the caller's object only on success.
						renterInfo.copyFrom(new RenterInfo(resData.getMember(), resData
								.getOrderReply(), resData.getOrderAccept()));
					}
				} catch (JsonSyntaxException e) {
					resData = new RenterInfoResData();
					e.printStackTrace();
				} catch (Exception e) {
					resData = new RenterInfoResData();
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 获取车辆实时位置数据
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param carLocationInfo
	 * @param callBack
	 */
	public void getOrderCarLocationInfo(Context context, boolean isShow, String tag, long orderId,
			final CarLocationInfo carLocationInfo, INetCallBack callBack) {

		// The second path segment is the ordinal of MapType.eGaoDeMap, so reordering the constants
		// in MapType changes the URL sent.
		String urlFormat = "/order/orderLocation/%s/%s";

		Logger.i("==Wiki Define=-=->>>--/order/orderLocation/{orderId}/{mapType}");

		// For orderId 100 the URL is "/order/orderLocation/100/" followed by that ordinal.
		String relativeUrl = String.format(urlFormat, String.valueOf(orderId), String.valueOf(MapType.eGaoDeMap
				.ordinal()));

		httpAction(context, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest
				.getDefaultParams(), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				CarLocationInfoResData resData = null;
				try {
					resData = gson.fromJson(responseString, CarLocationInfoResData.class);
					if (resData.isSuccess()) {

						// Only the nested location object is copied into carLocationInfo; the rest
						// of the reply stays in the returned ResponseData.
						carLocationInfo.copyJsonFileds(resData.getLocation());
					}

				} catch (JsonSyntaxException e) {
					resData = new CarLocationInfoResData();
					e.printStackTrace();
				} catch (Exception e) {
					resData = new CarLocationInfoResData();
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 获取订单信息
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param outInfo
	 * @param callBack
	 */
	public void getOrderInfo(Context ctx, boolean isShow, String tag, long orderId,
			final MyOrderInfo outInfo, INetCallBack callBack) {

		// The order id goes out as a request parameter via getOrderIdParams. The reply's order
		// info is copied into the caller's MyOrderInfo.
		String relativeUrl = "/order/checkOrder";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest
				.getOrderIdParams(orderId), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				MyOrderInfoResData resData = null;
				try {
					resData = gson.fromJson(responseString, MyOrderInfoResData.class);
					if (resData.isSuccess()) {
						// outInfo is filled in place and only on success; a failed lookup leaves
						// whatever it held before.
						outInfo.copyJsonFileds(resData.getOrderInfo());

					}
				} catch (JsonSyntaxException e) {
					resData = new MyOrderInfoResData();
					e.printStackTrace();
				} catch (Exception e) {
					resData = new MyOrderInfoResData();
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 获取订单信息明细
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param outInfo
	 * @param callBack
	 */
	public void getOrderdetailInfo(Context ctx, boolean isShow, String tag, long orderId,
			final MyOrderDetail outInfo, INetCallBack callBack) {

		// Uses the same parameter builder as getOrderInfo but a different path, and reads a
		// four-part detail reply.
		String relativeUrl = "/order/orderDetail";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest
				.getOrderIdParams(orderId), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				MyOrderDetailResData resData = null;
				try {
					resData = gson.fromJson(responseString, MyOrderDetailResData.class);
					if (resData.isSuccess()) {
						// The order, car, violation and sum parts are combined into a new
						// MyOrderDetail, then copied into outInfo in one step.
						outInfo.copyJsonFileds(new MyOrderDetail(resData.getOrderDetail(), resData
								.getCarDetail(), resData.getViolateDetail(), resData.getSumDetail()));

					}
				} catch (JsonSyntaxException e) {
					resData = new MyOrderDetailResData();
					e.printStackTrace();
				} catch (Exception e) {
					resData = new MyOrderDetailResData();
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 展示车主车辆
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param carLocationInfo
	 * @param callBack
	 */
	public void getMyCarLocationInfo(Context context, boolean isShow, String tag, long carId,
			final CarLocationInfo carLocationInfo, INetCallBack callBack) {

		// The first path segment holds the car id and the second the map type ordinal, mirroring
		// getOrderCarLocationInfo.
		String urlFormat = "/car/myCarLocation/%s/%s";

		Logger.i("==Wiki Define=-=->>>--/car/myCarLocation/{orderId}/{mapType}");

		// For carId 7 the URL is "/car/myCarLocation/7/" followed by the MapType.eGaoDeMap
		// ordinal.
		String relativeUrl = String.format(urlFormat, String.valueOf(carId), String.valueOf(MapType.eGaoDeMap
				.ordinal()));

		httpAction(context, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest
				.getDefaultParams(), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				CarLocationInfoResData resData = null;
				try {
					resData = gson.fromJson(responseString, CarLocationInfoResData.class);
					if (resData.isSuccess()) {

						// Parsed with the same CarLocationInfoResData type as the order location,
						// so both screens can share one CarLocationInfo model.
						carLocationInfo.copyJsonFileds(resData.getLocation());
					}

				} catch (JsonSyntaxException e) {
					resData = new CarLocationInfoResData();
					e.printStackTrace();
				} catch (Exception e) {
					resData = new CarLocationInfoResData();
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	// ----------------------[个人中心功能 begin]-----------------------------------------------
	/**
	 * 注册，获取验证码
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param phoneNum
	 * @param callBack
	 */
	public void getRegCheckCode(Context context, boolean isShow, String tag, String phoneNum,
			INetCallBack callBack) {
		// Asks the server to send a code to phoneNum. The reply is only checked for success, so
		// the code itself never reaches the app.
		String relativeUrl = "/member/register/securityCode";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getRegCheckCode(
				phoneNum), new DefaultParser(), callBack);
	}

	/***
	 * 登录
	 * 
	 * @param tag
	 * @param phoneNum
	 * @param password
	 * @param outUser
	 * @param callBack
	 */
	public void doLogin(Context context, boolean isShow, String tag, String phoneNum, String password,
			final User outUser, INetCallBack callBack) {
		// On success, UserParser in eLogin mode copies the session into outUser and also calls
		// GlobalInfo.login with the user's refresh token.
		String relativeUrl = "/member/login";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.doLogin(phoneNum,
				password), new UserParser(outUser, UserParseType.eLogin), callBack);
	}

	/**
	 * 忘记密码：获取验证码
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param phoneNum
	 * @param callBack
	 */
	public void getFindPasswordCheckCode(Context context, boolean isShow, String tag, String phoneNum,
			INetCallBack callBack) {
		// Same request shape as the registration code request, on the forgotten-password path.
		String relativeUrl = "/member/forgetpassword/securityCode";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getFindPasswordCheckCode(phoneNum), new DefaultParser(), callBack);
	}

	/**
	 * 注册
	 * 
	 * @param inAndOutUser
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param callBack
	 */
	public void doRegister(Context context, boolean isShow, String tag, final User inAndOutUser,
			INetCallBack callBack) {
		// The same User object supplies the registration fields and then receives the session
		// fields, after which the eLogin mode logs it in globally.
		String relativeUrl = "/member/register";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest
				.doRegister(inAndOutUser), new UserParser(inAndOutUser, UserParseType.eLogin), callBack);
	}

	/**
	 * 注销，登出
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param callBack
	 */
	public void doLogout(Context context, boolean isShow, String tag, INetCallBack callBack) {
		// Sent as DELETE with the parameters from doLogout.
		String relativeUrl = "/member/logout";
		httpAction(context, isShow, tag, HttpRequestType.eDelete, relativeUrl, HttpRequest.doLogout(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {
						// Only JsonSyntaxException is caught in this parser, so any other
						// exception leaves parse without producing a ResponseData.
						Gson gson = new Gson();
						ResponseData resData = null;
						try {
							resData = gson.fromJson(responseString, ResponseData.class);
							if (resData.isSuccess()) {
								// The global session is cleared only when the server confirms; if
								// the request fails, the app stays logged in locally.
								GlobalInfo.getInstance().logOut();
							}
						} catch (JsonSyntaxException e) {
							resData = new ResponseData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 忘记密码：验证证验码并修改密码
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param phoneNum
	 * @param newPassword
	 * @param checkCode
	 * @param callBack
	 */
	public void doResetPassword(Context context, boolean isShow, String tag, String phoneNum,
			String newPassword, String checkCode, final User outUser, INetCallBack callBack) {
		// A PUT carrying phone, new password and check code. eLogin mode means a successful reset
		// also logs the user in with the returned session.
		String relativeUrl = "/member/password";
		httpAction(context, isShow, tag, HttpRequestType.ePut, relativeUrl, HttpRequest.doResetPassword(
				phoneNum, newPassword, checkCode), new UserParser(outUser, UserParseType.eLogin), callBack);
	}

	/**
	 * 获取用户个人信息
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param outUser
	 * @param callBack
	 */
	public void getUserInfo(Context context, boolean isShow, String tag, final User outUser,
			INetCallBack callBack) {
		// eSave mode stores the refreshed user in GlobalInfo without calling login, so the stored
		// refresh token is not passed to login again.
		String relativeUrl = "/member/session";
		httpAction(context, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getUserInfo(),
				new UserParser(outUser, UserParseType.eSave), callBack);
	}

	/****
	 * 车主：第一部验证 注册车辆，添加 车辆基本信息
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param info
	 * @param callBack
	 */
	public void doRentCarFirst(Context context, boolean isShow, String tag, final CarInfo info,
			INetCallBack callBack) {
		// First step of listing a car. The reply carries the new car's id, which later calls such
		// as price and image uploads need.
		String relativeUrl = "/car/carBaseInfo";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest
				.getRentCatFirstParams(info), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				IDResData resData = null;
				try {
					resData = gson.fromJson(responseString, IDResData.class);
					if (resData.isSuccess()) {
						// The id is stored only when it is greater than zero. A result of 0 or
						// below leaves info's earlier id untouched, even on success.
						if (resData.getResult() > 0) {
							info.setId(resData.getResult());
						}
					}
				} catch (JsonSyntaxException e) {
					resData = new IDResData();
					e.printStackTrace();
				} catch (Exception e) {
					resData = new IDResData();
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 获取上次填写的车辆信息
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param myOnAuditCarInfo
	 * @param callBack
	 */
	public void doLastRentCar(Context context, boolean isShow, String tag,
			final MyOnAuditCarInfo myOnAuditCarInfo, INetCallBack callBack) {
		// Posts with default parameters and reads back the car that is still under audit, so an
		// unfinished form can be refilled.
		String relativeUrl = "/car/myOnAuditCar";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						CarInfoResData resData = null;
						try {
							resData = gson.fromJson(responseString, CarInfoResData.class);
							if (resData.isSuccess()) {
								// copyFullFrom takes the whole audit record, unlike the
								// field-level copies used elsewhere.
								myOnAuditCarInfo.copyFullFrom(resData.getAuditCarInfo());
							}

						} catch (JsonSyntaxException e) {
							resData = new CarInfoResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new CarInfoResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 设置，关注车辆
	 * 
	 * @param carId
	 * @param callBack
	 */
	public void doFollowCar(Context context, boolean isShow, String tag, long carId, INetCallBack callBack) {
		// Follow and unfollow build identical parameters with getFollowCarParams; only the path
		// decides which action happens.
		String relativeUrl = "/car/carRecord";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest
				.getFollowCarParams(carId), new DefaultParser(), callBack);
	}

	/**
	 * 设置 删除关注车辆
	 * 
	 * @param carId
	 * @param callBack
	 */
	public void doCancelFollowCar(Context context, boolean isShow, String tag, long carId,
			INetCallBack callBack) {
		// Sent as a POST on its own path rather than as a DELETE on the follow path.
		String relativeUrl = "/car/unCarRecord";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest
				.getFollowCarParams(carId), new DefaultParser(), callBack);
	}

	/**
	 * 获取关注车辆列表
	 * 
	 * @param pageInfo
	 * @param outList
	 * @param callBack
	 */
	public void getFollowCarList(Context context, boolean isShow, String tag, final PageInfo pageInfo,
			final LatLonPoint point, final ArrayList<FollowCar> outList, INetCallBack callBack) {
		// Page info and the caller's coordinates are both folded into the GET parameters by
		// getFollowsCarParams.
		String relativeUrl = "/car/carCollectionList";
		httpAction(context, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getFollowsCarParams(
				pageInfo, point), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				ArrayFollowCarResData resData = null;
				try {
					resData = gson.fromJson(responseString, ArrayFollowCarResData.class);
					if (resData.isSuccess()) {
						// Followed cars are appended with nulls skipped, so paging works by
						// calling again with the next page on the same list.
						for (FollowCar followCar : resData.getFollowCarList()) {
							if (followCar != null) {
								outList.add(followCar);
							}
						}
					}
					// This runs after the success check rather than inside it. Even a failed reply
					// resets the loaded total to the list's current size, for example 20 when two
					// pages are already held.
					pageInfo.setLoadedTotal(outList.size());
				} catch (JsonSyntaxException e) {
					resData = new ArrayFollowCarResData();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 校验密码是否正确
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param password
	 * @param callBack
	 */
	public void doVerificationPassword(Context context, boolean isShow, String tag, String password,
			INetCallBack callBack) {
		// Posts the password for checking. The answer comes only through the success flag of the
		// DefaultParser result.
		String relativeUrl = "/member/password/verify";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getPasswordParams(password), new DefaultParser(), callBack);
	}

	/**
	 * 评论租车方
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param appraise
	 * @param callBack
	 */
	public void addAppraiseForHirer(Context context, boolean isShow, String tag, AppraiseForHirer appraise,
			INetCallBack callBack) {
		// Builds the comment body from the AppraiseForHirer model and posts it; nothing from the
		// reply is kept.
		String relativeUrl = "/member/comment";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest
				.getAppraiseParams(appraise), new DefaultParser(), callBack);
	}

	/**
	 * 评论车辆
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param appraise
	 * @param callBack
	 */
	public void addAppraiseForCar(Context context, boolean isShow, String tag, AppraiseForCar appraise,
			INetCallBack callBack) {
		// Same flow as the hirer comment, on the car comment path with its own parameter builder.
		String relativeUrl = "/car/carComment";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest
				.getAppraiseForCarParams(appraise), new DefaultParser(), callBack);
	}

	/**
	 * 添加 并获取优惠券数据
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param code
	 * @param outList
	 * @param callBack
	 */
	public void addDiscountCode(Context context, boolean isShow, String tag, DiscountCode code,
			final ArrayList<DiscountCode> outList, INetCallBack callBack) {
		// A PUT that adds the code and returns the resulting list. The returned codes are appended
		// to outList rather than replacing it.
		String relativeUrl = "/promotion/owner";
		httpAction(context, isShow, tag, HttpRequestType.ePut, relativeUrl, HttpRequest
				.getDiscountCodeParams(code), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				DiscountCodeResData resData = null;
				try {
					resData = gson.fromJson(responseString, DiscountCodeResData.class);
					if (resData.isSuccess()) {
						// Null entries are skipped. Clear outList first if it should show only
						// this reply.
						for (DiscountCode discountCode : resData.getDiscountCodeList()) {
							if (discountCode != null) {
								outList.add(discountCode);
							}
						}

					}
				} catch (JsonSyntaxException e) {
					resData = new DiscountCodeResData();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 获取优惠码的状态
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param code
	 * @param callBack
	 */
	public void doCheckDiscountCodeStatus(Context context, boolean isShow, String tag,
			final DiscountCode code, INetCallBack callBack) {
		// The code's id forms the middle path segment. For id 7 the URL is "/promotion/7/status".
		String urlFormat = "/promotion/%s/status";
		String relativeUrl = String.format(urlFormat, String.valueOf(code.getId()));
		httpAction(context, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						DiscountCodeStatusResData resData = null;
						try {
							resData = gson.fromJson(responseString, DiscountCodeStatusResData.class);
							if (resData.isSuccess()) {
								// The reply's result is written back onto the same DiscountCode
								// passed in, so the caller reads the status from its own object.
								code.setDiscountStatus(resData.getResult());
							}

						} catch (JsonSyntaxException e) {
							resData = new DiscountCodeStatusResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 获取优惠码列表
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param pageInfo
	 * @param outList
	 * @param callBack
	 */
	public void getDiscountCodeList(Context context, boolean isShow, String tag, final PageInfo pageInfo,
			final ArrayList<DiscountCode> outList, INetCallBack callBack) {
		// Page index comes before size here. For page 2 and size 20 the URL is
		// "/promotion/pageIndex/2/pageSize/20".
		String urlFormat = "/promotion/pageIndex/%s/pageSize/%s";
		// The PageInfo values are formatted directly through %s, which renders the same digits as
		// the String.valueOf calls used in the other methods.
		String relativeUrl = String.format(urlFormat, pageInfo.getPage(), pageInfo.getSize());
		httpAction(context, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						DiscountCodeResData resData = null;
						try {
							resData = gson.fromJson(responseString, DiscountCodeResData.class);
							if (resData.isSuccess()) {
								for (DiscountCode discountCode : resData.getDiscountCodeList()) {
									if (discountCode != null) {
										outList.add(discountCode);
									}
								}

							}
							// As in getFollowCarList, the loaded total is updated outside the
							// success check, so it always matches outList's size after parsing.
							pageInfo.setLoadedTotal(outList.size());
						} catch (JsonSyntaxException e) {
							resData = new DiscountCodeResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);

	}

	/**
	 * 提现
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param accountCrash
	 * @param iNetCallBack
	 */
	public void AccountOutCrash(Context context, boolean isShow, String tag, AccontOutCrash accountCrash,
			INetCallBack iNetCallBack) {
		// Posts the withdrawal built from AccontOutCrash. The result is reported only through the
		// callback.
		String relativeUrl = "/member/withdraw";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest
				.accountOutCrahParams(accountCrash), new DefaultParser(), iNetCallBack);
	}

	/**
	 * 上传用户头像
	 * 
	 * @param context
	 * @param isShow
	 * @param tag
	 * @param resPath
	 * @param callBack
	 */
	public void uploadAvatar(Context context, boolean isShow, String tag, final String resPath,
			INetCallBack callBack) {
		// updateAvatar builds the request from the local file path. The same path is later stored
		// as the avatar.
		String relativeUrl = "/member/photo";
		httpAction(context, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.updateAvatar(
				resPath), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {
				Gson gson = new Gson();
				ResponseData resData = null;
				try {
					resData = gson.fromJson(responseString, ResponseData.class);
					if (resData.isSuccess()) {
						// On success the global user's avatar is set to the local resPath, not to
						// any URL in the reply. The user is then stored back through setUser so
						// the change persists.
						User user = GlobalInfo.getInstance().getUser();
						user.setAvatar(resPath);
						GlobalInfo.getInstance().setUser(user);
					}
				} catch (JsonSyntaxException e) {
					resData = new ResponseData();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 上传图片
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param authType
	 * @param picPath
	 * @param callback
	 */
	public void doUploadPic(Context ctx, boolean isShow, String tag, AuthType authType, String picPath,
			final StringBuilder outPath, INetCallBack callback) {
		// addImageParam, inherited from BaseHTTPClient, adds the file at picPath, tagged by
		// authType, onto the parameters from doUploadPic.
		String url = "/file/upload";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, addImageParam(HttpRequest.doUploadPic(),
				authType, picPath), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				UploadResData resData = null;
				try {
					resData = gson.fromJson(responseString, UploadResData.class);
					if (resData.isSuccess()) {
						// The server URL is appended to the caller's StringBuilder, so the caller
						// should pass an empty one; otherwise the URL is joined onto the text
						// already there.
						outPath.append(resData.getUrl());

					}
				} catch (JsonSyntaxException e) {
					resData = new UploadResData();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resData;
			}
		}, callback);
	}

	/**
	 * 上传车辆图片
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carPics
	 * @param callback
	 */
	public void doUploadCarPic(Context ctx, boolean isShow, String tag, ArrayList<CarPic> carPics,
			INetCallBack callback) {

		// Posts the metadata of the car's pictures as built by getUploadCarPicParams. The reply is
		// only checked for success.
		String url = "/car/carImage";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest.getUploadCarPicParams(carPics),
				new DefaultParser(), callback);
	}

	/**
	 * 更新当前用户的 clientId
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param clientId
	 * @param callback
	 */
	public void doUpdateUserInfo(Context ctx, boolean isShow, String tag, String clientId,
			INetCallBack callback) {

		// A PUT on the current member that sends only the client id, leaving other profile fields
		// to the server.
		String url = "/member/current";
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, url, HttpRequest.getClientIdParams(clientId),
				new DefaultParser(), callback);
	}

	/**
	 * 上传让客的鉴定图片/身份证，更新让客状态
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param authPics
	 * @param callback
	 */
	public void doUploadAuthPics(Context ctx, boolean isShow, String tag, ArrayList<AuthPic> authPics,
			INetCallBack callback) {

		// Posts the renter's certification pictures. On success the locally stored user is moved
		// to the submitted state.
		String url = "/member/authentication";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest
				.getUploadAuthPicParams(authPics), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				UploadResData resData = null;
				try {
					resData = gson.fromJson(responseString, UploadResData.class);
					if (resData.isSuccess()) {
						/**
						 * 成功后,当前让客状态为等待审核
						 */
						User user = GlobalInfo.getInstance().getUser();
						// The state is set locally from AuthStatus.eStatusHasSubmit without asking
						// the server again, so the app shows the submitted state at once.
						user.setRenterCert(AuthStatus.eStatusHasSubmit.getValue());
						// setUser is called again so the change is stored, not just applied to the
						// object returned by getUser.
						GlobalInfo.getInstance().setUser(user);
					}
				} catch (JsonSyntaxException e) {
					resData = new UploadResData();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resData;
			}
		}, callback);
	}

	/**
	 * 上传车辆鉴定图片
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param authPics
	 * @param callback
	 */
	public void doUploadCarAuthPics(Context ctx, boolean isShow, String tag,
			ArrayList<CarAuthPic> authPics, INetCallBack callback) {

		// Car certification pictures are posted with a DefaultParser; unlike the renter upload, no
		// local state changes.
		String url = "/car/carCertImage";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest
				.getUploadCarAuthPicParams(authPics), new DefaultParser(), callback);
	}

	/**
	 * 获取推荐车辆价格数据
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param suggestPrice
	 * @param callBack
	 */
	public void getSuggestCarPrice(Context ctx, boolean isShow, String tag, long carId,
			final SuggestPrice suggestPrice, INetCallBack callBack) {

		// The car id is in the path. For carId 42 the URL is "/car/carAdvicePrice/42".
		String urlFormat = "/car/carAdvicePrice/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(carId));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						SuggestPriceResData resData = null;
						try {
							resData = gson.fromJson(responseString, SuggestPriceResData.class);
							if (resData.isSuccess()) {
								// Only the suggested price is copied into the caller's
								// SuggestPrice.
								suggestPrice.setPrice(resData.getSuggestPrice());

							}
						} catch (JsonSyntaxException e) {
							resData = new SuggestPriceResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 设置租车价格
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carInfo
	 * @param callBack
	 */
	public void doSetRentCarPrice(Context ctx, boolean isShow, String tag, CarInfo carInfo,
			INetCallBack callBack) {
		// Posts the prices held in carInfo, as selected by getRentCarPriceParams. The same CarInfo
		// model also feeds doSetRevertCarPlace.
		String url = "/car/carRentPrice";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest.getRentCarPriceParams(carInfo),
				new DefaultParser(), callBack);
	}

	/**
	 * 设置 还车地点
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carInfo
	 * @param callBack
	 */
	public void doSetRevertCarPlace(Context ctx, boolean isShow, String tag, CarInfo carInfo,
			INetCallBack callBack) {
		// Posts the return address fields from carInfo. The reply carries nothing back.
		String url = "/car/carDealAddr";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest
				.getRevertCarPlaceParams(carInfo), new DefaultParser(), callBack);
	}

	/**
	 * 更新重新出租状态
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param isRent
	 * @param callBack
	 */
	public void doUpdateRentCarStatus(Context ctx, boolean isShow, String tag, long carId, boolean isRent,
			INetCallBack callBack) {

		// The boolean isRent is turned into request parameters by getRentCarStatusParams; the URL
		// stays fixed.
		String url = "/car/carRentState";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest.getRentCarStatusParams(carId,
				isRent), new DefaultParser(), callBack);
	}

	/**
	 * 汽车租赁功能：修改不可租时间段
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param time
	 * @param callBack
	 */
	public void doUpdateRentNotTime(Context ctx, boolean isShow, String tag, long carId, UnRentTime time,
			INetCallBack callBack) {
		// Posts one not-for-rent period for the car. Its encoding lives in
		// getRentCarUnRentTimeParams.
		String url = "/car/carRentTime";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest.getRentCarUnRentTimeParams(
				carId, time), new DefaultParser(), callBack);
	}

	/**
	 * 租赁功能：修改车辆说明
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param carDesc
	 * @param callBack
	 */
	public void modifyRentedCarDesc(Context ctx, boolean isShow, String tag, long carId, String carDesc,
			INetCallBack callBack) {
		// Posts the new description for the given car and only checks success.
		String url = "/car/carDesc";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest.getModifyRentedCarDescParams(
				carId, carDesc), new DefaultParser(), callBack);

	}

	/**
	 * 租赁功能：获取 我的车辆列表
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param outList
	 * @param callBack
	 */
	public void getMyCarList(Context ctx, boolean isShow, String tag, final ArrayList<MyCarInfo> outList,
			INetCallBack callBack) {
		// The member id comes from GlobalInfo at call time rather than from an argument, so this
		// needs a logged-in user.
		String urlFormat = "/car/myCar/%s";
		// For user id 12 the URL is "/car/myCar/12".
		String relativeUrl = String.format(urlFormat, String.valueOf(GlobalInfo.getInstance().getUserId()));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayMyCarResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayMyCarResData.class);
							if (resData.isSuccess()) {
								// Cars are appended with nulls dropped. There is no paging, so
								// clear outList before refreshing.
								for (MyCarInfo myCarInfo : resData.getList()) {
									if (myCarInfo != null) {
										outList.add(myCarInfo);
									}

								}

							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayMyCarResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 店铺功能：获取 车主店铺通知列表
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param outList
	 * @param callBack
	 */
	public void getNotifiCarList(Context ctx, boolean isShow, String tag,
			final ArrayList<CarNotiData> outList, INetCallBack callBack) {
		// A GET with default parameters; the server picks the member itself, since no id is sent.
		String url = "/notifyCenter/myNotifyListByMemberId";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, url, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayCarNotiResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayCarNotiResData.class);
							if (resData.isSuccess()) {
								// Notifications are appended in reply order, with nulls skipped.
								for (CarNotiData carData : resData.getList()) {
									if (carData != null) {
										outList.add(carData);
									}
								}

							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayCarNotiResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 获取让客认证结果
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param outList
	 * @param callBack
	 */
	public void queryHirerAuthStatus(Context ctx, boolean isShow, String tag,
			final ArrayList<AuthResult> outList, INetCallBack callBack) {
		// Like the notification list, the member is not named in the request; the path's last
		// segment is the literal text "memberId".
		String url = "/member/cert/memberId";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, url, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayAuthResultResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayAuthResultResData.class);
							if (resData.isSuccess()) {
								// Each certification result is appended to outList; null entries
								// are dropped.
								for (AuthResult authResult : resData.getCertList()) {
									if (authResult != null) {
										outList.add(authResult);

									}

								}

							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayAuthResultResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new ArrayAuthResultResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 获取最后一次车辆审核结果
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param outData
	 * @param callBack
	 */
	@Deprecated
	public void queryLastCarAuthStatus(Context ctx, boolean isShow, String tag,
			final CarAuthResult outData, INetCallBack callBack) {
		// Deprecated. It posts with default parameters and copies the audit record into outData on
		// success.
		String url = "/car/getCarApprove";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, url, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						CarAuthResData resData = null;
						try {
							resData = gson.fromJson(responseString, CarAuthResData.class);
							if (resData.isSuccess()) {
								// copyFromJsonFilds takes the nested car audit record, not the
								// whole reply.
								outData.copyFromJsonFilds(resData.getCarAudit());
							}
						} catch (JsonSyntaxException e) {
							resData = new CarAuthResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	// ----------[首页功能模块 begin]-----------------------------------

	/**
	 * 获取首页车辆列表
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param pageInfo
	 * @param seriesId
	 *            大于0 时按该值请求，否则按 0 请求
	 * @param lon
	 * @param lat
	 * @param mapMode
	 *            是否为地图的形式
	 * @param citycCode
	 * @param outList
	 * @param callBack
	 */
	public void getMainCarList(Context ctx, boolean isShow, String tag, final PageInfo pageInfo,
			Integer seriesId, Double lon, Double lat, boolean mapMode, String citycCode,
			final ArrayList<Object> outList, INetCallBack callBack) {

		// seriesId is an Integer that is unboxed for the comparison below, so it must not be null.
		String relativeUrl = null;
		// Both branches use the same seven-segment format and differ only in the third segment:
		// the series id when positive, otherwise 0.
		if (seriesId > 0) {
			String urlStrFormat = "/car/carList/%s/%s/%s/%s/%s/%s/%s";
			// For page 1, size 20, series 3, lon 116.4, lat 39.9 and mapMode true the URL is
			// "/car/carList/1/20/3/116.4/39.9/" followed by the map ordinal and "/1". A null lon
			// or lat is written as the text "null".
			relativeUrl = String.format(urlStrFormat, String.valueOf(pageInfo.getPage()), String
					.valueOf(pageInfo.getSize()), String.valueOf(seriesId), String.valueOf(lon), String
					.valueOf(lat), String.valueOf(MapType.eGaoDeMap.ordinal()), String
					.valueOf(mapMode ? 1 : 0));

		} else {
			String urlStrFormat = "/car/carList/%s/%s/%s/%s/%s/%s/%s";
			relativeUrl = String.format(urlStrFormat, String.valueOf(pageInfo.getPage()), String
					.valueOf(pageInfo.getSize()), String.valueOf(0), String.valueOf(lon),
					String.valueOf(lat), String.valueOf(MapType.eGaoDeMap.ordinal()), String
							.valueOf(mapMode ? 1 : 0));
		}

		// POST with the city code as the only request parameter; everything else is in the path.
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getCarListParams(citycCode), new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayMainCarResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayMainCarResData.class);
							if (resData.isSuccess()) {
								/**
								 * 这里分别获取到机场接送机的数据，车辆的数据
								 */
								int airportLen = 0;
								int carLen = 0;
								ArrayList<CarSpecial> carSpecials = resData.getAirport();
								// Airport entries go into outList before any cars, so the list
								// mixes CarSpecial and Car objects, airports first.
								if (carSpecials != null) {
									for (CarSpecial object : carSpecials) {
										if (object != null) {
											airportLen++;
											outList.add(object);

										}
									}
								}
								// The fully qualified model.bean Car is needed because Car alone
								// refers to the imported newbean class.
								for (com.galnemex.frame.model.bean.Car car : resData.getCarList()) {
									if (car != null) {
										carLen++;
										outList.add(car);
									}
								}
								// The loaded total is the larger of the two counts for this page,
								// not the list size. With 3 airports and 8 cars it becomes 8.
								pageInfo.setLoadedTotal((airportLen < carLen) ? carLen : airportLen);
							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayMainCarResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	// ----------[首页功能模块 end]-----------------------------------

	// ----------[获取口碑信息]--------------------------------------------

	/**
	 * 获取口碑 [被租方的车辆评论]
	 * 
	 * @param isShow
	 * @param tag
	 * @param memberId
	 * @param pageInfo
	 * @param outList
	 * @param callBack
	 */
	public void getAppraisedForHirerList(Context ctx, boolean isShow, String tag, long memberId,
			final PageInfo pageInfo, final ArrayList<AppraiseForHirer> outList, INetCallBack callBack) {
		// For memberId 5, page 1 and size 10 the URL is
		// "/member/comment/renter/5/pageIndex/1/pageSize/10".
		String urlFormat = "/member/comment/renter/%s/pageIndex/%s/pageSize/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(memberId), String.valueOf(pageInfo
				.getPage()), String.valueOf(pageInfo.getSize()));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayAppraiseForHirerResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayAppraiseForHirerResData.class);
							if (resData.isSuccess()) {
								// Comments are appended with nulls skipped, so paging keeps
								// growing the same list.
								for (AppraiseForHirer appraise : resData.getCommentlist()) {
									if (appraise != null) {
										outList.add(appraise);
									}
								}
							}
							// Updated after the success check, so a failed page still sets the
							// total to the list's current size.
							pageInfo.setLoadedTotal(outList.size());
						} catch (JsonSyntaxException e) {
							resData = new ArrayAppraiseForHirerResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 获取口碑 [被租的车辆评论]
	 * 
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param pageInfo
	 * @param outList
	 * @param callBack
	 */
	public void getAppraiseForCarList(Context ctx, boolean isShow, String tag, long carId,
			final PageInfo pageInfo, final ArrayList<AppraiseForCar> outList, INetCallBack callBack) {
		// The order is car id, page, size. For carId 42, page 1 and size 10 the URL is
		// "/car/carCommentList/42/1/10".
		String urlFormat = "/car/carCommentList/%s/%s/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(carId),
				String.valueOf(pageInfo.getPage()), String.valueOf(pageInfo.getSize()));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayAppraiseForCarResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayAppraiseForCarResData.class);
							if (resData.isSuccess()) {
								for (AppraiseForCar appraise : resData.getCommentlist()) {
									if (appraise != null) {
										outList.add(appraise);
									}
								}
							}
							// Same rule as the hirer comments: the loaded total always equals
							// outList's size after parsing.
							pageInfo.setLoadedTotal(outList.size());
						} catch (JsonSyntaxException e) {
							resData = new ArrayAppraiseForCarResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	// ----------[获取口碑信息]--------------------------------------------

	/**
	 * 获取附近车辆列表
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param lon
	 * @param lat
	 * @param city
	 * @param outCars
	 * @param callBack
	 */
	public void getNearbyCars(Context ctx, boolean isShow, String tag, Double lon, Double lat,
			String city, final NearbyCar outCars, INetCallBack callBack) {

		// Same carList endpoint as getMainCarList, with page, size and series fixed at -1 and the
		// last segment at 1. For lon 116.4 and lat 39.9 the URL is
		// "/car/carList/-1/-1/-1/116.4/39.9/" followed by the map ordinal and "/1".
		String urlFormat = "/car/carList/-1/-1/-1/%s/%s/%s/1";
		String relativeUrl = String.format(urlFormat, String.valueOf(lon), String.valueOf(lat), String
				.valueOf(MapType.eGaoDeMap.ordinal()));
		// The city goes in as the city-code parameter through the same builder as the main list.
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl,
				HttpRequest.getCarListParams(city), new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ArrayNearbyCarResData resData = null;
						try {
							resData = gson.fromJson(responseString, ArrayNearbyCarResData.class);
							if (resData.isSuccess()) {
								// setCars hands over the reply's list in one call instead of
								// appending, so each call replaces what the caller sees.
								outCars.setCars(resData.getResultCarList());
							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayNearbyCarResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	// ---- [获取车辆详情 start]

	/**
	 * 或获取车辆详情
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param outInfo
	 * @param callBack
	 */
	public void getCarInfoDetail(Context ctx, boolean isShow, String tag, long carId,
			final CarInfoDetail outInfo, INetCallBack callBack) {

		// For carId 42 the URL is "/car/carDetail/42".
		String urlFormat = "/car/carDetail/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(carId));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						CarInfoDetailResData resData = null;
						try {
							resData = gson.fromJson(responseString, CarInfoDetailResData.class);
							if (resData.isSuccess()) {
								// Only the nested car detail is copied into outInfo; it is filled
								// in place.
								outInfo.copyJsonFiled(resData.getCarDetail());
							}
						} catch (JsonSyntaxException e) {
							resData = new CarInfoDetailResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	// ---- [获取车辆详情 end]

	// --- [预定车辆 start]

	/**
	 * 预订车辆前，设置日历
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param outList
	 * @param callBack
	 */
	@Deprecated
	public void doReserveCar(Context ctx, boolean isShow, String tag, long carId,
			final ArrayList<UnRentTime> outList, INetCallBack callBack) {
		// Deprecated. The car id is sent as a parameter, and the reply's occupied periods are read
		// as UnRentTime entries.
		String derectorUrl = "/order/renter/rentTimeSection";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, derectorUrl,
				HttpRequest.getCarIdParams(carId), new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {
						Gson gson = new Gson();
						ArrayOrderInfoResData resData = null;
						try {

							resData = gson.fromJson(responseString, ArrayOrderInfoResData.class);
							if (resData.isSuccess()) {
								// Each period from the order union list is appended, with nulls
								// skipped.
								for (UnRentTime time : resData.getOrderUnionlist()) {
									if (time != null) {
										outList.add(time);
									}
								}
							}
						} catch (JsonSyntaxException e) {
							resData = new ArrayOrderInfoResData();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 提交租车订单,铺货订单详情信息
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param beginTime
	 * @param endTime
	 * @param discountCodeId
	 * @param outInfo
	 * @param callBack
	 */
	public void doSubmitOrder(Context ctx, boolean isShow, String tag, Long carId, Long beginTime,
			Long endTime, long discountCodeId, OrderInfo outInfo, INetCallBack callBack) {

		// A GET that prices an order before it exists. OrderInfoParse copies the computed order
		// fields into outInfo.
		String relativeUrl = "/order/renter/orderComputeRentPay";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl,
				HttpRequest.getSubmitOrderParams(carId, beginTime, endTime, discountCodeId),
				new OrderInfoParse(outInfo), callBack);
	}

	/**
	 * 租赁板块：点击预定，生成并获取订单
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param carId
	 * @param discountCodeId
	 * @param info
	 * @param outOrderId
	 * @param callBack
	 */
	public void doBuildOrder(Context ctx, boolean isShow, String tag, Long carId, long discountCodeId,
			OrderInfo info, final OrderResData.OrderId outOrderId, INetCallBack callBack) {

		// Turns the priced OrderInfo, car and discount into a real order. Only the new order id is
		// read back.
		String relativeUrl = "/order/renter/generateOrder";
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, relativeUrl, HttpRequest.getBuildOrderParams(
				carId, discountCodeId, info), new IParser() {

			@Override
			public ResponseData parse(int statusCode, Header[] headers, String responseString) {

				Gson gson = new Gson();
				OrderResData resData = null;
				try {
					resData = gson.fromJson(responseString, OrderResData.class);
					if (resData.isSuccess()) {
						// The id is written into the caller's OrderId holder and is meant to be
						// passed to doPayOrder.
						outOrderId.setOrderId(resData.getOrderId());
					}

				} catch (JsonSyntaxException e) {
					resData = new OrderResData();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resData;
			}
		}, callBack);
	}

	/**
	 * 租赁板块：付款
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param callBack
	 */
	public void doPayOrder(Context ctx, boolean isShow, String tag, Long orderId, INetCallBack callBack) {

		// The order id forms the last path segment of a PUT. For orderId 88 the URL is
		// "/order/renter/affirmPay/88".
		String urlFormat = "/order/renter/affirmPay/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(orderId));
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, relativeUrl, HttpRequest.getDefaultParams(),
				new DefaultParser(), callBack);
	}

	/**
	 * 获取付款的订单预授权 信息
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param outInfo
	 * @param callBack
	 */
	public void getPayOrderPreAuthList(Context ctx, boolean isShow, String tag, Long orderId,
			final OrderPayPreAuth outInfo, INetCallBack callBack) {

		// For orderId 88 the URL is "/order/orderPreAuth/88".
		String urlFormat = "/order/orderPreAuth/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(orderId));
		// Logs the path template only; the filled URL is not logged.
		Logger.i("==Wiki Define=-=->>>--" + "/order/orderPreAuth/(orderId)");
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						OrderPayPreAuthResData resData = null;
						try {
							resData = gson.fromJson(responseString, OrderPayPreAuthResData.class);
							if (resData.isSuccess()) {
								// The list, pay state, minutes left and current item are packed
								// into a new OrderPayPreAuth, then copied into outInfo.
								outInfo.copyJsonFileds(new OrderPayPreAuth(
										resData.getPreAuthList(), resData.getPayState(),
										resData.getMinuteLeft(), resData.getCurrentPreAuth()));

							}

						} catch (JsonSyntaxException e) {
							resData = new OrderPayPreAuthResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new OrderPayPreAuthResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 获取租客是否违章，违规数据
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param violationPay
	 * @param callBack
	 */
	public void getRenterAccountRemainingSum(Context ctx, boolean isShow, String tag, Long orderId,
			final ViolationPay violationPay, INetCallBack callBack) {
		// For orderId 88 the URL is "/order/owner/damageDetail/orderId/88".
		String urlFormat = "/order/owner/damageDetail/orderId/%s";
		String relativeUrl = String.format(urlFormat, String.valueOf(orderId));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, relativeUrl, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ViolationPayResData resData = null;
						try {
							resData = gson.fromJson(responseString, ViolationPayResData.class);
							if (resData.isSuccess()) {
								// Both the amount and the violation pay are copied.
								// getHirerViolationCost, by contrast, sets only the violation pay.
								violationPay.copyForm(new ViolationPay(resData.getAmount(), resData
										.getViolationPay()));
							}

						} catch (JsonSyntaxException e) {
							resData = new ViolationPayResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new ViolationPayResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	// --- [获取订单列表数据 start]

	/**
	 * 获取订单列表
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param isHirer
	 * @param orderType
	 * @param info
	 * @param outList
	 * @param callBack
	 */
	public void getOrderList(Context ctx, boolean isShow, String tag, boolean isHirer, OrderType orderType,
			PageInfo info, ArrayList<Order> outList, INetCallBack callBack) {

		// Routes by role. Both delegates parse with OrderListParse, so outList and info are filled
		// the same way and only the path and parameter builder differ.
		if (isHirer) {
			// 租客
			getHirerOrderList(ctx, isShow, tag, orderType, info, outList, callBack);

		} else {
			// 车主
			getRenterOrderList(ctx, isShow, tag, orderType, info, outList, callBack);
		}
	}

	/**
	 * 个人中心：获取订单详情 [包括租车的订单详情（进行中的显示，成功的显示，）]
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param outOrder
	 * @param callBack
	 */
	public void getOrderDetail(Context ctx, boolean isShow, String tag, long orderId,
			final OrderInfo outOrder, INetCallBack callBack) {

		// Same path as getOrderInfo, but with the getOrderDetail parameter builder and
		// OrderInfoParse, so the reply fills an OrderInfo instead.
		String checkOrder = "/order/checkOrder";
		// Logs only the fixed path.
		Logger.i(checkOrder);
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, checkOrder,
				HttpRequest.getOrderDetail(orderId), new OrderInfoParse(outOrder), callBack);
	}

	// 租客获取订单列表
	private void getHirerOrderList(Context ctx, boolean isShow, String tag, OrderType orderType,
			PageInfo pageInfo, ArrayList<Order> outList, INetCallBack callBack) {

		// Renter-side list; type and paging become GET parameters through getHirerOrderListParams.
		String derectorUrl = "/order/renter/orderList";

		// One OrderListParse per request holds the caller's list and page info until the reply
		// arrives.
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, derectorUrl, HttpRequest.getHirerOrderListParams(
				orderType, pageInfo), new OrderListParse(outList, pageInfo), callBack);
	}

	// 车主获取订单列表
	private void getRenterOrderList(Context ctx, boolean isShow, String tag, OrderType orderType,
			PageInfo pageInfo, ArrayList<Order> outList, INetCallBack callBack) {

		// Owner-side list with its own parameter builder. It is parsed the same way as the renter
		// list.
		String urlStr = "/order/owner/orderList";

		httpAction(ctx, isShow, tag, HttpRequestType.eGet, urlStr, HttpRequest.getRenterOrderListParams(
				orderType, pageInfo), new OrderListParse(outList, pageInfo), callBack);
	}

	/**
	 * 个人中心取消订单，仅租客一方会发出请求
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param isHirer
	 *            是否是租客
	 * @param orderId
	 *            订单的ID号
	 * @param orderStatus
	 *            订单的状态标记
	 * @param callBack
	 */
	public void doCancelOrder(Context ctx, boolean isShow, String tag, boolean isHirer, long orderId,
			int orderStatus, INetCallBack callBack) {

		// Only a hirer sends a request. With isHirer false nothing is sent and callBack is never
		// invoked.
		if (isHirer) {

			doHirerCancelOrder(ctx, isShow, tag, orderId, orderStatus, callBack);
		}
	}

	// 租客取消订单
	private void doHirerCancelOrder(Context ctx, boolean isShow, String tag, long orderId, int orderStatus,
			INetCallBack callBack) {
		// For orderId 88 and status 2 the URL is "/order/renter/cancelOrder/88/2".
		String urlStrFormat = "/order/renter/cancelOrder/%s/%s";
		String derectorUrl = String.format(urlStrFormat, String.valueOf(orderId), String
				.valueOf(orderStatus));
		// A PUT with default parameters; both values travel in the path.
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, derectorUrl, HttpRequest.getDefaultParams(),
				new DefaultParser(), callBack);
	}

	/**
	 * 个人中心 //租客确认取车
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param outInfo
	 * @param callBack
	 */
	public void doHirerObtainCar(Context ctx, boolean isShow, String tag, long orderId,
			OrderInfo outInfo, INetCallBack callBack) {
		// The PUT's reply is read as an order, so outInfo reflects the order's state after pickup.
		String affirmObtainCarUrl = "/order/renter/affirmGainCar";
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, affirmObtainCarUrl, HttpRequest
				.getHirerObtainCarParams(orderId), new OrderInfoParse(outInfo), callBack);
	}

	/**
	 * 个人中心 //租客确认还车
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param callBack
	 */
	public void doHirerRevertCar(Context ctx, boolean isShow, String tag, long orderId,
			INetCallBack callBack) {
		// Reuses the getOrderDetail parameter builder to send the order id. The reply is only
		// checked for success.
		String affirmReturnCarUrl = "/order/renter/affirmReturnCar";
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, affirmReturnCarUrl, HttpRequest
				.getOrderDetail(orderId), new DefaultParser(), callBack);
	}

	/**
	 * 个人中心 //租客延时还车
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param delayTime
	 * @param delayCost
	 * @param delayInsuranceCost
	 * @param callBack
	 */
	public void doApplyDelayRevertCar(Context ctx, boolean isShow, String tag, long orderId,
			long delayTime, int delayCost, int delayInsuranceCost, INetCallBack callBack) {
		// The order id, delay time, cost and insurance cost are all sent as parameters of one PUT.
		String delayOrderUrl = "/order/renter/delayOrder";
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, delayOrderUrl, HttpRequest
				.getDelayRevertCarParams(orderId, delayTime, delayCost, delayInsuranceCost),
				new DefaultParser(), callBack);
	}

	/**
	 * 车主同意或者拒绝订单
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param isAgree
	 * @param reason
	 * @param callBack
	 */
	public void doRenterAgreeOrRefuse(Context ctx, boolean isShow, String tag, long orderId,
			boolean isAgree, String reason, INetCallBack callBack) {
		// The builder takes isAgree before orderId, the reverse of this method's parameter order.
		// The reason is sent along either way.
		String ownerPublishOrderUrl = "/order/owner/ownerProcessOrder";
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, ownerPublishOrderUrl, HttpRequest
				.getRenterRefuseParams(isAgree, orderId, reason), new DefaultParser(), callBack);
	}

	/**
	 * 车主处理租客延时还车申请
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param isAgree
	 * @param orderId
	 * @param callBack
	 */
	public void doRenterDealDelayRevertCarApply(Context ctx, boolean isShow, String tag, long orderId,
			boolean isAgree, INetCallBack callBack) {
		// The owner's decision on a delay request goes out as a PUT; the builder again takes
		// isAgree first.
		String ownerProcessDelayOrderUrl = "/order/owner/processDelayOrder";
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, ownerProcessDelayOrderUrl, HttpRequest
				.getRenterDealDelayRevertCarApply(isAgree, orderId), new DefaultParser(), callBack);
	}

	/**
	 * 车主收回车辆
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param callBack
	 */
	public void doRenterRetrieveCar(Context ctx, boolean isShow, String tag, long orderId,
			INetCallBack callBack) {
		// For orderId 88 the URL is "/order/owner/ownerProcessRecoverCar/88".
		String ownerProcessRecoverCarUrlFormat = "/order/owner/ownerProcessRecoverCar/%s";
		String urlStr = String.format(ownerProcessRecoverCarUrlFormat, String.valueOf(orderId));
		httpAction(ctx, isShow, tag, HttpRequestType.ePut, urlStr, HttpRequest.getDefaultParams(),
				new DefaultParser(), callBack);
	}

	/**
	 * 支付违规费用并取消订单，获取支付流水号
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param tnData
	 * @param callBack
	 */
	public void doHirerOrRenterPayViolationAndCancelOrder(Context ctx, boolean isShow, String tag,
			long orderId, final TNResData.TNData tnData, INetCallBack callBack) {
		// For orderId 88 the URL is "/payExpense/payForDamage/orderId/88".
		String payForDamageUrlFormat = "/payExpense/payForDamage/orderId/%s";
		String urlStr = String.format(payForDamageUrlFormat, String.valueOf(orderId));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, urlStr, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						TNResData resData = null;
						try {
							resData = gson.fromJson(responseString, TNResData.class);
							if (resData.isSuccess()) {
								// The transaction number from the reply is stored in the caller's
								// TNData for the payment step that follows.
								tnData.setTN(resData.getTn());

							}

						} catch (JsonSyntaxException e) {
							resData = new TNResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new TNResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 获取租客的违规、违章信息
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param violationPay
	 * @param callBack
	 */
	public void getHirerViolationCost(Context ctx, boolean isShow, String tag, long orderId,
			final ViolationPay violationPay, INetCallBack callBack) {
		// For orderId 88 the URL is "/order/renter/violationPay/88".
		String fomateStr = "/order/renter/violationPay/%s";
		String urlStr = String.format(fomateStr, String.valueOf(orderId));
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, urlStr, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						ViolationPayResData resData = null;
						try {
							resData = gson.fromJson(responseString, ViolationPayResData.class);
							if (resData.isSuccess()) {
								// Only the violation pay field is set here; the amount on the
								// caller's object keeps its earlier value.
								violationPay.setViolationPay(resData.getViolationPay());

							}

						} catch (JsonSyntaxException e) {
							resData = new ViolationPayResData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new ViolationPayResData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	/**
	 * 租贷方处理完订单信息，需要去掉提示，以重新需要告知用户
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param orderId
	 * @param callBack
	 */
	public void doUpdateNotifyNotificationBar(Context ctx, boolean isShow, String tag, long orderId,
			INetCallBack callBack) {

		// A GET that removes the notifications tied to this order on the server side.
		String urlStr = "/notifyCenter/deleteNotifyByOrderId";
		httpAction(ctx, isShow, tag, HttpRequestType.eGet, urlStr, HttpRequest.getOrderIdParams(orderId),
				new DefaultParser(), callBack);

	}

	/**
	 * 个人中心：获取 账户流水
	 * 
	 * @param ctx
	 * @param isShow
	 * @param tag
	 * @param pageInfo
	 * @param accountFlowType
	 * @param outAccountFlow
	 * @param callBack
	 */
	public void getMyAccountFlow(Context ctx, boolean isShow, String tag, final PageInfo pageInfo,
			AccountFlowType accountFlowType, final AccountFlowData outAccountFlow, INetCallBack callBack) {
		// Size comes before page, then the flow type's value. For size 20, page 3 and a type value
		// of 1 the URL is "/member/queryMyAccountFlow/20/3/1".
		String urlFormat = "/member/queryMyAccountFlow/%s/%s/%s";
		String urlStr = String.format(urlFormat, String.valueOf(pageInfo.getSize()),
				String.valueOf(pageInfo.getPage()), String.valueOf(accountFlowType.getValue()));
		// Sent as a POST with default parameters, because every filter is already in the path.
		httpAction(ctx, isShow, tag, HttpRequestType.ePost, urlStr, HttpRequest.getDefaultParams(),
				new IParser() {

					@Override
					public ResponseData parse(int statusCode, Header[] headers, String responseString) {

						Gson gson = new Gson();
						AccountFlowData resData = null;
						try {
							resData = gson.fromJson(responseString, AccountFlowData.class);
							if (resData.isSuccess()) {
								// The whole reply is copied into the caller's AccountFlowData
								// rather than appended item by item.
								outAccountFlow.copyFormJsonFile(resData);
								// The loaded total comes from the server's total, not from a list
								// size as in the other paged calls.
								pageInfo.setLoadedTotal(resData.getTotal());
							}

						} catch (JsonSyntaxException e) {
							resData = new AccountFlowData();
							e.printStackTrace();
						} catch (Exception e) {
							resData = new AccountFlowData();
							e.printStackTrace();
						}
						return resData;
					}
				}, callBack);
	}

	// --- [获取订单列表数据 end]

	// --- [定义 订单解析的Class]

	// 解析 租客获取到的订单信息
	private class OrderInfoParse implements IParser {
		/**
		 * The caller's OrderInfo, which this parser fills in place.
		 */
		private OrderInfo orderInfo;

		/**
		 * Each instance is bound to one request's output object, so a new parser is created per
		 * call.
		 */
		public OrderInfoParse(OrderInfo model) {
			this.orderInfo = model;
		}

		@Override
		public ResponseData parse(int statusCode, Header[] headers, String responseString) {

			Gson gson = new Gson();
			HirerOrderInfoResData resData = null;
			try {
				resData = gson.fromJson(responseString, HirerOrderInfoResData.class);
				if (resData.isSuccess()) {
					// Only the nested order result is copied, and only on success.
					orderInfo.copyJsonFileds(resData.getOrderResult());
				}
			} catch (JsonSyntaxException e) {
				resData = new HirerOrderInfoResData();
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resData;
		}
	}

	// 解析 订单列表数据
	private class OrderListParse implements IParser {

		/**
		 * The caller's list, to which parsed orders are appended.
		 */
		private ArrayList<Order> orderList;
		/**
		 * The caller's paging state, whose loaded total is set to the list size after each
		 * successful page.
		 */
		private PageInfo pageInfo;

		/**
		 * Binds one request's list and paging object; a new instance is made for every list
		 * request.
		 */
		public OrderListParse(ArrayList<Order> orderList, PageInfo pageInfo) {
			this.orderList = orderList;
			this.pageInfo = pageInfo;
		}

		@Override
		public ResponseData parse(int statusCode, Header[] headers, String responseString) {

			Gson gson = new Gson();
			ArrayOrderResData resData = null;
			try {
				resData = gson.fromJson(responseString, ArrayOrderResData.class);
				if (resData.isSuccess()) {
					// Orders are appended in reply order, with nulls dropped.
					for (Order order : resData.getOrderList()) {
						if (order != null) {
							orderList.add(order);
						}
					}
					// The total counts every order held, earlier pages included. With 10 held and
					// 10 more arriving, it becomes 20.
					pageInfo.setLoadedTotal(orderList.size());

				}
			} catch (JsonSyntaxException e) {
				resData = new ArrayOrderResData();
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resData;
		}
	}

	/**
	 * Selects what UserParser does after copying the session. eLogin logs in globally, eSave only
	 * stores the user, and eParse matches neither branch, so it only copies the fields.
	 */
	enum UserParseType {
		eLogin, eParse, eSave,
	}

	// 用户信息解析 ，然后保存到应用 里面
	private class UserParser implements IParser {

		/**
		 * The User that receives the session fields, shared with the caller.
		 */
		private User user;
		/**
		 * Chosen per request; fixed for the parser's life.
		 */
		private UserParseType parseType;

		/**
		 * Login, registration and password reset pass eLogin; the session refresh passes eSave.
		 */
		public UserParser(User user, UserParseType parseType) {
			this.user = user;
			this.parseType = parseType;
		}

		@Override
		public ResponseData parse(int statusCode, Header[] headers, String responseString) {
			Gson gson = new Gson();
			// Logs the headers array's default toString, which names the array type and hash
			// rather than the headers themselves.
			Logger.i(headers.toString());
			UserResData resData = null;
			try {
				resData = gson.fromJson(responseString, UserResData.class);
				if (resData.isSuccess()) {
					// Fields are copied into the caller's User before any global call, so login
					// and setUser receive the updated object.
					user.copyJsonFileds(resData.getSessionInfo());
					if (parseType == UserParseType.eLogin) {
						// The refresh token passed to login is read from the freshly copied user,
						// so it is the value from this reply.
						GlobalInfo.getInstance().login(user, user.getRefreshToken());
					} else if (parseType == UserParseType.eSave) {
						GlobalInfo.getInstance().setUser(user);
					}
				}
			} catch (JsonSyntaxException e) {
				// As in doLogout, only JsonSyntaxException is caught here; any other exception
				// leaves parse without a ResponseData.
				resData = new UserResData();
				e.printStackTrace();
			}
			return resData;
		}
	}
}
