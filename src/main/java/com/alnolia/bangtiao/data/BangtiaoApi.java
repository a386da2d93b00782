/*
 * Wraps each backend endpoint the app calls in one method that builds a query or form parameter
 * map and hands it to the shared HttpManager, returning the response body as an RxJava
 * Observable<String>. Most methods follow the same chain: attach the session cookies from
 * UserSessionManager, register Version headers for the exact URL about to be hit via
 * setPathHeaders, then issue a GET, POST, PUT or DELETE. Path templates such as {type} or
 * {orderId} are filled per call with String.replace before the URL is used in both steps. The
 * favourite add and remove calls also set reload flags in Constants.LoginState so other screens
 * can refresh.
 */
package com.alnolia.bangtiao.data;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.common.util.DeviceInfo;
import com.alnolia.common.network.HttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless facade over the server's REST endpoints; all per-request state lives in the local maps
 * each method builds, so one shared instance can serve every caller.
 */
public class BangtiaoApi {
	/**
	 * Base host comes from the build's server configuration, so every apiRoot-derived URL below
	 * follows it.
	 */
	private static final String hostUrl = Constants.ServerConfig.serverUrl;
	private static final String apiPath = "/tiao/api/v1.0";
	/**
	 * Root for nearly all endpoint URLs below; the SMS and stats URLs are absolute and
	 * deliberately bypass it.
	 */
	private static final String apiRoot = hostUrl + "/tiao/api/v1.0";
	private static BangtiaoApi instance;
	private static final String updateUserUrl = apiRoot + "/user/update";
	/**
	 * Absolute URL on a separate host, used by both SMS methods, which tell their calls apart by a
	 * fixed action value.
	 */
	private static final String smsUrl = "http://passport.example/interface/sms_client";
	private static final String fileUploadUrl = apiRoot + "/file";
	private static final String userUrl = apiRoot + "/user";
	private static final String userCouponsUrl = apiRoot + "/users/coupons";
	private static final String availableCouponsUrl = apiRoot + "/coupons/available";
	private static final String checkUnionIdUrl = apiRoot + "/user/check-unionid";
	/**
	 * Template whose {couponId} token is replaced by untieCoupon before the request.
	 */
	private static final String untieCouponUrl = apiRoot + "/coupons/{couponId}/untied";
	private static final String updateMessageUrl = apiRoot + "/messages/update";
	private static final String lastReleaseUrl = apiRoot + "/releases/last";
	/**
	 * The {type} token is replaced with the caller's payType string in createPayment, so the
	 * payment channel is chosen by path rather than by parameter.
	 */
	private static final String paymentUrl = apiRoot + "/payments/{type}";
	private static final String shareActivityUrl = apiRoot + "/activities/users/share";
	private static final String copywriterOrderDetailUrl = apiRoot + "/copywriters/order_detail_page";
	private static final String copywriterDetailPageUrl = apiRoot + "/copywriters/order_detail_page";
	private static final String paymentResultPageUrl = apiRoot + "/copywriters/payment_result_page";
	private static final String firstThankCouponUrl = apiRoot + "/coupons/firstThank";
	private static final String helpBannersUrl = apiRoot + "/help_me/banners";
	
