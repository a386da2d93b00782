/*
 * Defines only compile-time String and int constants, split into static nested classes per screen
 * or feature, with no state, logic or required call order. Most classes pair short element or
 * action names with composite keys built from segments joined by underscores, such as
 * "collectList_productItem_buy". Several strings recur across classes, and some recur inside one
 * class under two names, so a value alone does not tell which constant produced it. These are
 * static final fields with literal values, so Java inlines them into every class that reads them,
 * and a changed value reaches callers only when those callers are recompiled.
 */
package com.alnolia.bangtiao.statistics;

/**
 * The outer class declares no fields of its own. Every constant is reached through a nested class,
 * for example StatisticsConstants.PageName.LOGIN, which keeps equal short names such as STYLIST in
 * separate namespaces.
 */
public class StatisticsConstants {

    /**
     * Values here are PascalCase identifiers, while PageName holds snake_case ones for many of the
     * same screens, e.g. "StylistList" here against "stylist_list" there. The two sets are
     * distinct strings, and an equals check between them never matches.
     */
    public static class TrackPage {

        public static final String HOME_TAB = "HomeTab";//首页
        public static final String STYLIST_LIST = "StylistList";//设计师列表
        public static final String STYLIST = "Stylist";//设计师主页
        public static final String COLLOCATE_LIST = "CollocateList";//搭配列表
        public static final String COLLOCATE_DETAIL = "CollocateDetail";//搭配详情
        public static final String PRODUCT_LIST = "ProductList";//单品列表
        public static final String SINGLE_PRODUCT_DETAIL = "SingleProductDetail";//单品详情
        public static final String ARTICLE_LIST = "ArticleList";//文章列表
        public static final String ARTICLE_DETAIL = "ArticleDetail";//文章详情
        public static final String LOGIN_REGISTER = "LoginRegister";//注册登录
        public static final String MINE_TAB = "MineTab";//我的tab
        public static final String SHARE = "Share";//分享
        public static final String EXCEPTION_TIME = "ExceptionTime";//异常时长
        public static final String TOP = "Top";//排行榜
        public static final String PICK_TAB = "PickTab";//淘名单tab
        public static final String ORDER_DETAIL = "OrderDetail";//淘名单 订单详情页
        public static final String COLLECT_DETAIL = "CollectDetail";//收藏详情页面
        public static final String PICK_INFO = "PickInfo";//淘名单 资料填写页
        public static final String PAY_RESULT = "PayResult";//订单支付结果页
        public static final String MESSAGE_LIST = "MessageList";//消息列表
        public static final String PUSH = "Push";//推送
        public static final String COUPON = "Coupon";//优惠券
        public static final String TODAY_WEAR = "TodayWear";//今日穿搭
        /**
         * Unlike the others in this class, this value begins in lowercase. String comparison is
         * case-sensitive, so "FreePayActivity" would be a different key.
         */
        public static final String FREE_PAY_ACTIVITY = "freePayActivity";//限时免费页面

        /**
         * The private constructor stops instances of this holder; most classes below close with
         * the same pattern, and their members are only read statically.
         */
        private TrackPage() {}
    }

    /**
     * 分享渠道  参数
     */
    public static class ShareChannel {
        /**
         * Going by the class comment, CHANNEL is the parameter name and the remaining constants
         * are values for it; all of them are lowercase strings.
         */
        public static final String CHANNEL = "channel";//分享渠道
        public static final String WX = "wx";//微信
        public static final String CIRCLE = "circle";//朋友圈
        public static final String WEIBO = "weibo";//微博
        public static final String QQ = "qq";//qq
        public static final String QZONE = "qzone";//qq空间
        public static final String COPY = "copy";//复制链接

        private ShareChannel() {}
    }

    /**
     * 初始化时间key
     */
    public static class InitTimeKey{
        /**
         * Three keys, each a camelCase name ending in "Time". The class fixes only the key
         * strings, not the type or unit of whatever is stored under them.
         */
        public static final String INIT_APP_TIME = "initAppTime";
        public static final String INIT_PLAYER_LIB_TIME = "initPlayerLibTime";
        public static final String INIT_DOWNLOAD_LIB_TIME = "initDownloadLibTime";

        private InitTimeKey() {}
    }

    /**
     * 初始化状态
     */
    public static class InitStatus{
        /**
         * SUCCESS and FAIL are generic results, while the remaining three name specific stages.
         * SUCCESS has the same value as PayResultKey.SUCCESS, so "success" alone does not show
         * which flow used it.
         */
        public static final String SUCCESS = "success";//初始化成功
        public static final String FAIL = "fail";//初始化失败
        /**
         * INIT_PLAYER_LIB_FAIL_DETAIL is this value followed by "FailDetail", giving
         * "initPlayerLibFailDetail".
         */
        public static final String INIT_PLAYER_LIB = "initPlayerLib";//初始化sdk和hook失败
        public static final String INIT_PLAYER_LIB_FAIL_DETAIL = "initPlayerLibFailDetail";//初始化sdk和hook失败详情
        public static final String DOWNLOAD = "download";//初始化下载失败

        private InitStatus() {}
    }

    /**
     * 分享海报状况
     */
    public static class PosterShare {
        /**
         * The POSTER_SHARE_* values are "poster_share_" plus a WECHAT_* value: "poster_share_" +
         * "wechatTimeLine" gives "poster_share_wechatTimeLine". POSTER itself is just "poster",
         * not that prefix.
         */
        public static final String POSTER = "poster";
        public static final String WECHAT_TIME_LINE = "wechatTimeLine";//微信朋友圈
        public static final String WECHAT_SESSION = "wechatSession";//微信
        /**
         * Same string as PageName.SHARE_HELP, so a key built from either constant is identical.
         */
        public static final String SHARE_HELP = "share_help";//帮我选
        public static final String POSTER_SHARE_WECHAT_TIME_LINE = "poster_share_wechatTimeLine";//微信朋友圈
        public static final String POSTER_SHARE_WECHAT_SESSION = "poster_share_wechatSession";//微信

        private PosterShare() {}
    }

