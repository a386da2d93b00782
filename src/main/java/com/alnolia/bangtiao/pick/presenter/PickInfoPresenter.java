/*
 * Mediates between a MatchView screen and OrderModelImpl, receiving the model's answers through
 * the OrderModelCallback methods. Loading runs selectLevel, then onMatchInfo, then updateInfo,
 * which shows the info in a view method chosen by level. Submission runs submit (validation and
 * login check), then checkAndUploadPhotos. That step optionally uploads the face photo, then the
 * full-body photo, one at a time via onPhotoUploaded, and then submitOrder, whose result reaches
 * the view in onOrderSubmitted. `level`, `pendingInfo` and the `faceUploading` flag carry the
 * state across these asynchronous steps. detach is meant to be called last.
 */
package com.alnolia.bangtiao.pick.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.pick.model.entity.MatchPersonInfoEntity;
import com.alnolia.bangtiao.pick.model.entity.OrderEntity;
import com.alnolia.bangtiao.pick.model.entity.TipEntity;
import com.alnolia.bangtiao.pick.model.remote.OrderModel;
import com.alnolia.bangtiao.pick.model.remote.OrderModelImpl;
import com.alnolia.bangtiao.pick.model.remote.OrderModelImpl.OrderModelCallback;
import com.alnolia.bangtiao.pick.view.MatchView;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.util.RequestUtil;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.util.PermissionHelper;
import com.alnolia.common.network.GsonUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PickInfoPresenter implements OrderModelCallback {

    //选款等级
    private String level;
    private OrderModel model;
    private MatchView view;

    /**
     * Set only when a face upload starts. onPhotoUploaded reads it to decide whether a returned
     * URL is the face photo or the full-body photo.
     */
    private boolean faceUploading;
    private String fromPage;
    /**
     * Passed unchanged to every model upload call.
     */
    private int maxUploadCount = 5;
    /**
     * The info being submitted. It is stored in submit, and the upload steps write the returned
     * photo URLs into it.
     */
    private MatchPersonInfoEntity pendingInfo;
    /**
     * The last loaded or merged info. An id of -1 here changes how updateInfo merges incoming
     * data.
     */
    private MatchPersonInfoEntity info = new MatchPersonInfoEntity();

    /**
     * The cast registers this presenter with the model, so model results come back through the
     * callback overrides below.
     */
    public PickInfoPresenter(MatchView view) {
        this.view = view;
        model = new OrderModelImpl();
        ((OrderModelImpl) model).setCallback(this);
    }

    /**
     * Unregisters from the model and drops both references, so methods using `model` or `view`
     * must not run afterwards.
     */
    public void detach() {
        ((OrderModelImpl) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * `level` must be non-null. It is kept so onMatchInfo knows which view method to use. Each of
     * the three known levels clears its own reload flag; any other value clears none.
     */
    public void selectLevel(String level) {
        this.level = level;
        model.loadMatchInfo(level);

        if (this.level.equals("basic")) {
            Constants.PickFlags.reloadBasic = false;
        } else if (this.level.equals("advanced")) {
            Constants.PickFlags.reloadAdvanced = false;
        } else if (this.level.equals("senior")) {
            Constants.PickFlags.reloadSenior = false;
        }
    }

    /**
     * Asks the model to load tips.
     */
    public void loadTips() {
        model.loadTips();
    }

    /**
     * Checks run in order: quality, then required fields and contact, then contact format, then
     * photos for non-basic levels. The first failure shows its message and stops. fromPage is kept
     * for the tracking calls.
     */
    public void submit(String level, MatchPersonInfoEntity info, String fromPage) {
        this.fromPage = fromPage;
        faceUploading = false;
        this.level = level;

        if (info.getQuality() == 0) {
            view.showError(AppContext.getContext().getString(R.string.price_incomplete));
            return;
        }

        if (info.getAge() == 0
                || info.getHeight() == 0
                || info.getWeight() == 0
                || info.getColor() == 0
                || info.getSeason() == 0
                || info.getStyle() == 0
                || TextUtils.isEmpty(info.getContact())) {
            view.showError(AppContext.getContext().getString(R.string.submit_incomplete));
            return;
        }

        //validation contact
        if (!isValidContact(info.getContact())) {
            view.showError(AppContext.getContext().getString(R.string.weixin_incomplete));
            return;
        }

        // Stored before the photo check, so checkAndUploadPhotos always sees the latest submitted
        // info.
        this.pendingInfo = info;

        //校验 面部照全身照
        if (!level.equals("basic")
                && (info.getFace_type_id() == 0 &&
                TextUtils.isEmpty(info.getFace_photo())
                || TextUtils.isEmpty(info.getFull_body_img()))) {
            // Because && binds tighter than ||, a non-basic submit fails when neither a face type
            // nor a face photo is given, or when the full-body image is empty.
            view.showError(AppContext.getContext().getString(R.string.submit_incomplete));
            return;
        }

        // Logged-out users are sent to login and nothing is uploaded. checkAndUploadPhotos is
        // public and depends on the `level` and `pendingInfo` set here.
        if (!UserSessionManager.getInstance().hasSavedUser()){
            /**
             * 没有登陆
             */
            view.showLogin();
        }else {
            /**
             * 已经登陆
             */
            checkAndUploadPhotos();
        }

    }

    /**
     * An "@" routes the input to the email pattern. Otherwise the input passes as 6–20 digits not
     * starting with 0, as an 11-digit number starting 1 then 3–9, or as a letter followed by 5–19
     * letters, digits, '-' or '_'. For example, "123456" passes, "012345" fails and "abc12" fails
     * (too short). Null or empty returns false.
     */
    public static boolean isValidContact(String contact) {
        boolean valid = false;
        if (!TextUtils.isEmpty(contact)) {
            if (contact.contains("@")) {
                Pattern pattern = Pattern
                        .compile("^([a-z0-9A-Z]+[-|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?.)+[a-zA-Z]{2,}$");
                return pattern.matcher(contact).matches();
            } else if (contact.matches("[1-9]\\d{5,19}") ||
                    contact.matches("1[3-9]\\d{9}") ||
                    contact.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}")) {
                valid = true;
            }
        }
        return valid;
    }

    public void checkAndUploadPhotos() {
        // Basic orders skip the face step. For other levels with face type 0: a face path without
        // "http" is uploaded first, while an existing URL moves straight to the full-body step. A
        // chosen face type clears the face photo.
        if (!level.equals("basic")) {
            if (pendingInfo.getFace_type_id() == 0) {
                if (!pendingInfo.getFace_photo().contains("http")) {
                    faceUploading = true;
                    uploadPhoto(pendingInfo.getFace_photo());
                } else {
                    submitOrUpload();
                }
            }
            else if (pendingInfo.getFace_type_id() != 0) {
                pendingInfo.setFace_photo("");
                submitOrUpload();
            }
        } else {
            submitOrUpload();
        }
    }

    private void submitOrUpload() {
        // The order goes straight out when a basic order has no body image or when the body image
        // is already a URL. Otherwise the local body path is uploaded, and onPhotoUploaded submits
        // afterwards.
        if ((level.equals("basic")
                && TextUtils.isEmpty(pendingInfo.getFull_body_img()))
                || pendingInfo.getFull_body_img().contains("http")) {
            submitOrder();
        } else {
            uploadPhoto(pendingInfo.getFull_body_img());
        }
    }

    /**
     * Tracking is recorded before the request. Discounts are applied and the info is flattened to
     * a map, and the answer arrives in onOrderSubmitted.
     */
    public void submitOrder() {
        trackSubmit();
        pendingInfo.setDiscounts();
        Map params = RequestUtil.toMap(pendingInfo, "solveID");
        model.submitOrder(level, params);
    }

    public void trackSubmit() {
        // The level maps to a label: basic is "common", advanced is "middle" and senior is "high".
        // Other levels record nothing.
        if (level.equals("basic")) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "submitOrder", "common");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(fromPage)
                    .currentPage("pick_info")
                    .targetPage("order_pay")
                    .clickType("pickInfo_common_submit"), true);
        } else if (level.equals("advanced")) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "submitOrder", "middle");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(fromPage)
                    .currentPage("pick_info")
                    .targetPage("order_pay")
                    .clickType("pickInfo_middle_submit"), true);
        } else if (level.equals("senior")) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "submitOrder", "high");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(fromPage)
                    .currentPage("pick_info")
                    .targetPage("order_pay")
                    .clickType("pickInfo_high_submit"), true);
        }
    }

    public void uploadPhoto(String url) {
        // An empty or missing file shows an error and sends no request. A successful request
        // answers in onPhotoUploaded.
        if (TextUtils.isEmpty(url)) {
            view.showError(AppContext.getContext().getResources().getString(R.string.photo_get_error));
            return;
        }
        File photo = new File(url);
        if (!photo.exists()) {
            view.showError(AppContext.getContext().getResources().getString(R.string.photo_get_error));
            return;
        }
        /**
         * 开始请求
         */
        model.uploadPhoto(photo, maxUploadCount);
    }

    @Override
    public void onMatchInfo(String result) {
        //判断是否获取服务器数据
        if (TextUtils.isEmpty(result)) {
            view.showError(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
            return;
        }
        ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
        if (response.isFail()) {
            view.showError(response.getMessage());
        } else {
            Type type = new TypeToken<MatchPersonInfoEntity>() {
            }.getType();
            MatchPersonInfoEntity entity = GsonUtil.fromJson(response.getStringData(), type);
            //保存用户的信息
            updateInfo(this.level, entity);
        }
    }

    /**
     * Copies the entity into `info`. If the reload flag for this level is set, it reloads through
     * selectLevel, which clears that flag. Otherwise it shows the info only when `show` is true.
     */
    public void onInfoLoaded(String level, MatchPersonInfoEntity entity, boolean show) {
        info.setInfo(entity);

        if ((level.equals("basic") && Constants.PickFlags.reloadBasic) ||
                (level.equals("advanced") && Constants.PickFlags.reloadAdvanced) ||
                (level.equals("senior") && Constants.PickFlags.reloadSenior)) {
            selectLevel(level);
        } else if (show) {
            //加载用户信息
            view.showPersonInfo(info);
        }
    }

    public void updateInfo(String level, MatchPersonInfoEntity info) {
        MatchPersonInfoEntity newInfo = info;

        // When the current info has id -1 and the incoming id is 0, the incoming object takes the
        // current values and replaces it. For any other incoming id, the current object takes the
        // incoming config, copies its contact into the WeChat id, and is kept.
        if (this.info != null && this.info.getId() == -1) {
            if (info.getId() == 0) {
                newInfo.setInfo(this.info);
            } else {
                this.info.setConfigInfo(newInfo);
                this.info.setWechat_id(this.info.getContact());
                newInfo = this.info;
            } //else 配置信息
        }
        this.info = newInfo;

        // The view method is chosen by level; unknown levels update `info` but show nothing.
        if (level.equals("basic")) {
            view.showMatchInfo(this.info);
        } else if (level.equals("advanced")) {
            view.showDraftInfo(this.info);
        } else if (level.equals("senior")) {
            view.showConfirmedInfo(this.info);
        }
    }

    @Override
    public void onPhotoUploaded(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showError(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
            return;
        }

        ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
        if (response.isFail()) {
            view.showError(response.getMessage());
        } else {
            String jsonData = response.getStringData();
            try {
                JSONObject object = new JSONObject(jsonData);
                // A face result stores its URL, clears the flag and continues to the full-body
                // step, which may upload again. A body result stores its URL and submits.
                if (faceUploading) {
                    pendingInfo.setFace_photo(object.getString("url"));
                    faceUploading = false;

                    submitOrUpload();

                } else {
                    pendingInfo.setFull_body_img(object.getString("url"));
                    submitOrder();
                }
            } catch (JSONException e) {
                // Missing or malformed "url" JSON lands here.
                view.showError("哎呀，网络出现异常了~");
            }
        }
    }

    @Override
    public void onTips(String result) {
        // Any empty or failed answer hides the tips with a null entity.
        if(TextUtils.isEmpty(result)){
            view.showTips(false,null);
            return;
        }
        ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
        if (response.isFail()) {
            view.showTips(false,null);
        } else {
            TipEntity tips = GsonUtil.fromJson(response.getStringData(), TipEntity.class);
            view.showTips(true,tips);
        }
    }

    @Override
    public void onOrderSubmitted(String result) {
        // Same error handling as onMatchInfo. On success, the parsed order goes to the view.
        if (TextUtils.isEmpty(result)) {
            view.showError(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
            return;
        }

        ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
        if (response.isFail()) {
            view.showError(response.getMessage());
        } else {
            OrderEntity entity = GsonUtil.fromJson(response.getStringData(), OrderEntity.class);
            view.onOrderCreated(entity);
        }
    }

    public void requestPermissions(Activity activity,String [] permissions,int requestCode){
        // The caller's code is echoed back in the result; PermissionHelper itself always receives
        // 100. Results that arrive after detach are dropped because of the null checks.
        final int code = requestCode;
        PermissionHelper.request(activity, 100,permissions,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if(view != null){
                            view.onPermissionResult(true,null,code);
                        }
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        if(view != null){
                            view.onPermissionResult(false,permissions,code);
                        }
                    }
                });
    }

    /**
     * Uses the fromPage stored by the last submit, which is null if submit has not run.
     */
    public void trackBanner(String level){
        if (level.equals("basic")) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "banner", "common");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(fromPage)
                    .currentPage("pick_info")
                    .targetPage("act_h5")
                    .clickType("pickInfo_common_banner"), true);
        } else if (level.equals("advanced")) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "banner", "middle");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(fromPage)
                    .currentPage("pick_info")
                    .targetPage("act_h5")
                    .clickType("pickInfo_middle_banner"), true);
        } else if (level.equals("senior")) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "banner", "high");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(fromPage)
                    .currentPage("pick_info")
                    .targetPage("act_h5")
                    .clickType("pickInfo_high_banner"), true);
        }
    }

}