	private static final String bannersUrl = apiRoot + "/index/banners";
	private static final String navbarUrl = apiRoot + "/index/navbar";
	private static final String sortedGoodsUrl = apiRoot + "/goods/sorted";
	private static final String recommendUrl = apiRoot + "/index/recommend";
	private static final String selectedDesignersUrl = apiRoot + "/designers/selected/contents";
	/**
	 * Template shared in form with designerCasesUrl and designerTrendsUrl; each getter substitutes
	 * the id into its own copy, leaving these constants unchanged.
	 */
	private static final String designerUrl = apiRoot + "/designers/{id}";
	private static final String designerCasesUrl = apiRoot + "/designers/{id}/cases";
	private static final String designerTrendsUrl = apiRoot + "/designers/{id}/trends";
	private static final String navStyleUrl = apiRoot + "/nav-style";
	private static final String designsUrl = apiRoot + "/designs";
	private static final String designDetailUrl = apiRoot + "/designs/{id}";
	private static final String navGroupUrl = apiRoot + "/nav-group";
	private static final String navGroupGoodsUrl = apiRoot + "/nav-group/goods";
	private static final String sortedGoodsPageUrl = apiRoot + "/goods/sorted";
	private static final String seriesUrl = apiRoot + "/goods/series/{id}";
	private static final String goodsObjectsUrl = apiRoot + "/goods/objects";
	private static final String articlesUrl = apiRoot + "/articles";
	private static final String articleBaseUrl = apiRoot + "/articles/{id}/base";
	private static final String dailiesUrl = apiRoot + "/designs/dailies";
	/**
	 * Absolute tracking endpoint outside apiRoot, used only by the two event reporting methods,
	 * which send no cookies and no Version header.
	 */
	private static final String statsUrl = "http://tracker.example/co.gif";
	private static final String lastPaidUrl = apiRoot + "/orders/paid/last";
	private static final String lastPaidOrderUrl = apiRoot + "/orders/paid/last";
	/**
	 * Multipart part name under which uploadFile attaches the file.
	 */
	private static final String fileKey = "file";
	private static final String businessKey = "business";
	private static final String platformKey = "platform";
	private static final String deviceIdKey = "device_id";
	private static final String nicknameKey = "nickname";
	private static final String avatarKey = "avatar";
	private static final String typeKey = "type";
	private static final String birthdayKey = "birthday";
	private static final String codeKey = "code";
	private static final String mobileKey = "mobile";
	private static final String passwordKey = "password";
	private static final String orderKey = "order";
	private static final String pageKey = "page";
	private static final String couponIdKey = "coupon_id";
	private static final String orderIdKey = "order_id";
	private static final String perPageKey = "per_page";
	private static final String indexKey = "index";
	private static final String modeKey = "mode";
	private static final String objectIdKey = "object_id";
	private static final String objectTypeKey = "object_type";
	/**
	 * The {type} token is filled by getLastOrderByType.
	 */
	private static final String lastOrderByTypeUrl = apiRoot + "/orders/{type}/last";
	private static final String orderDetailUrl = apiRoot + "/orders/{id}";
	private static final String orderCounterUrl = apiRoot + "/orders/{orderId}/counter";
	private static final String messagesUrl = apiRoot + "/messages";
	private static final String ordersUrl = apiRoot + "/orders";
	/**
	 * The {level} token is filled by getOrdersByLevel, which posts rather than gets.
	 */
	private static final String ordersByLevelUrl = apiRoot + "/orders/{level}";
	private static final String cancelOrderUrl = apiRoot + "/orders/{orderId}/cancel";
	private static final String userActivityOrdersUrl = apiRoot + "/activities/users/orders";
	private static final String styleIdKey = "style_id";
	private static final String navIdKey = "nav_id";
	private static final String navParentKey = "nav_parent";
	private static final String designerIdKey = "designer_id";
	private static final String isExampleKey = "is_example";
	private static final String messageLogIdKey = "message_log_id";
	private static final String businessTypeKey = "business_type";
	private static final String favourGoodsUrl = apiRoot + "/favour/goods";
	private static final String favourUrl = apiRoot + "/favour";
	private static final String favourActionUrl = apiRoot + "/favour";
	private static final String favourToggleUrl = apiRoot + "/favour";
	private static final String activityIdKey = "activity_id";
	private static final String blankValueAI = "";
	private static final String blankValueAR = "";
	/**
	 * Header name written by buildHeaders on every request that goes through setPathHeaders.
	 */
	private static final String versionHeader = "Version";
	private String idPlaceholder = "";
	private static final String showLockKey = "showLock";
	private static final String blankValueL = "";
	/**
	 * Sent as the platform parameter on most requests; String.valueOf turns it into the text "1".
	 */
	private static final int platformValue = 1;
	private static final String blankValueF="";
	private static final String blankValueG="";
	private static final String blankValueH="";
	private static final String blankValueS="";
	private static final String objectTypeKeyAlt="object_type";
	private static final String objectIdKeyAlt="object_id";
	private static final String typeKeyAlt="type";
	/**
	 * Default per_page for the paged listing calls; getSelectedDesigners divides it by three.
	 */
	private static final int pageSize =10;
	private static final String userIdKey ="userid";
	/**
	 * Private so instances come only from getInstance.
	 */
	private BangtiaoApi() {
	}