    /**
     * 页面名称
     */
    public static class PageName {
        /**
         * This is the only upper-case value in PageName, and comparisons are case-sensitive. A
         * receiver must test against this exact literal; "unknown" would not equal it.
         */
        public static final String UNKNOWN = "UNKNOW";//未知来源
        public static final String SHARE = "share";//分享
        public static final String ALI = "ali";//支付宝支付
        public static final String PUSH = "push";//推送通知
        public static final String THIRD_PARTY_PAY = "third_party_pay";//第三方支付
        public static final String THIRD_PARTY_LOGIN = "third_party_login";//第三方登录
        public static final String START_PAGE = "start_page";//启动页
        /**
         * PageName values from here on are lowercase snake_case, one per screen or entry point.
         * This sets them apart from the PascalCase names in TrackPage and the camelCase action
         * keys in the classes further down.
         */
        public static final String HOMEPAGE = "homepage";//主页（HomeTabActivity上）
        public static final String TODAY_WEAR = "today_wear";//今日穿搭
        public static final String ACT_H5 = "act_h5";//活动跳转（H5页面）
        public static final String STYLIST_LIST = "stylist_list";//设计师列表
        public static final String STYLIST = "stylist";//设计师主页
        public static final String COLLOCATE_LIST = "collocate_list";//搭配列表（话题搭配列表）
        public static final String COLLOCATE_DETAIL = "collocate_detail";//搭配详情
        public static final String PRODUCT_LIST = "product_list";//单品列表（专辑单品列表）
        public static final String PRODUCT_SERIES_DETAIL = "product_series_detail";//单品详情（专辑单品详情）
        public static final String ARTICLE_LIST = "article_list";//文章列表
        public static final String ARTICLE_DETAIL = "article_detail";//文章详情
        public static final String HELP_PICK_PAGE = "help_pick_page";//帮我选页面
        public static final String PICK_INFO = "pick_info";//填写资料页
        public static final String ORDER_PAY = "order_pay";//订单支付
        public static final String SHARE_HELP = "share_help";//分享帮我选海报
        /**
         * This value is ORDER_PAY's value plus "_dialog". In the same way, SELECT_COUPON_LIST
         * below is "select_" plus COUPON_LIST's "coupon_list".
         */
        public static final String ORDER_PAY_DIALOG = "order_pay_dialog";//订单支付弹窗
        public static final String PAY_RESULT = "pay_result";//订单支付结果页
        public static final String MINE_PAGE = "mine_page";//我的tab
        public static final String COUPON_LIST = "coupon_list";//优惠卷列表
        public static final String SELECT_COUPON_LIST = "select_coupon_list";//优惠卷列表选择
        public static final String PRODUCT_TOP = "product_top";//排行榜
        public static final String WEB = "web";//订单页面跳转网页
        public static final String ORDER_LIST = "order_list";//个人中心订单列表
        public static final String MESSAGE_LIST = "message_list";//消息列表
        public static final String ORDER_DETAIL = "order_detail";//订单详情
        public static final String REPORT_H5 = "report_h5";//报告h5页面
        public static final String COLLECT_LIST = "collect_list";//收藏列表
        public static final String REGISTER = "register";//注册
        public static final String LOGIN = "login";//登陆
        public static final String PERFECT_INFO = "perfect_info";//完善资料
        public static final String FORGET_PASSWORD = "forget_password";//忘记密码
        public static final String BIND_PHONE = "bind_phone";//绑定手机
        public static final String SETTING = "setting";//系统设置
        public static final String CHANGE_INFO = "change_info";//更改信息
        public static final String CHOICE_AVATAR = "choice_avatar";//选择头像
        public static final String ABOUT = "about";//关于
        public static final String FEEDBACK = "feedback";//反馈
        public static final String FORCED_LOGOFF = "forced_logoff";//强制退出

        private PageName() {}
    }

    public static class TypeValue {
        /**
         * Plain int codes with no behaviour attached. SUB_TYPE_ONE and SUB_TYPE_TWO hold 1 and 2,
         * just like TYPE_ONE and TYPE_TWO, so an int such as 2 only has meaning once the caller
         * knows which family it came from.
         */
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int SUB_TYPE_ONE = 1;
        public static final int SUB_TYPE_TWO = 2;

        private TypeValue() {}
    }

    public static class OrderPayAction {

        /**
         * The first group holds short action names. The later groups join a page prefix, a level
         * and an action with underscores, e.g. "pickInfo" + "_" + "common" + "_" + "banner" gives
         * "pickInfo_common_banner".
         */
        public static final String SUBMIT_ORDER = "submitOrder";//下订单
        public static final String PAY = "pay";//支付
        public static final String SELECT_COUPON_LIST = "selectCouponList";//选择优惠券列表
        public static final String PAY_DIALOG = "payDialog";//支付弹窗
        public static final String BANNER = "banner";//广告位
        /**
         * COMMON, MIDDLE and HIGH supply the middle segment of the pickInfo composites below, and
         * BANNER's "banner" supplies the tail of the banner ones.
         */
        public static final String COMMON = "common";//common广告位
        public static final String MIDDLE = "middle";//middle广告位
        public static final String HIGH = "high";//high广告位
        public static final String WEIXIN = "weixin";//微信支付
        public static final String ALIPAY = "alipay";//支付宝支付
        public static final String SELECT_COUPON = "selectCoupon";//listActivity选择优惠券
        public static final String GIVE_UP_PAY = "giveUpPay";//不支付
        public static final String CONTINUE_PAY = "contiunePay";//继续支付
        public static final String START_FREE_ACTIVITY = "startFreeActivity";//跳转到广告位对应的页面
        //pickInfo
        public static final String PICK_INFO_COMMON_BANNER = "pickInfo_common_banner";//common广告位
        /**
         * The prefix "pickInfo" is camelCase, while PageName.PICK_INFO is "pick_info". They are
         * distinct strings, so these composites cannot be rebuilt by concatenating the PageName
         * value.
         */
        public static final String PICK_INFO_MIDDLE_BANNER = "pickInfo_middle_banner";//middle广告位
        public static final String PICK_INFO_HIGH_BANNER = "pickInfo_high_banner";//high广告位
        public static final String PICK_INFO_COMMON_SUBMIT = "pickInfo_common_submit";//common提交
        public static final String PICK_INFO_MIDDLE_SUBMIT = "pickInfo_middle_submit";//middle提交
        public static final String PICK_INFO_HIGH_SUBMIT = "pickInfo_high_submit";//high提交
        //orderPay
        public static final String ORDER_PAY_WEIXIN = "orderPay_weixin";//微信支付
        /**
         * ORDER_PAY_WEIXIN and ORDER_PAY_ALIPAY reuse the WEIXIN and ALIPAY values behind an
         * "orderPay_" prefix: "orderPay_" + "alipay" gives "orderPay_alipay".
         */
        public static final String ORDER_PAY_ALIPAY = "orderPay_alipay";//支付宝支付
        /**
         * The next three carry no "orderPay_" prefix and are snake_case. ORDER_PAY_SELECT_COUPON
         * ("select_coupon") is therefore a different string from SELECT_COUPON ("selectCoupon"),
         * and a lookup keyed on one never finds the other.
         */
        public static final String ORDER_PAY_SELECT_COUPON = "select_coupon";//选择优惠券
        public static final String ORDER_PAY_GIVE_UP_PAY = "give_up_pay";//放弃支付
        public static final String ORDER_PAY_CONTINUE_PAY = "contiune_pay";//继续支付
        /**
         * Begins with the same "share_help" text as PageName.SHARE_HELP and
         * PosterShare.SHARE_HELP, followed by "_start".
         */
        public static final String SHARE_HELP_START = "share_help_start";//跳转分享海报