	/**
	 * Lazily creates the single instance; the outer null check skips the lock once the instance
	 * exists, and the inner check under the class lock stops two threads that both saw null from
	 * each building one.
	 */
	public static BangtiaoApi getInstance() {
		if (instance == null) {
			synchronized (BangtiaoApi.class) {
				if (instance == null)
					instance = new BangtiaoApi();
			}
		}

		return instance;
	}

	/**
	 * Builds a fresh header map with only the Version entry, using the given version when it has
	 * text and falling back to blankValueAR when it is null or empty; every call in this class
	 * passes blankValueAR.
	 */
	public Map<String, String> buildHeaders(String version) {

		Map<String, String> headers = new HashMap<>();
		if (TextUtils.isEmpty(version)) {
			headers.put(versionHeader, blankValueAR);
		} else {
			headers.put(versionHeader, version);
		}
		return headers;
	}

	/**
	 * Asks the SMS service to send a code to mobile; unlike most methods it sends no platform
	 * value and no Version header, only the session cookies and the fixed action value.
	 */
	public Observable<String> sendSmsCode(String mobile) {
		Map<String, String> params = new HashMap<>();
		params.put(blankValueL, "third_set_send");
		params.put(mobileKey, mobile);
		return HttpManager.getInstance().setCookies(
				UserSessionManager.getInstance().getSessionParams())
				.getWithParams(smsUrl, params);

	}

	/**
	 * Same endpoint as sendSmsCode but with the check action; the code, mobile and password travel
	 * together as query parameters of one GET.
	 */
	public Observable<String> checkSmsCode(String mobile, String password, String code) {
		Map<String, String> params = new HashMap<>();
		params.put(blankValueL, "third_set_check");
		params.put(codeKey, code);
		params.put(mobileKey, mobile);
		params.put(passwordKey, password);
		return HttpManager.getInstance().setCookies(
				UserSessionManager.getInstance().getSessionParams())
				.getWithParams(smsUrl, params);

	}

	/**
	 * Uploads one file as a multipart request; fileType is sent as the business parameter, so the
	 * server decides the file's purpose from that number rather than from the file name.
	 */
	public Observable<String> uploadFile(File file, int fileType) {
		Map<String, String> params = new HashMap<>();
		// Both text parameters are strings because the HttpManager maps only carry String values.
		params.put(platformKey, String.valueOf(platformValue));
		params.put(businessKey, String.valueOf(fileType));
		Map<String, File> files = new HashMap<String, File>();
		files.put(fileKey, file);
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(fileUploadUrl,
						buildHeaders(blankValueAR))
				.uploadWithParams(fileUploadUrl, params, files);

	}

	/**
	 * Sends a profile update as a PUT form; nickname and avatar are always included, even when
	 * null, while gender and birthday are optional.
	 */
	public Observable<String> updateUser(String nickname, String avatar, int gender,
			String birthday) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(nicknameKey, nickname);
		params.put(avatarKey, avatar);
		// A gender of zero means unset, so no gender entry is sent and the server keeps its stored
		// value.
		if (gender != 0) {
			params.put(blankValueAI, String.valueOf(gender));
		}
		// Null or empty birthdays are left out for the same reason.
		if (!TextUtils.isEmpty(birthday)) {
			params.put(birthdayKey, birthday);
		}
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(updateUserUrl,
						buildHeaders(blankValueAR))
				.putForm(updateUserUrl, params);

	}

	/**
	 * Same PUT as updateUser but carrying only the platform value, which lets the server record
	 * the client platform without touching profile fields.
	 */
	public Observable<String> updateUserPlatform() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(updateUserUrl,
						buildHeaders(blankValueAR))
				.putForm(updateUserUrl, params);

	}
	
	
	
	
	
	/**
	 * The request always carries platformValue; the platform argument does not reach the parameter
	 * map.
	 */
	public Observable<String> getUserInfo(int platform){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(userUrl,
						buildHeaders(blankValueAR))
				.getWithParams(userUrl, params);

		
	}
	
	/**
	 * Release lookup is sent without session cookies, so it can run before a user is logged in.
	 */
	public Observable<String> getLastRelease(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setPathHeaders(lastReleaseUrl,
						buildHeaders(blankValueAR))
				.getWithParams(lastReleaseUrl, params);

		
	}
	
	/**
	 * Sends the device id along with the session cookies so the server can match this device
	 * against the logged-in account.
	 */
	public Observable<String> checkUnionId() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(checkUnionIdUrl,
						buildHeaders(blankValueAR))
				.getWithParams(checkUnionIdUrl, params);

	}

	/**
	 * Paged order list for the session user; page is passed through as given, with no per_page, so
	 * the page size is the server's default.
	 */
	public Observable<String> getOrders(int page) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(pageKey, String.valueOf(page));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(ordersUrl,
						buildHeaders(blankValueAR))
				.getWithParams(ordersUrl, params);

	}
	/**
	 * Paged message list with the same parameter set as getOrders.
	 */
	public Observable<String> getMessages(int page) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(pageKey, String.valueOf(page));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(messagesUrl,
						buildHeaders(blankValueAR))
				.getWithParams(messagesUrl, params);

	}
	
	/**
	 * Fetches one order with platform and device id; the URL built here is used both for the
	 * headers and for the GET.
	 */
	public Observable<String> getOrderDetail(int orderId){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		String orderDetailUrlEnroll = orderDetailUrl.replace(blankValueAR, String.valueOf(orderId));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(orderDetailUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(orderDetailUrlEnroll, params);
		
	}
	/**
	 * Cancels an order with a body-less PUT; the {orderId} token is replaced with the decimal id,
	 * e.g. 42 gives /orders/42/cancel.
	 */
	public Observable<String> cancelOrder(int orderId){
		String cancelOrderUrlEnroll = cancelOrderUrl.replace("{orderId}", String.valueOf(orderId));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(cancelOrderUrlEnroll,
						buildHeaders(blankValueAR))
				.put(cancelOrderUrlEnroll);
		
	}

	/**
	 * Preview of selected designers: always page 1 with per_page of pageSize/3, which integer
	 * division makes 10/3 = 3.
	 */
	public Observable<String> getSelectedDesigners() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize/3));
		params.put(pageKey, String.valueOf(1));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(selectedDesignersUrl,
						buildHeaders(blankValueAR))
				.getWithParams(selectedDesignersUrl, params);

	}
	/**
	 * Paged favourite goods; the caller chooses both page and per_page, unlike the getters that
	 * fix per_page to pageSize.
	 */
	public Observable<String> getFavourGoods(int page,int perPage) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(pageKey, String.valueOf(page));
		params.put(perPageKey, String.valueOf(perPage));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(favourGoodsUrl,
						buildHeaders(blankValueAR))
				.getWithParams(favourGoodsUrl, params);

	}
	/**
	 * Paged favourites of all kinds, same parameters as getFavourGoods but against the general
	 * favour endpoint.
	 */
	public Observable<String> getFavour(int page,int perPage) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(pageKey, String.valueOf(page));
		params.put(perPageKey, String.valueOf(perPage));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(favourUrl,
						buildHeaders(blankValueAR))
				.getWithParams(favourUrl, params);

	}

	/**
	 * Removes a favourite with a DELETE form that includes the device id; unlike removeFavourite
	 * it leaves the LoginState reload flags untouched.
	 */
	public Observable<String> deleteFavour(int objectId,int objectType) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(objectIdKey, String.valueOf(objectId));
		params.put(objectTypeKey, String.valueOf(objectType));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(favourActionUrl,
						buildHeaders(blankValueAR))
				.deleteForm(favourActionUrl, params);

	}
	

	/**
	 * Latest paid order for the session user, sent with the device id.
	 */
	public Observable<String> getPaidLastOrder() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(lastPaidUrl,
						buildHeaders(blankValueAR))
				.getWithParams(lastPaidUrl, params);
	}
	/**
	 * The {type} token is replaced with the given string; String.replace throws
	 * NullPointerException when type is null, before any request is made.
	 */
	public Observable<String> getLastOrderByType(String type) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		String lastOrderByTypeUrlEnroll = lastOrderByTypeUrl.replace("{type}", type);
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(lastOrderByTypeUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(lastOrderByTypeUrlEnroll, params);
	}
	
	/**
	 * Fetches the copywriter order detail page content with platform and device id.
	 */
	public Observable<String> getOrderDetailPage() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(copywriterOrderDetailUrl,
						buildHeaders(blankValueAR))
				.getWithParams(copywriterOrderDetailUrl, params);
	}
	
	/**
	 * The caller's map is used as the form body and is modified in place: platform and device_id
	 * are added or overwritten, so it must be non-null and mutable, and the caller sees those
	 * entries afterwards.
	 */
	public Observable<String> getOrdersByLevel(String level,Map<String, String> params) {
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		// Same null rule as getLastOrderByType applies to level.
		String ordersByLevelUrlEnroll = ordersByLevelUrl.replace("{level}", level);
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(ordersByLevelUrlEnroll,
						buildHeaders(blankValueAR))
				.postForm(ordersByLevelUrlEnroll, params);
	}
	
	
	/**
	 * Creates a payment for orderId through the channel named by payType; couponId is sent only
	 * when hasCoupon is true and is otherwise ignored, so callers can pass any number when there
	 * is no coupon.
	 */
	public Observable<String> createPayment(int orderId,boolean hasCoupon,int couponId,String payType) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(orderIdKey, String.valueOf(orderId));
		if(hasCoupon){
			params.put(couponIdKey, String.valueOf(couponId));
		}
		// A null payType throws NullPointerException here.
		String paymentUrlEnroll = paymentUrl.replace("{type}", payType);
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(paymentUrlEnroll,
						buildHeaders(blankValueAR))
				.postForm(paymentUrlEnroll, params);
	}
	
	/**
	 * Requests the first-thank coupon for the session user with device id.
	 */
	public Observable<String> getFirstThankCoupon(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(firstThankCouponUrl,
						buildHeaders(blankValueAR))
				.getWithParams(firstThankCouponUrl, params);
	}
	
	
	/**
	 * Posts a message state change; type is sent as a number and businessType as given, so a null
	 * businessType is put in the map as-is.
	 */
	public Observable<String> updateMessage(int messageLogId,int type,String businessType) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(typeKey, String.valueOf(type));
		params.put(messageLogIdKey, String.valueOf(messageLogId));
		params.put(businessTypeKey, businessType);
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(updateMessageUrl,
						buildHeaders(blankValueAR))
				.postForm(updateMessageUrl, params);
	}
	
	/**
	 * Home banners are fetched without session cookies, like the other public index calls below.
	 */
	public Observable<String> getBanners(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setPathHeaders(bannersUrl,
						buildHeaders(blankValueAR))
				.getWithParams(bannersUrl, params);
	}
	/**
	 * Home navigation bar, public and unpaged.
	 */
	public Observable<String> getNavbar(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setPathHeaders(navbarUrl,
						buildHeaders(blankValueAR))
				.getWithParams(navbarUrl, params);
	}
	/**
	 * Sorted goods page without cookies; per_page is fixed at pageSize, so page 2 asks for items
	 * 11 to 20.
	 */
	public Observable<String> getNavbarSorted(int page){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(pageKey, String.valueOf(page));
		params.put(perPageKey, String.valueOf(pageSize));
		return HttpManager
				.getInstance()
				.setPathHeaders(sortedGoodsUrl,
						buildHeaders(blankValueAR))
				.getWithParams(sortedGoodsUrl, params);
	}
	/**
	 * Recommendation feed, paged at pageSize with no cookies.
	 */
	public Observable<String> getRecommend(int page){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(pageKey, String.valueOf(page));
		params.put(perPageKey, String.valueOf(pageSize));
		return HttpManager
				.getInstance()
				.setPathHeaders(recommendUrl,
						buildHeaders(blankValueAR))
				.getWithParams(recommendUrl, params);
	}
	
	/**
	 * Banners for the help section, public and unpaged.
	 */
	public Observable<String> getHelpBanners(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setPathHeaders(helpBannersUrl,
						buildHeaders(blankValueAR))
				.getWithParams(helpBannersUrl, params);
	}
	
	
	
	/**
	 * Full paged list of selected designers at pageSize per page, compared with the three-item
	 * preview in getSelectedDesigners.
	 */
	public Observable<String> getSelectedDesignersPage(int page) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize));
		params.put(pageKey, String.valueOf(page));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(selectedDesignersUrl,
						buildHeaders(blankValueAR))
				.getWithParams(selectedDesignersUrl, params);

	}
	
	/**
	 * Same endpoint as getPaidLastOrder but without the device id parameter.
	 */
	public Observable<String> getLastPaidOrder() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(lastPaidOrderUrl,
						buildHeaders(blankValueAR))
				.getWithParams(lastPaidOrderUrl, params);

	}
	
	/**
	 * Designer profile fetched without cookies; the built URL is used both for headers and for the
	 * GET.
	 */
	public Observable<String> getDesigner(int id) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		String designerUrlEnroll = designerUrl.replace(idPlaceholder, String.valueOf(id));
		return HttpManager
				.getInstance()
				.setPathHeaders(designerUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(designerUrlEnroll, params);

	}
	/**
	 * Designer cases are limited to examples by the fixed is_example value "1", paged at pageSize.
	 */
	public Observable<String> getDesignerCases(int designerId, int page) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize));
		params.put(pageKey, String.valueOf(page));
		params.put(isExampleKey, "1");
		String designerCasesUrlEnroll = designerCasesUrl.replace(idPlaceholder, String.valueOf(designerId));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(designerCasesUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(designerCasesUrlEnroll, params);

	}
	/**
	 * Designer trend feed, paged at pageSize, with no example filter.
	 */
	public Observable<String> getDesignerTrends(int designerId, int page) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize));
		params.put(pageKey, String.valueOf(page));
		String designerTrendsUrlEnroll = designerTrendsUrl.replace(idPlaceholder, String.valueOf(designerId));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(designerTrendsUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(designerTrendsUrlEnroll, params);

	}
	
	/**
	 * List of style navigation entries; the style ids it returns are what getDesigns expects.
	 */
	public Observable<String> getNavStyles() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setPathHeaders(navStyleUrl,
						buildHeaders(blankValueAR))
				.getWithParams(navStyleUrl, params);

	}
	/**
	 * Designs filtered by styleId, paged at pageSize, sent without cookies.
	 */
	public Observable<String> getDesigns(int styleId,int page) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize));
		params.put(pageKey, String.valueOf(page));
		params.put(styleIdKey, String.valueOf(styleId));
		return HttpManager
				.getInstance()
				.setPathHeaders(designsUrl,
						buildHeaders(blankValueAR))
				.getWithParams(designsUrl, params);

	}
	
	/**
	 * Single design detail, sent with session cookies so per-user state can be returned.
	 */
	public Observable<String> getDesign(int id){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		String designDetailUrlEnroll = designDetailUrl.replace(idPlaceholder, String.valueOf(id));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(designDetailUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(designDetailUrlEnroll, params);
	}
	
	/**
	 * Navigation groups; their parent and child ids feed getNavGroupGoods.
	 */
	public Observable<String> getNavGroups() {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance()
				.setPathHeaders(navGroupUrl,
						buildHeaders(blankValueAR))
				.getWithParams(navGroupUrl, params);

	}
	/**
	 * Goods for a navigation group: pid is always sent as nav_parent, while nid is sent only when
	 * positive, so 0 lists the whole parent group, e.g. page 1, pid 5, nid 0 sends no nav_id.
	 */
	public Observable<String> getNavGroupGoods(int page,int pid,int nid) {
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize));
		params.put(pageKey, String.valueOf(page));
		params.put(navParentKey, String.valueOf(pid));
		if(nid > 0){
			params.put(navIdKey, String.valueOf(nid));
		}
		
		return HttpManager
				.getInstance()
				.setPathHeaders(navGroupGoodsUrl,
						buildHeaders(blankValueAR))
				.getWithParams(navGroupGoodsUrl, params);

	}
	
	
	/**
	 * Goods series detail, always requesting page 1 with no per_page, plus device id and cookies.
	 */
	public Observable<String> getGoodsSeries(int id){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(pageKey, String.valueOf(1));
		String seriesUrlEnroll = seriesUrl.replace(idPlaceholder, String.valueOf(id));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(seriesUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(seriesUrlEnroll, params);
		
	}
	/**
	 * Goods linked to an object, identified by the objectId and objectType pair, paged at
	 * pageSize.
	 */
	public Observable<String> getGoodsObjects(int objectId,int page,int objectType){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize));
		params.put(pageKey, String.valueOf(page));
		params.put(objectIdKey, String.valueOf(objectId));
		params.put(objectTypeKey, String.valueOf(objectType));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(goodsObjectsUrl,
						buildHeaders(blankValueAR))
				.getWithParams(goodsObjectsUrl, params);
		
	}
	/**
	 * Paged article list, public, at pageSize per page.
	 */
	public Observable<String> getArticles(int page){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(perPageKey, String.valueOf(pageSize));
		params.put(pageKey, String.valueOf(page));
		return HttpManager
				.getInstance()
				.setPathHeaders(articlesUrl,
						buildHeaders(blankValueAR))
				.getWithParams(articlesUrl, params);
		
	}
	/**
	 * Base data of one article, sent with session cookies.
	 */
	public Observable<String> getArticleBase(int id){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		String articleBaseUrlEnroll = articleBaseUrl.replace(idPlaceholder, String.valueOf(id));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(articleBaseUrlEnroll,
						buildHeaders(blankValueAR))
				.getWithParams(articleBaseUrlEnroll, params);
		
	}

	/**
	 * Marks the collection lists stale before sending: objectType 4 flags the product list, any
	 * other type the content list, and reloadCollectList is set in every case; the flags are set
	 * even if the request later fails.
	 */
	public Observable<String> addFavourite(int objectType,int objectId) {
		Constants.LoginState.reloadCollectList=true;
		if(objectType==4){
			Constants.LoginState.reloadCollectedProducts=true;
		}else{
			Constants.LoginState.reloadCollectedContent=true;
		}
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(objectTypeKeyAlt, String.valueOf(objectType));
		params.put(objectIdKeyAlt, String.valueOf(objectId));
		// Adding a favourite is a POST to the favour endpoint; removeFavourite sends the same
		// parameters as a DELETE.
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(favourToggleUrl,
						buildHeaders(blankValueAR))
				.postForm(favourToggleUrl, params);

	}
	/**
	 * Mirror of addFavourite with the same flag updates, since a removal changes the same lists.
	 */
	public Observable<String> removeFavourite(int objectType,int objectId) {
		Constants.LoginState.reloadCollectList=true;
		if(objectType==4){
			Constants.LoginState.reloadCollectedProducts=true;
		}else{
			Constants.LoginState.reloadCollectedContent=true;
		}
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(objectTypeKeyAlt, String.valueOf(objectType));
		params.put(objectIdKeyAlt, String.valueOf(objectId));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(favourToggleUrl,
						buildHeaders(blankValueAR))
				.deleteForm(favourToggleUrl, params);

	}
	
	/**
	 * Paged daily designs with caller-chosen page size, device id and cookies.
	 */
	public Observable<String> getDailies(int page,int perPage){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(deviceIdKey, DeviceInfo.getDeviceId());
		params.put(pageKey, String.valueOf(page));
		params.put(perPageKey, String.valueOf(perPage));
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(dailiesUrl,
						buildHeaders(blankValueAR))
				.getWithParams(dailiesUrl, params);
	}
	
	
	/**
	 * Posts an event to the tracking endpoint with the HttpManager defaults, attaching neither
	 * cookies nor headers.
	 */
	public Observable<String> reportEvent(String event){
		Map<String, String> params = new HashMap<>();
		params.put(blankValueG,event);
		return HttpManager
				.getInstance().postForm(statsUrl, params);
	}
	/**
	 * Same tracking endpoint as reportEvent, but sends the event as a GET and adds the platform
	 * value.
	 */
	public Observable<String> reportEventWithPlatform(String event){
		Map<String, String> params = new HashMap<>();
		params.put(blankValueH, event);
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance().getWithParams(statsUrl, params);
	}
	
	/**
	 * Coupons held by the session user.
	 */
	public Observable<String> getUserCoupons(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance().setCookies(
						UserSessionManager.getInstance().getSessionParams()).setPathHeaders(userCouponsUrl,
								buildHeaders(blankValueAR))
				.getWithParams(userCouponsUrl, params);
	}
	
	/**
	 * Available coupons; showLock is always sent as "1".
	 */
	public Observable<String> getAvailableCoupons(){
		Map<String, String> params = new HashMap<>();
		params.put(showLockKey,"1");
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance().setCookies(
						UserSessionManager.getInstance().getSessionParams()).setPathHeaders(availableCouponsUrl,buildHeaders(blankValueAR))
				.getWithParams(availableCouponsUrl, params);
	}
	
	
	/**
	 * Untying a coupon is a PUT form to the URL with {couponId} replaced by the decimal coupon id.
	 */
	public Observable<String> untieCoupon(int couponId){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		String untieCouponUrlEnroll = untieCouponUrl.replace("{couponId}", String.valueOf(couponId));
		return HttpManager
				.getInstance().setCookies(
						UserSessionManager.getInstance().getSessionParams()).setPathHeaders(untieCouponUrlEnroll, buildHeaders(blankValueAR))
				.putForm(untieCouponUrlEnroll, params);
	}
	
	
	/**
	 * Content for the payment result page, sent with cookies and platform only.
	 */
	public Observable<String> getPaymentResultPage(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance().setCookies(
						UserSessionManager.getInstance().getSessionParams()).setPathHeaders(paymentResultPageUrl, buildHeaders(blankValueAR))
				.getWithParams(paymentResultPageUrl, params);
	}
	/**
	 * Content for the copywriter detail page, sent with the same parameters as
	 * getPaymentResultPage.
	 */
	public Observable<String> getCopywriterDetailPage(){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		return HttpManager
				.getInstance().setCookies(
						UserSessionManager.getInstance().getSessionParams()).setPathHeaders(copywriterDetailPageUrl, buildHeaders(blankValueAR))
				.getWithParams(copywriterDetailPageUrl, params);
	}
	/**
	 * Counter data for one order; {orderId} is replaced before the URL is used for headers and the
	 * GET.
	 */
	public Observable<String> getOrderCounter(int orderId){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		
		String orderCounterUrlEnroll = orderCounterUrl.replace("{orderId}", String.valueOf(orderId));
		return HttpManager
				.getInstance().setCookies(
						UserSessionManager.getInstance().getSessionParams()).setPathHeaders(orderCounterUrlEnroll, buildHeaders(blankValueAR))
				.getWithParams(orderCounterUrlEnroll, params);
	}
	
	
	/**
	 * Orders the session user placed under one activity.
	 */
	public Observable<String> getUserActivityOrders(int activityId){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(activityIdKey, String.valueOf(activityId));
		return HttpManager
				.getInstance()
				.setCookies(
						UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(userActivityOrdersUrl, buildHeaders(blankValueAR))
				.getWithParams(userActivityOrdersUrl, params);
	}
	
	/**
	 * Records a share for an activity; orderId is taken as a string and sent unchanged, so a null
	 * value goes into the form map as-is.
	 */
	public Observable<String> shareActivity(String orderId,int activityId){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(orderIdKey, orderId);
		params.put(activityIdKey, String.valueOf(activityId));
		return HttpManager
				.getInstance()
				.setCookies(
						UserSessionManager.getInstance().getSessionParams())
				.setPathHeaders(shareActivityUrl, buildHeaders(blankValueAR))
				.postForm(shareActivityUrl, params);
	}

	/**
	 * Same sorted goods endpoint and parameters as getNavbarSorted, but with session cookies
	 * attached.
	 */
	public Observable<String> getSortedGoodsPage(int page){
		Map<String, String> params = new HashMap<>();
		params.put(platformKey, String.valueOf(platformValue));
		params.put(pageKey, String.valueOf(page));
		params.put(perPageKey, String.valueOf(pageSize));
		
		return HttpManager
				.getInstance()
				.setCookies(UserSessionManager.getInstance().getSessionParams()).setPathHeaders(sortedGoodsPageUrl,
								buildHeaders(blankValueAR))
				.getWithParams(sortedGoodsPageUrl, params);
	}
	
}