        private OrderPayAction() {}
    }

    /**
     * 支付result_page
     */
    public static class PayResultKey {
        /**
         * The PAY_RESULT_* values join "payResult", an outcome segment and an action: "payResult"
         * + "_error_" + ORDER_LIST's "orderList" gives "payResult_error_orderList".
         */
        public static final String PAY_ERROR = "payError";//支付失败
        public static final String PAY_SUCCESS = "paySuccess";//支付成功
        public static final String PAY_UNKNOWN = "payUnKnown";//支付结果未知
        public static final String ORDER_LIST = "orderList";//订单列表
        public static final String AGAIN_PAY = "againPay";//重新支付
        /**
         * SUCCESS and PAY_SUCCESS hold different strings, "success" and "paySuccess", though both
         * carry the same comment. A receiver matching one will not match the other.
         */
        public static final String SUCCESS = "success";//支付成功
        public static final String PAY_RESULT_ERROR_ORDER_LIST = "payResult_error_orderList";//订单列表
        public static final String PAY_RESULT_ERROR_AGAIN_PAY = "payResult_error_againPay";//重新支付
        public static final String PAY_RESULT_UNKNOWN_ORDER_LIST = "payResult_unknown_orderList";//订单列表
        public static final String PAY_RESULT_SUCCESS = "payResult_sccess";//支付成功

        private PayResultKey() {}
    }

    /**
     * 消息列表
     */
    public static class MessageType {
        /**
         * The first six are camelCase message categories. The PUSH_* group is snake_case with a
         * "push_" prefix, e.g. "push_" + "order" gives PUSH_ORDER, while PUSH_HELP_SCHEDULE keeps
         * a camelCase tail in "push_helpSchedule".
         */
        public static final String MESSAGE = "message";//消息列表
        public static final String ORDER_MESSAGE = "orderMessage";//订单通知
        public static final String REPORT_MESSAGE = "reportMessage";//报告通知
        public static final String COUPON_MESSAGE = "couponMessage";//优惠券通知
        public static final String HELP_MESSAGE = "helpMessage";//帮我选
        public static final String ACT_MESSAGE = "actMessage";//活动消息
        public static final String PUSH_REPORT = "push_report";//推送通知
        public static final String PUSH_ORDER = "push_order";//推送通知
        public static final String PUSH_COUPON = "push_coupon";//推送通知
        public static final String PUSH_HELP_SCHEDULE = "push_helpSchedule";//推送通知
        public static final String PUSH_ACT_H5 = "push_act_h5";//推送通知

        private MessageType() {}
    }

    /**
     * 优惠券列表
     */
    public static class CouponListKey {
        /**
         * COUPON_LIST_PICK is written "couponlist_pick" with a lowercase l. A case-sensitive
         * prefix check on "couponList" therefore matches only COUPON_LIST and COUPON_LIST_USE.
         */
        public static final String COUPON_LIST = "couponList";
        public static final String COUPON_LIST_USE = "couponListUse";
        public static final String COUPON_LIST_PICK = "couponlist_pick";

        private CouponListKey() {}
    }

    /**
     * 收藏列表
     */
    public static class CollectListKey {
        /**
         * Short names come first, then composites of "collectList_" + a tab item + an action. The
         * same item actions appear in MinePageKey under "minePage_collectItem_", e.g.
         * "collectList_productItem_buy" here and "minePage_collectItem_buy" there.
         */
        public static final String COLLECT = "collect";
        public static final String PRODUCT_TAB = "productTab";
        public static final String CONTENT_TAB = "contentTab";
        /**
         * The product-item composite below ends in "unFavour", not in this value, so it is not
         * CANCEL_COLLECT joined to a prefix.
         */
        public static final String CANCEL_COLLECT = "cancelCollect";
        public static final String BUY_ITEM = "buyItem";
        public static final String ARTICLE = "article";
        public static final String COLLOCATE = "collocate";
        public static final String SINGLE_PRODUCT = "singleProduct";
        public static final String STYLIST = "stylist";
        public static final String COLLECT_LIST_PRODUCT_ITEM_BUY = "collectList_productItem_buy";
        public static final String COLLECT_LIST_PRODUCT_ITEM_UN_FAVOUR = "collectList_productItem_unFavour";
        public static final String COLLECT_LIST_CONTENT_ITEM_ARTICLE = "collectList_contentItem_article";
        public static final String COLLECT_LIST_CONTENT_ITEM_COLLOCATE = "collectList_contentItem_collocate";
        public static final String COLLECT_LIST_CONTENT_ITEM_SINGLE_PRODUCT = "collectList_contentItem_singleProduct";
        public static final String COLLECT_LIST_CONTENT_ITEM_STYLIST = "collectList_contentItem_stylist";

        private CollectListKey() {}
    }

    /**
     * 订单报告
     */
    public static class OrderReportKey {
        /**
         * ORDER_REPORT and ORDER_REPORT_ACTION both hold "orderReport". Java interns equal
         * constant strings, so the two fields even refer to the same object, and neither equals
         * nor == can tell them apart.
         */
        public static final String ORDER_REPORT = "orderReport";
        public static final String ORDER = "order";
        public static final String STYLIST = "stylist";
        public static final String BUY = "buy";
        public static final String ORDER_REPORT_ACTION = "orderReport";
        public static final String PAY = "pay";
        public static final String HELP_PICK = "helpPick";
        public static final String ORDER_CANCEL = "orderCancel";
        //订单详情页面
        public static final String ORDER_DETAIL_CHECK_REPORT = "orderDetail_checkReport";
        /**
         * Order-detail composites are "orderDetail_" plus an action. ORDER_DETAIL_CHECK_REPORT
         * ends in "checkReport" rather than ORDER_REPORT's value, so these are not concatenations
         * of the short keys above.
         */
        public static final String ORDER_DETAIL_PAY = "orderDetail_pay";
        public static final String ORDER_DETAIL_PICK = "orderDetail_pick";
        public static final String ORDER_DETAIL_CANCEL = "orderDetail_cancel";
        //report_h5 页面
        public static final String REPORT_H5_STYLIST = "report_h5_stylist";//查看搭配报告
        /**
         * Report-page composites start with "report_h5_", which is PageName.REPORT_H5 plus an
         * underscore, e.g. "report_h5_" + "buy" gives REPORT_H5_BUY.
         */
        public static final String REPORT_H5_BUY = "report_h5_buy";//前往购买尺码
        public static final String REPORT_H5_PICK = "report_h5_pick";//配搭师帮你选

        private OrderReportKey() {}
    }

    /**
     * 消息列表
     */
    public static class MessageListItem{
        /**
         * Composites are "messageList_item_" plus a short action, e.g. "messageList_item_" +
         * CHECK_REPORT's "checkReport". MESSAGE_LIST_ITEM_CHECK_ACT ends in "checkAct" instead of
         * ACT_MESSAGE's value.
         */
        public static final String ITEM = "item";//消息列表
        public static final String MESSAGE_ITEM = "messageItem";//消息列表
        public static final String CHECK_ORDER = "checkOrder";//消息列表
        public static final String CHECK_REPORT = "checkReport";//消息列表
        public static final String USE = "use";//消息列表
        public static final String CHECK_FREE_ORDER = "checkFreeOrder";//消息列表
        public static final String CHECK_HELP = "checkHelp";//消息列表
        /**
         * Same value, "actMessage", as MessageType.ACT_MESSAGE.
         */
        public static final String ACT_MESSAGE = "actMessage";//消息列表
        public static final String MESSAGE_LIST_ITEM = "messageList_item";//消息列表
        public static final String MESSAGE_LIST_ITEM_USE = "messageList_item_use";//消息列表
        public static final String MESSAGE_LIST_ITEM_CHECK_REPORT = "messageList_item_checkReport";//消息列表
        public static final String MESSAGE_LIST_ITEM_CHECK_ORDER = "messageList_item_checkOrder";//消息列表
        public static final String MESSAGE_LIST_ITEM_CHECK_HELP = "messageList_item_checkHelp";//消息列表
        public static final String MESSAGE_LIST_ITEM_CHECK_FREE_ORDER = "messageList_item_checkFreeOrder";//消息列表
        public static final String MESSAGE_LIST_ITEM_CHECK_ACT = "messageList_item_checkAct";//消息列表

        private MessageListItem() {}
    }

    /**
     * 我的tab
     */
    public static class MinePageKey{
        /**
         * Several names share a value. SETTING and SETTING_PAGE are both "setting", CHANGE_INFO
         * and CHANGE_INFO_PAGE are both "changeInfo", and SETTING also equals PageName.SETTING, so
         * code that branches on these strings cannot distinguish them.
         */
        public static final String MINE = "mine";//我的tab
        public static final String SETTING = "setting";//我的tab
        public static final String ORDER = "order";//我的tab
        public static final String COUPON = "coupon";//我的tab
        public static final String MESSAGE = "message";//我的tab
        public static final String COLLECT = "collect";//我的tab
        public static final String SETTING_PAGE = "setting";//我的tab
        public static final String CHANGE_INFO = "changeInfo";//我的tab
        public static final String PHONE_BIND = "phoneBind";//我的tab
        public static final String PHONE_BIND_BIND = "phoneBindBind";//我的tab
        public static final String FEEDBACK = "feedback";//我的tab
        public static final String LOGOUT = "logout";//我的tab
        public static final String CHANGE_INFO_PAGE = "changeInfo";//我的tab
        public static final String CHOICE_AVATAR = "choiceAvatar";//我的tab
        public static final String CHANGE_SEX = "changeSex";//我的tab
        public static final String CHANGE_BIRTHDAY = "changeBirthday";//我的tab
        public static final String SAVE = "save";//我的tab
        public static final String ABOUT = "about";//我的tab
        public static final String CLEAR_CACHE = "clearCache";//我的tab
        public static final String CHECK_UPDATE = "checkUpdate";//我的tab
        /**
         * These short names repeat values also defined in CollectListKey and OrderReportKey, such
         * as "cancelCollect" and "helpPick". Changing one copy leaves the other unchanged.
         */
        public static final String COLLECT_LIST = "collectList";
        public static final String STYLIST_LIST = "stylistList";
        public static final String ORDER_LIST = "orderList";
        public static final String MORE_PRODUCT = "moreProduct";
        public static final String MORE_CONTENT = "moreContent";
        public static final String CANCEL_COLLECT = "cancelCollect";
        public static final String BUY_ITEM = "buyItem";
        public static final String ARTICLE = "article";
        public static final String COLLOCATE = "collocate";
        public static final String SINGLE_PRODUCT = "singleProduct";
        public static final String STYLIST = "stylist";
        public static final String ORDER_DETAIL = "orderDetail";
        public static final String ORDER_REPORT = "orderReport";
        public static final String ORDER_CANCEL = "orderCancel";
        public static final String PAY = "pay";
        public static final String HELP_PICK = "helpPick";
        //设置
        public static final String SETTING_INFO = "setting_info";
        /**
         * Settings composites are "setting_" plus an action. SETTING_BIND_PHONE ends in
         * "bindPhone", while the short PHONE_BIND above is "phoneBind", so the word order differs
         * between the two.
         */
        public static final String SETTING_BIND_PHONE = "setting_bindPhone";
        public static final String SETTING_FEEDBACK = "setting_feedback";
        public static final String SETTING_ABOUT = "setting_about";
        public static final String SETTING_LOGOUT = "setting_logout";
        //更改页面
        public static final String CHANGE_INFO_CHOICE_AVATAR = "changeInfo_choiceAvatar";
        /**
         * Profile-edit composites follow "changeInfo_" plus an action, e.g. "changeInfo_" +
         * CHANGE_SEX's "changeSex" gives "changeInfo_changeSex".
         */
        public static final String CHANGE_INFO_CHANGE_SEX = "changeInfo_changeSex";
        public static final String CHANGE_INFO_CHANGE_BIRTHDAY = "changInfo_changeBirthday";
        public static final String CHANGE_INFO_SAVE = "changeInfo_save";
        //关于页面
        public static final String ABOUT_CLEAR_CACHE = "about_clearCache";
        /**
         * About-page composites are "about_" plus the short CLEAR_CACHE or CHECK_UPDATE value.
         */
        public static final String ABOUT_CHECK_UPDATE = "about_checkUpdate";
        //我的页面
        public static final String MINE_PAGE_COUPON = "minePage_coupon";
        /**
         * Mine-page composites grow to three segments, "minePage_" + item kind + action, e.g.
         * "minePage_" + "orderItem" + "_pay" gives MINE_PAGE_ORDER_ITEM_PAY.
         */
        public static final String MINE_PAGE_MESSAGE = "minePage_message";
        public static final String MINE_PAGE_ORDER = "minePage_order";
        public static final String MINE_PAGE_ORDER_ITEM_CANCEL = "minePage_orderItem_cancel";
        public static final String MINE_PAGE_ORDER_ITEM_ORDER_DETAIL = "minePage_orderItem_orderDetail";
        public static final String MINE_PAGE_ORDER_ITEM_PAY = "minePage_orderItem_pay";
        public static final String MINE_PAGE_ORDER_ITEM_CHECK_REPORT = "minePage_orderItem_checkReport";
        public static final String MINE_PAGE_ORDER_ITEM_PICK = "minePage_orderItem_pick";
        /**
         * These collect-item actions mirror CollectListKey's composites under the
         * "minePage_collectItem_" prefix, so the two screens produce different strings even for
         * the same action.
         */
        public static final String MINE_PAGE_COLLECT_ITEM_BUY = "minePage_collectItem_buy";
        public static final String MINE_PAGE_COLLECT_ITEM_UN_FAVOUR = "minePage_collectItem_unFavour";
        public static final String MINE_PAGE_COLLECT_ITEM_MORE_PRODUCT = "minePage_collectItem_moreProduct";
        public static final String MINE_PAGE_COLLECT_ITEM_MORE_CONTENT = "minePage_collectItem_moreContent";
        public static final String MINE_PAGE_COLLECT_ITEM_ARTICLE = "minePage_collectItem_article";
        public static final String MINE_PAGE_COLLECT_ITEM_COLLOCATE = "minePage_collectItem_collocate";
        public static final String MINE_PAGE_COLLECT_ITEM_SINGLE_PRODUCT = "minePage_collectItem_singleProduct";
        public static final String MINE_PAGE_COLLECT_ITEM_STYLIST = "minePage_collectItem_stylist";
        /**
         * The stylist-item tails "stylist", "helpPick", "article", "singleProduct" and "collocate"
         * match HelpPickKey and StylistListKey, here under a "minePage_stylistItem_" prefix.
         */
        public static final String MINE_PAGE_STYLIST_ITEM_STYLIST = "minePage_stylistItem_stylist";
        public static final String MINE_PAGE_STYLIST_ITEM_HELP_PICK = "minePage_stylistItem_helpPick";
        public static final String MINE_PAGE_STYLIST_ITEM_ARTICLE = "minePage_stylistItem_article";
        public static final String MINE_PAGE_STYLIST_ITEM_SINGLE_PRODUCT = "minePage_stylistItem_singleProduct";
        public static final String MINE_PAGE_STYLIST_ITEM_COLLOCATE = "minePage_stylistItem_collocate";

        private MinePageKey() {}
    }

    /**
     * 帮我选
     */
    public static class HelpPickKey{
        /**
         * Short names come first, then composites under "helpPickPage_". The change key has two
         * segments, while the lastStylist and stylistItem keys add a third, e.g.
         * "helpPickPage_lastStylist_helpPick".
         */
        public static final String PICK = "pick";
        public static final String CHANGE = "change";//换一批
        public static final String STYLIST_LIST = "stylistList";
        public static final String LAST_STYLIST = "lastStylist";
        public static final String BANNER = "banner";//广告位
        public static final String ARTICLE = "article";//文章
        public static final String COLLOCATE = "collocate";//搭配
        public static final String SINGLE_PRODUCT = "singleProduct";//专辑
        public static final String URL = "url";//h5 广告位
        public static final String STYLIST = "stylist";//配搭师主页
        public static final String HELP_PICK = "helpPick";//去他那里帮你选
        public static final String HELP_PICK_PAGE_CHANGE = "helpPickPage_change";
        public static final String HELP_PICK_PAGE_LAST_STYLIST_STYLIST = "helpPickPage_lastStylist_stylist";
        public static final String HELP_PICK_PAGE_LAST_STYLIST_HELP_PICK = "helpPickPage_lastStylist_helpPick";
        public static final String HELP_PICK_PAGE_STYLIST_ITEM_STYLIST = "helpPickPage_stylistItem_stylist";//配搭师详情
        public static final String HELP_PICK_PAGE_STYLIST_ITEM_HELP_PICK = "helpPickPage_stylistItem_helpPick";//去他那里帮你选
        public static final String HELP_PICK_PAGE_STYLIST_ITEM_ARTICLE = "helpPickPage_stylistItem_article";
        public static final String HELP_PICK_PAGE_STYLIST_ITEM_SINGLE_PRODUCT = "helpPickPage_stylistItem_singleProduct";
        public static final String HELP_PICK_PAGE_STYLIST_ITEM_COLLOCATE = "helpPickPage_stylistItem_collocate";
        /**
         * The banner composite ends in "h5", not in URL's value "url", so it is not built from the
         * short constants.
         */
        public static final String HELP_PICK_PAGE_BANNER_H5 = "helpPickPage_banner_h5";

        private HelpPickKey() {}
    }

    /**
     * 登录注册
     */
    public static class LoginRegisterKey{
        /**
         * LOGIN_PAGE and LOGIN are both "login", and LOGIN_PAGE_REGISTER and REGISTER below are
         * both "register". As strings, each pair is interchangeable.
         */
        public static final String LOGIN_PAGE = "login";
        public static final String LOGIN = "login";

        public static final String WX_LOGIN = "wxLogin";//微信登录
        public static final String QQ_LOGIN = "qqLogin";//qq登录
        public static final String WEIBO_LOGIN = "weiboLogin";//微博登录
        public static final String FORGET_PASSWORD = "forgetPassword";//忘记密码
        public static final String LOGIN_PAGE_REGISTER = "register";//登录页的注册
        public static final String REGISTER = "register";//注册
        public static final String BIND_PHONE_SKIP = "bindPhoneSkip";//绑定手机跳过
        public static final String BIND_PHONE = "bindPhone";//绑定手机确定
        public static final String CHOICE_AVATAR = "choiceAvatar";//选择头像
        public static final String PERFECT_INFO_SKIP = "perfectInfoSkip";//完善资料跳过
        public static final String POST_INFO = "postInfo";//完善资料提交
        /**
         * Composite keys start here as "login_" plus a short action, e.g. "login_" + WX_LOGIN's
         * "wxLogin" gives LOGIN_WX_LOGIN. REGISTER_REGISTER repeats "register" on both sides of
         * the underscore.
         */
        public static final String REGISTER_REGISTER = "register_register";//注册页面
        public static final String LOGIN_LOGIN = "login_login";//登录
        public static final String LOGIN_REGISTER = "login_register";//注册
        public static final String LOGIN_FORGET_PASSWORD = "login_forgetPassword";//忘记密码
        public static final String LOGIN_WX_LOGIN = "login_wxLogin";//微信登录
        public static final String LOGIN_QQ_LOGIN = "login_qqLogin";//qq登录
        public static final String LOGIN_WEIBO_LOGIN = "login_weiboLogin";//微博登录
        /**
         * Page-level keys separate page and action with an underscore ("bindPhone_skip"), while
         * the short forms above join them in camelCase ("bindPhoneSkip"); the two never compare
         * equal.
         */
        public static final String BIND_PHONE_PAGE_SKIP = "bindPhone_skip";//绑定手机跳过
        public static final String BIND_PHONE_PAGE_BIND = "bingPhone_bind";//绑定手机确定
        public static final String PERFECT_INFO_PAGE_SKIP = "perfectInfo_skip";//完善资料跳过
        public static final String PERFECT_INFO_PAGE_AVATAR = "perfectInfo_avatar";//选择头像
        public static final String PERFECT_INFO_PAGE_SUBMIT = "perfectInfo_submit";//完善资料提交

        private LoginRegisterKey() {}
    }

    /**
     * 文章详情
     */
    public static class ArticleDetailKey{
        /**
         * Short names come first. Composites are "articleDetail_" + a section ("detail" or "h5") +
         * an action, e.g. "articleDetail_" + "detail_" + "share" gives
         * ARTICLE_DETAIL_DETAIL_SHARE.
         */
        public static final String DETAIL = "detail";//文章详情
        public static final String H5 = "h5";
        public static final String STYLIST = "stylist";
        public static final String FAVOUR = "favour";
        public static final String UN_FAVOUR = "unFavour";
        public static final String SHARE = "share";
        public static final String BOTTOM_STYLIST = "bottomStylist";
        public static final String HELP_PICK = "helpPick";
        public static final String PRODUCT = "product";
        public static final String BROWSE = "browse";
        //顶部资料
        public static final String ARTICLE_DETAIL_DETAIL_FAVOUR = "articleDetail_detail_favour";
        /**
         * The favour and unFavour spellings recur unchanged in ProductSeriesDetailKey,
         * ProductListKey, CollocateDetailKey, TopListKey and TodayWearKey.
         */
        public static final String ARTICLE_DETAIL_DETAIL_UN_FAVOUR = "articleDetail_detail_unFavour";
        public static final String ARTICLE_DETAIL_DETAIL_SHARE = "articleDetail_detail_share";
        public static final String ARTICLE_DETAIL_DETAIL_BOTTOM_STYLIST = "articleDetail_detail_bottomStylist";
        public static final String ARTICLE_DETAIL_DETAIL_HELP_PICK = "articleDetail_detail_helpPick";
        public static final String ARTICLE_DETAIL_DETAIL_BROWSE = "articleDetail_detail_browse";
        //h5文章
        public static final String ARTICLE_DETAIL_H5_STYLIST = "articleDetail_h5_stylist";
        /**
         * The H5 composites reuse the STYLIST and PRODUCT values under the "articleDetail_h5_"
         * prefix.
         */
        public static final String ARTICLE_DETAIL_H5_PRODUCT = "articleDetail_h5_product";

        private ArticleDetailKey() {}
    }

    /**
     * 文章列表
     */
    public static class ArticleListKey{
        /**
         * ITEM, STYLIST and DETAIL share their values with same-named constants in other classes.
         * Only the two composites, "articleList_item_" plus an action, are specific to this
         * screen.
         */
        public static final String ITEM = "item";//文章item
        public static final String STYLIST = "stylist";//文章item
        public static final String DETAIL = "detail";//文章item
        public static final String ARTICLE_LIST_ITEM_DETAIL = "articleList_item_detail";//文章item
        public static final String ARTICLE_LIST_ITEM_STYLIST = "articleList_item_stylist";//文章item

        private ArticleListKey() {}
    }

    /**
     * 单品详情
     */
    public static class ProductSeriesDetailKey{
        /**
         * Same layout as ArticleDetailKey, with "productSeriesDetail_" as prefix and two sections,
         * "detail" and "item". The item section takes the product, favour and unFavour actions.
         */
        public static final String DETAIL = "detail";//详情
        public static final String ITEM = "item";
        public static final String STYLIST = "stylist";
        public static final String FAVOUR = "favour";
        public static final String UN_FAVOUR = "unFavour";
        public static final String SHARE = "share";
        public static final String BOTTOM_STYLIST = "bottomStylist";
        public static final String HELP_PICK = "helpPick";
        public static final String PRODUCT = "product";
        public static final String BROWSE = "browse";
        /**
         * This detail-section stylist key has no counterpart in ArticleDetailKey's detail section,
         * where the stylist action sits under h5 instead.
         */
        public static final String PRODUCT_SERIES_DETAIL_DETAIL_STYLIST = "productSeriesDetail_detail_stylist";
        public static final String PRODUCT_SERIES_DETAIL_DETAIL_FAVOUR = "productSeriesDetail_detail_favour";
        public static final String PRODUCT_SERIES_DETAIL_DETAIL_UN_FAVOUR = "productSeriesDetail_detail_unFavour";
        public static final String PRODUCT_SERIES_DETAIL_DETAIL_SHARE = "productSeriesDetail_detail_share";
        public static final String PRODUCT_SERIES_DETAIL_DETAIL_BOTTOM_STYLIST = "productSeriesDetail_detail_bottomStylist";
        public static final String PRODUCT_SERIES_DETAIL_DETAIL_HELP_PICK = "productSeriesDetail_detail_helpPick";
        public static final String PRODUCT_SERIES_DETAIL_DETAIL_BROWSE = "productSeriesDetail_detail_browse";
        public static final String PRODUCT_SERIES_DETAIL_ITEM_PRODUCT = "productSeriesDetail_item_product";
        public static final String PRODUCT_SERIES_DETAIL_ITEM_FAVOUR = "productSeriesDetail_item_favour";
        public static final String PRODUCT_SERIES_DETAIL_ITEM_UN_FAVOUR = "productSeriesDetail_item_unFavour";

        private ProductSeriesDetailKey() {}
    }

    /**
     * 单品列表
     */
    public static class ProductListKey{
        /**
         * PRODUCT_LIST_TAG has two segments, "productList_tag", while the item composites have
         * three, "productList_item_" plus an action.
         */
        public static final String TAG = "tag";
        public static final String ITEM = "item";
        public static final String FAVOUR = "favour";
        public static final String UN_FAVOUR = "unFavour";
        public static final String PRODUCT = "product";
        public static final String PRODUCT_LIST_TAG = "productList_tag";
        public static final String PRODUCT_LIST_ITEM_FAVOUR = "productList_item_favour";
        public static final String PRODUCT_LIST_ITEM_UN_FAVOUR = "productList_item_unFavour";
        public static final String PRODUCT_LIST_ITEM_PRODUCT = "productList_item_product";

        private ProductListKey() {}
    }

    /**
     * 搭配详情
     */
    public static class CollocateDetailKey{
        /**
         * Mirrors ProductSeriesDetailKey with an extra TAG, which gives
         * COLLOCATE_DETAIL_DETAIL_TAG ("collocateDetail_detail_tag").
         */
        public static final String DETAIL = "detail";//详情
        public static final String ITEM = "item";
        public static final String STYLIST = "stylist";
        public static final String TAG = "tag";
        public static final String FAVOUR = "favour";
        public static final String UN_FAVOUR = "unFavour";
        public static final String SHARE = "share";
        public static final String BOTTOM_STYLIST = "bottomStylist";
        public static final String HELP_PICK = "helpPick";
        public static final String PRODUCT = "product";
        public static final String BROWSE = "browse";
        public static final String COLLOCATE_DETAIL_DETAIL_STYLIST = "collocateDetail_detail_stylist";
        public static final String COLLOCATE_DETAIL_DETAIL_TAG = "collocateDetail_detail_tag";
        public static final String COLLOCATE_DETAIL_DETAIL_FAVOUR = "collocateDetail_detail_favour";
        public static final String COLLOCATE_DETAIL_DETAIL_UN_FAVOUR = "collocateDetail_detail_unFavour";
        public static final String COLLOCATE_DETAIL_DETAIL_SHARE = "collocateDetail_detail_share";
        public static final String COLLOCATE_DETAIL_DETAIL_BOTTOM_STYLIST = "collocateDetail_detail_bottomStylist";
        public static final String COLLOCATE_DETAIL_DETAIL_HELP_PICK = "collocateDetail_detail_helpPick";
        public static final String COLLOCATE_DETAIL_DETAIL_BROWSE = "collocateDetail_detail_browse";
        public static final String COLLOCATE_DETAIL_ITEM_PRODUCT = "collocateDetail_item_product";
        public static final String COLLOCATE_DETAIL_ITEM_FAVOUR = "collocateDetail_item_favour";
        public static final String COLLOCATE_DETAIL_ITEM_UN_FAVOUR = "collocateDetail_item_unFavour";

        private CollocateDetailKey() {}
    }

    /**
     * 搭配列表
     */
    public static class CollocateListKey{
        /**
         * TAG and ITEM_TAG both hold "tag". Only the composites separate the list-level
         * "collocateList_tag" from the item-level "collocateList_item_tag".
         */
        public static final String TAG = "tag";
        public static final String ITEM = "item";
        public static final String STYLIST = "stylist";
        public static final String DETAIL = "detail";
        public static final String PRODUCT = "product";
        public static final String ITEM_TAG = "tag";
        public static final String COLLOCATE_LIST_TAG = "collocateList_tag";
        public static final String COLLOCATE_LIST_ITEM_DETAIL = "collocateList_item_detail";
        public static final String COLLOCATE_LIST_ITEM_STYLIST = "collocateList_item_stylist";
        public static final String COLLOCATE_LIST_ITEM_PRODUCT = "collocateList_item_product";
        public static final String COLLOCATE_LIST_ITEM_TAG = "collocateList_item_tag";

        private CollocateListKey() {}
    }

    /**
     * 配搭师详情
     */
    public static class StylistKey{
        /**
         * Composites take three segments, "stylist_" + tab + action, e.g. "stylist_" + "dynamic_"
         * + "collocateTag" gives STYLIST_DYNAMIC_COLLOCATE_TAG.
         */
        public static final String STYLIST = "stylist";
        public static final String CASE = "case";
        public static final String DYNAMIC = "dynamic";
        public static final String HELP_PICK = "helpPick";
        public static final String DETAIL = "detail";
        public static final String ARTICLE_DETAIL = "articleDetail";
        public static final String SINGLE_PRODUCT_DETAIL = "singleProductDetail";
        public static final String SINGLE_PRODUCT_PRODUCT = "singleProductProduct";
        public static final String COLLOCATE_DETAIL = "collocateDetail";
        public static final String COLLOCATE_PRODUCT = "collocateProduct";
        public static final String COLLOCATE_TAG = "collocateTag";
        /**
         * STYLIST_STYLIST_HELP_PICK is the only key under the "stylist" tab and
         * STYLIST_CASE_DETAIL the only one under "case"; every other composite falls under
         * "dynamic".
         */
        public static final String STYLIST_STYLIST_HELP_PICK = "stylist_stylist_helpPick";
        public static final String STYLIST_CASE_DETAIL = "stylist_case_detail";
        public static final String STYLIST_DYNAMIC_ARTICLE_DETAIL = "stylist_dynamic_articleDetail";
        public static final String STYLIST_DYNAMIC_SINGLE_PRODUCT_DETAIL = "stylist_dynamic_singleProductDetail";
        public static final String STYLIST_DYNAMIC_SINGLE_PRODUCT_PRODUCT = "stylist_dynamic_singleProductProduct";
        public static final String STYLIST_DYNAMIC_COLLOCATE_DETAIL = "stylist_dynamic_collocateDetail";
        public static final String STYLIST_DYNAMIC_COLLOCATE_PRODUCT = "stylist_dynamic_collocateProduct";
        public static final String STYLIST_DYNAMIC_COLLOCATE_TAG = "stylist_dynamic_collocateTag";

        private StylistKey() {}
    }

    /**
     * 帮我选页面配搭师列表
     */
    public static class StylistListKey{
        /**
         * Has the same short names and composite shape as HelpPickKey, but with "stylistList_" as
         * prefix and "item" where HelpPickKey uses "stylistItem".
         */
        public static final String LAST_STYLIST = "lastStylist";
        public static final String ITEM = "item";
        public static final String BANNER = "banner";
        public static final String ARTICLE = "article";
        public static final String SINGLE_PRODUCT = "singleProduct";
        public static final String COLLOCATE = "collocate";
        public static final String URL = "url";
        public static final String STYLIST = "stylist";
        public static final String HELP_PICK = "helpPick";
        public static final String STYLIST_LIST_LAST_STYLIST_STYLIST = "stylistList_lastStylist_stylist";
        public static final String STYLIST_LIST_LAST_STYLIST_HELP_PICK = "stylistList_lastStylist_helpPick";
        public static final String STYLIST_LIST_ITEM_STYLIST = "stylistList_item_stylist";
        public static final String STYLIST_LIST_ITEM_HELP_PICK = "stylistList_item_helpPick";
        public static final String STYLIST_LIST_ITEM_ARTICLE = "stylistList_item_article";
        public static final String STYLIST_LIST_ITEM_SINGLE_PRODUCT = "stylistList_item_singleProduct";
        public static final String STYLIST_LIST_ITEM_COLLOCATE = "stylistList_item_collocate";
        public static final String STYLIST_LIST_BANNER_H5 = "stylistList_banner_h5";

        private StylistListKey() {}
    }

    /**
     * 榜单列表
     */
    public static class TopListKey{
        /**
         * The composites begin with all-lowercase "toplist_", which differs from TOP_LIST's
         * "topList". TOP_LIST_TAOBAO ends in "taobao", not GO_TO_TAO_BAO's "goToTaoBao".
         */
        public static final String TOP_LIST = "topList";
        public static final String GO_TO_TAO_BAO = "goToTaoBao";
        public static final String UN_FAVOUR = "unFavour";
        public static final String FAVOUR = "favour";
        public static final String TOP_LIST_UN_FAVOUR = "toplist_unFavour";
        public static final String TOP_LIST_FAVOUR = "toplist_favour";
        public static final String TOP_LIST_TAOBAO = "toplist_taobao";
    }

    /**
     * 首页
     */
    public static class HomepageKey{
        /**
         * NAVBAR_ARTICLE, NAVBAR_SINGLE_PRODUCT and NAVBAR_COLLOCATE hold the same strings as
         * ARTICLE, SINGLE_PRODUCT and COLLOCATE, so the navbar context appears only in the
         * composite keys further down.
         */
        public static final String BANNER = "banner";
        public static final String NAVBAR = "navbar";
        public static final String ARTICLE = "article";
        public static final String SINGLE_PRODUCT = "singleProduct";
        public static final String COLLOCATE = "collocate";
        public static final String POPULAR = "popular";
        public static final String NAVBAR_ARTICLE = "article";
        public static final String NAVBAR_SINGLE_PRODUCT = "singleProduct";
        public static final String NAVBAR_COLLOCATE = "collocate";
        public static final String STYLIST = "stylist";
        public static final String ACT = "act";
        public static final String TODAY_WEAR = "todayWear";
        public static final String DETAIL = "detail";
        public static final String PRODUCT = "product";
        public static final String TAG = "tag";
        /**
         * Composites are "homepage_" + a section + a target, e.g. "homepage_" + "navbar_" +
         * "todayWear" gives HOMEPAGE_NAVBAR_TODAY_WEAR. Banner and navbar keys end in a content or
         * section name, and the article, singleProduct, collocate and popular keys end in detail,
         * stylist, product or tag.
         */
        public static final String HOMEPAGE_BANNER_ARTICLE = "homepage_banner_article";
        public static final String HOMEPAGE_BANNER_SINGLE_PRODUCT = "homepage_banner_singleProduct";
        public static final String HOMEPAGE_BANNER_COLLOCATE = "homepage_banner_collocate";
        public static final String HOMEPAGE_NAVBAR_STYLIST = "homepage_navbar_stylist";
        public static final String HOMEPAGE_NAVBAR_COLLOCATE = "homepage_navbar_collocate";
        public static final String HOMEPAGE_NAVBAR_SINGLE_PRODUCT = "homepage_navbar_singleProduct";
        public static final String HOMEPAGE_NAVBAR_ARTICLE = "homepage_navbar_article";
        public static final String HOMEPAGE_NAVBAR_ACT = "homepage_navbar_act";
        public static final String HOMEPAGE_NAVBAR_TODAY_WEAR = "homepage_navbar_todayWear";
        public static final String HOMEPAGE_ARTICLE_DETAIL = "homepage_article_detail";
        public static final String HOMEPAGE_ARTICLE_STYLIST = "homepage_article_stylist";
        public static final String HOMEPAGE_SINGLE_PRODUCT_DETAIL = "homepage_singleProduct_detail";
        public static final String HOMEPAGE_SINGLE_PRODUCT_STYLIST = "homepage_singleProduct_stylist";
        public static final String HOMEPAGE_SINGLE_PRODUCT_PRODUCT = "homepage_singleProduct_product";
        public static final String HOMEPAGE_COLLOCATE_DETAIL = "homepage_collocate_detail";
        public static final String HOMEPAGE_COLLOCATE_STYLIST = "homepage_collocate_stylist";
        public static final String HOMEPAGE_COLLOCATE_PRODUCT = "homepage_collocate_product";
        public static final String HOMEPAGE_COLLOCATE_TAG = "homepage_collocate_tag";
        /**
         * The popular section has only detail and product composites, with no stylist key.
         */
        public static final String HOMEPAGE_POPULAR_DETAIL = "homepage_popular_detail";
        public static final String HOMEPAGE_POPULAR_PRODUCT = "homepage_popular_product";

        private HomepageKey() {}
    }

    /**
     * 今日穿搭
     */
    public static class TodayWearKey{
        /**
         * Composites come in two parallel sets, "todayWear_item_" and "todayWear_popup_", with the
         * same action tails. Only the popup set has a "list" action.
         */
        public static final String LIST = "list";
        public static final String POPUP = "popup";
        public static final String WEAR_LIST = "wearList";
        public static final String STYLIST = "stylist";
        public static final String COLLOCATE = "collocate";
        public static final String FAVOUR = "favour";
        public static final String UN_FAVOUR = "unFavour";
        public static final String SHARE = "share";
        public static final String TODAY_WEAR_ITEM_STYLIST = "todayWear_item_stylist";
        public static final String TODAY_WEAR_ITEM_COLLOCATE_DETAIL = "todayWear_item_collocateDetail";
        public static final String TODAY_WEAR_ITEM_FAVOUR = "todayWear_item_favour";
        public static final String TODAY_WEAR_ITEM_UN_FAVOUR = "todayWear_item_unFavour";
        public static final String TODAY_WEAR_ITEM_SHARE = "todayWear_item_share";
        public static final String TODAY_WEAR_POPUP_LIST = "todayWear_popup_list";
        public static final String TODAY_WEAR_POPUP_STYLIST = "todayWear_popup_stylist";
        public static final String TODAY_WEAR_POPUP_COLLOCATE_DETAIL = "todayWear_popup_collocateDetail";
        public static final String TODAY_WEAR_POPUP_FAVOUR = "todayWear_popup_favour";
        public static final String TODAY_WEAR_POPUP_UN_FAVOUR = "todayWear_popup_unFavour";
        public static final String TODAY_WEAR_POPUP_SHARE = "todayWear_popup_share";

        private TodayWearKey() {}
    }


}
