/*
 * Form screen for one service level, chosen by the match_id argument, where the user fills in
 * personal details, picks a style and submits an order. PickInfoPresenter loads the saved, draft
 * or confirmed info and answers through the MatchView callbacks. Two controllers own the header
 * and footer of a grid list whose middle rows are the style choices. The fragment keeps one
 * matchInfo entity that those callbacks replace and that clicks, photo results and submit change.
 * Instances share edits over EventBus: unsaved info is posted when the fragment is hidden, and
 * each registered instance hands what it receives to the presenter.
 */
package com.alnolia.bangtiao.pick.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.album.view.AlbumActivity;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.h5.WebActivity;
import com.alnolia.bangtiao.pick.model.entity.ConfigEntity;
import com.alnolia.bangtiao.pick.model.entity.MatchPersonInfoEntity;
import com.alnolia.bangtiao.pick.model.entity.OrderEntity;
import com.alnolia.bangtiao.pick.model.entity.StyleEntity;
import com.alnolia.bangtiao.pick.model.entity.TipEntity;
import com.alnolia.bangtiao.pick.presenter.PickInfoPresenter;
import com.alnolia.bangtiao.pick.widget.match.MatchFormController;
import com.alnolia.bangtiao.pick.widget.match.MatchHeadController;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.PermissionUtil;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchFragment extends BaseFragment implements View.OnClickListener, MatchView {

    /**
     * Request codes for AlbumActivity results: albumRequestCode brings back the full-body photo
     * and cropRequestCode the face photo, as onActivityResult routes them.
     */
    private final int albumRequestCode = 100;
    private final int cropRequestCode = 200;
    private PickInfoPresenter presenter;
    private MatchHeadController basicInfoWidget;

    private MatchFormController detailInfoWidget;

    /**
     * Overlay that covers the form while loading; loadMatchInfo and submit show it, and
     * showMatchInfo, hideLoading, showError and showLogin hide it again.
     */
    private LoadBaseView loadView;
    //提交按钮
    private TextView submitButton;

    //优惠文案
    private TextView oldPriceText;
    //优惠文案
    private ConstraintLayout discountLayout;
    //优惠文案
    private TextView discountTipText;
    //优惠文案
    private TextView newPriceText;

    /**
     * Adapter over the shared styles list; wrapperAdapter puts the head and form controllers'
     * views around it, so style rows sit at positions 1 to styles.size().
     */
    private StyleSelectAdapter styleAdapter;
    //头部adapter
    private HeaderRecyclerAdapter wrapperAdapter;
    //Style风格view
    private XRecyclerView styleList;
    //是否是首次load
    private boolean firstLoad = true;
    /**
     * Entity that form edits write to and submit sends; the show* callbacks replace it with the
     * presenter's entity, and an id of -1 marks info with no saved record.
     */
    private MatchPersonInfoEntity matchInfo = new MatchPersonInfoEntity();
    private List<StyleEntity> styles = new ArrayList<>();
    /**
     * Level key from the arguments; "basic" and "senior" change behaviour here, and it is passed
     * to each presenter call.
     */
    private String matchId;
    //造型师id
    private int stylistId;
    //统计从哪个页面进入
    private String statisticsFrom;
    //优惠券id
    private int couponId;

    public MatchFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because initViews uses the controllers and adapters it creates,
        // and bindChooseViews needs the header view that initViews inflates.
        initData();
        initViews(view);
        basicInfoWidget.bindChooseViews();
    }

    private void initData() {
        basicInfoWidget = new MatchHeadController(getActivity(), this);
        detailInfoWidget = new MatchFormController(getActivity(), this);
        //获取造型师id
        stylistId = getArguments().getInt("stylist_id", -1);

        // Arguments must be set; a missing stylist_id reads as -1, which submit treats as no
        // designer, and a missing coupon_id reads as 0.
        statisticsFrom = getArguments().getString("statistics_from");
        couponId = getArguments().getInt("coupon_id");

        presenter = new PickInfoPresenter(this);
        styleAdapter = new StyleSelectAdapter(getActivity(), styles, R.layout.adapter_style_item);
        wrapperAdapter = new HeaderRecyclerAdapter(styleAdapter);
        matchId = getArguments().getString("match_id");

        // Paired with the unregister in onDestroy so doEventBus gets every posted
        // MatchPersonInfoEntity, including the ones this fragment posts itself.
        EventBus.getDefault().register(this);
    }

    private void initViews(View view) {
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        submitButton = (TextView) view.findViewById(R.id.text_submit);
        submitButton.setOnClickListener(this);
        discountLayout = (ConstraintLayout) view.findViewById(R.id.layout_discounts);
        discountTipText = view.findViewById(R.id.tv_discounts_tip);
        newPriceText = view.findViewById(R.id.tv_new_price);
        oldPriceText = view.findViewById(R.id.tv_old_price);
        //中间横线
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The discount button and the plain submit button both lead to submit through onClick;
        // showConfig decides which one is visible.
        view.findViewById(R.id.text_submit_discounts).setOnClickListener(this);

        //添加头部view
        wrapperAdapter.addHeaderView(basicInfoWidget.inflateView());
        //添加尾部view
        wrapperAdapter.addFooterView(detailInfoWidget.createFootView());

        styleList = (XRecyclerView) view.findViewById(R.id.rv_style);
        //绑定
        styleList.setAdapter(wrapperAdapter);
        //布局管理器
        styleList.setLayoutManager(createLayoutManager());
        //下拉刷以及加载控制
        styleList.setIsCanRefresh(false);
        styleList.setLoadMoreEnabled(false);

        // A tap writes only the style id into matchInfo; when a show* callback later replaces
        // matchInfo, the selection comes from the new entity's style.
        styleAdapter.setOnStyleSelectListener(new StyleSelectAdapter.OnStyleSelectListener() {
            @Override
            public void onStyleSelect(StyleEntity styleEntity) {
                matchInfo.setStyle(styleEntity.getId());
            }
        });
        //当检测出层次为senior时
        if (matchId.equals("senior")) {
            basicInfoWidget.setHighNotVisible(false);
        }

    }

    /**
     * Shows the loading overlay and starts two presenter requests, one for this level's info and
     * one for tips; results return through the MatchView callbacks.
     */
    private void loadMatchInfo() {
        //显示加载页
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        //指定服务
        presenter.selectLevel(matchId);
        presenter.loadTips();
    }

    public MatchPersonInfoEntity getMatchInfo() {
        return matchInfo;
    }

    public String getMatchId() {
        return matchId;
    }

    /**
     * Runs on the main thread for each posted entity; the last argument is true once this fragment
     * has already started its own first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(MatchPersonInfoEntity matchPersonInfoEntity) {
        //在presenter中处理
        presenter.onInfoLoaded(matchId, matchPersonInfoEntity, !firstLoad);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The first time the fragment becomes visible it loads from the network, once only. When
        // it is hidden while the info has no saved record (id -1), the form's contact is copied in
        // and the entity is broadcast to all registered instances.
        if (visible && firstLoad) {
            firstLoad = false;
            //从网络加载
            loadMatchInfo();
        } else if (!visible && matchInfo.getId() == -1) {
            matchInfo.setContact(detailInfoWidget.getWechatId());
            EventBus.getDefault().post(matchInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps the unregister matched with the register in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * 处理Config配置文件
     */
    public void showConfig(ConfigEntity configEntity) {
        //加载服务图片
        basicInfoWidget.loadServiceImage(configEntity);
        //显示季节选项
        detailInfoWidget.showSeasonOptions(configEntity.getShow_season_list());
        //如果服务包存在优惠
        if (configEntity.getPromotions().isShowPromotionsTitle()) {
            // With a promotion the discount bar replaces the submit button and shows the package
            // price struck through next to the promotion price, both formatted with money_symbol.
            discountLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            discountTipText.setText(configEntity.getPromotions().getObject().getTitle());
            //设置原始价格
            oldPriceText.setText(getString(R.string.money_symbol, configEntity.getService_package().getPrice()));
            newPriceText.setText(getString(R.string.money_symbol, configEntity.getPromotions().getObject().getPrice()));
        } else {
            // Without a promotion only the plain submit button is shown.
            discountLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示层次方案信息
     */
    @Override
    public void showMatchInfo(MatchPersonInfoEntity matchPersonInfoEntity) {
        // Hides the overlay, adopts the entity and renders config, season and styles. A non-zero
        // id means saved data, which fills the header and the basic form fields; id 0 is rewritten
        // to -1, which onVisibilityChanged checks before broadcasting.
        loadView.setVisibility(View.GONE);
        this.matchInfo = matchPersonInfoEntity;
        //加载Config文件
        showConfig(this.matchInfo.getConfig());
        detailInfoWidget.selectSeason(this.matchInfo.getConfig().getShow_season_list(), matchPersonInfoEntity.getSeason());
        if (this.matchInfo.getId() != 0) {
            basicInfoWidget.bindMatchInfo(matchPersonInfoEntity);
            //配置获取的最基础信息
            detailInfoWidget.fillBasicInfo(matchPersonInfoEntity);
        } else {
            this.matchInfo.setId(-1);
        }
        // The adapter holds this same list, so it is cleared and refilled in place; the span
        // lookup counts the config's style list, and this keeps the two equal.
        styles.clear();
        styles.addAll(this.matchInfo.getConfig().getStyles());
        styleAdapter.setSelectedId(matchPersonInfoEntity.getStyle());
        //更新样式选择列表
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 草稿信息
     */
    @Override
    public void showDraftInfo(MatchPersonInfoEntity matchPersonInfoEntity) {
        // Renders everything showMatchInfo does, then adds the face details from the draft.
        showMatchInfo(matchPersonInfoEntity);
        this.matchInfo = matchPersonInfoEntity;
        //填写草稿信息
        detailInfoWidget.fillFaceInfo(matchPersonInfoEntity);
    }

    @Override
    public void showConfirmedInfo(MatchPersonInfoEntity matchPersonInfoEntity) {
        // Confirmed info runs the whole draft path first and then calls fillHighInfo.
        showDraftInfo(matchPersonInfoEntity);
        this.matchInfo = matchPersonInfoEntity;
        detailInfoWidget.fillHighInfo(matchPersonInfoEntity);
    }

    @Override
    public void showError(String error) {
        // The error state is set but the overlay is hidden at once, so the user sees the form with
        // a toast rather than an error page.
        loadView.setState(LoadBaseView.STATE_ERROR);
        loadView.setVisibility(View.GONE);
        //显示错误提示
        ToastUtil.showShort(error);
    }

    @Override
    public void hideLoading() {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void onOrderCreated(OrderEntity orderEntity) {
        // Flags the order list for reload, then opens order progress if the order is already paid
        // or the pay screen with couponId otherwise; the host activity is finished in both cases.
        Constants.LoginState.reloadOrderList = true;
        if (orderEntity.isPay()) {
            OrderProgressActivity.start(getActivity(), orderEntity.getId(), 0, orderEntity.getDesigner().avatar, orderEntity.getDesigner().nickname,
                    "", 0);
        } else {
            OrderPayActivity.startWithCoupon(getActivity(), orderEntity.getId(), "pick_info", couponId);
        }
        getActivity().finish();
    }

    @Override
    public void showPersonInfo(MatchPersonInfoEntity matchPersonInfoEntity) {
        matchInfo = matchPersonInfoEntity;
        // Only "basic" stops at showMatchInfo; every other level also fills the face info through
        // showDraftInfo.
        if (matchId.equals("basic")) {
            showMatchInfo(matchInfo);
        } else {
            showDraftInfo(matchInfo);
        }
    }

    /**
     * 显示提示信息
     */
    @Override
    public void showTips(boolean jsonFlag, TipEntity tipEntity) {
        // Tip text is set only when jsonFlag is true; otherwise the form keeps its current tip.
        if (jsonFlag) {
            detailInfoWidget.setTipText(tipEntity.getTips().getDesc());
        }
    }

    /**
     * 权限请求结果：读写，相机
     */
    @Override
    public void onPermissionResult(boolean flag, String[] params, int requestCode) {
        //检测至少存在一个禁止
        if (!flag) {
            // If any permission is denied the denial notice is shown and no picker opens.
            PermissionUtil.showPermissionDenied(params, getActivity(), false);
        } else {
            // Code 1 comes from the face-photo buttons and returns on cropRequestCode; code 2
            // comes from the size buttons and returns on albumRequestCode. Both open AlbumActivity
            // with is_crop false.
            if (requestCode == 1) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("is_crop", false);
                startActivityForResult(intent, cropRequestCode);
            } else if (requestCode == 2) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("is_crop", false);
                startActivityForResult(intent, albumRequestCode);
            }
        }
    }

    /**
     * 跳转登录
     */
    @Override
    public void showLogin() {
        // Hides the overlay and opens login; its result on request code 101 is handled in
        // onActivityResult.
        loadView.setState(LoadBaseView.STATE_ERROR);
        loadView.setVisibility(View.GONE);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("statistics_from", "pick_info");
        //跳转到登录页面onActivityResult的请求码
        startActivityForResult(intent, 101);
    }

    @Override
    public void onClick(View view) {
        // Photo buttons ask the presenter for storage and camera permission first; the answer
        // arrives in onPermissionResult with the code passed here.
        switch (view.getId()) {
            case R.id.img_add_size:
            case R.id.tv_click_modify_size:
                //添加照片：照片上传之前做权限请求
                presenter.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                break;
            case R.id.img_match:
                // 服务图点击详情
                presenter.trackBanner(matchId);
                // Reads the package URL from the loaded config, so it needs showMatchInfo to have
                // run first.
                WebActivity.start(getActivity(), matchInfo.getConfig().getService_package().getUrl(), true);
                break;
            case R.id.text_submit:
            case R.id.text_submit_discounts:
                //提交按钮
                submit();
                break;
            case R.id.tv_add_face:
            case R.id.tv_click_modify:
                //添加照片：照片上传之前做权限请求
                presenter.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                break;
        }
    }

    /**
     * 提交
     */
    public void submit() {
        // The protocol checkbox must be ticked; otherwise only a toast is shown and nothing is
        // sent.
        if (!detailInfoWidget.isProtocolAgreed()) {
            ToastUtil.showShort(getString(R.string.agree_tip));
        } else {
            matchInfo.setContact(detailInfoWidget.getWechatId());
            // stylistId stays -1 when no stylist_id argument was given, which leaves the designer
            // unset.
            if (stylistId != -1) {
                matchInfo.setDesigner_id(stylistId);
            }
            //如果是高级
            if (matchId.equals("senior")) {
                // Only the senior level collects the free-text demand and the selected solve and
                // finery ids.
                matchInfo.setRequirement(detailInfoWidget.getDemandText());
                matchInfo.setTarget(matchInfo.getAllSolveID());
                matchInfo.setFinery(matchInfo.getAllFineryID());
            }
            //请求网络
            loadView.setVisibility(View.VISIBLE);
            // The overlay stays up until a MatchView callback such as hideLoading, showError or
            // showLogin hides it.
            loadView.setState(LoadBaseView.STATE_LOADING);
            presenter.submit(matchId, matchInfo, statisticsFrom);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only with RESULT_OK and data; the album path stores the full-body path in
        // matchInfo, while the face path goes only to the form controller.
        if (requestCode == albumRequestCode && resultCode == getActivity().RESULT_OK && data != null) {
            matchInfo.setFull_body_img(data.getStringExtra("photo_path"));
            detailInfoWidget.showFullBodyImage();
        } else if (requestCode == cropRequestCode && resultCode == getActivity().RESULT_OK && data != null) {
            detailInfoWidget.setFacePhoto(data.getStringExtra("photo_path"));
        } else if (requestCode == 101) {
            // After a successful login the reload flags for all three levels are set and this
            // fragment reloads; a cancelled or failed login changes nothing.
            if (data != null && data.getBooleanExtra("login_result", false)) {//登录成功
                Constants.PickFlags.reloadBasic = true;
                Constants.PickFlags.reloadAdvanced = true;
                Constants.PickFlags.reloadSenior = true;

                loadMatchInfo();
            }
        }
    }

    /**
     * 网格布局
     */
    private GridLayoutManager createLayoutManager() {
        //创建布局
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        //getSpanSize()是一个必须要重写的方法
        //整个布局是由每一个选择的风格影响，是不均匀的行网格
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Two columns: position 0 (header) and any position after the styles (footer) span
                // both, and each style takes one. With 3 styles, positions 0 and 4 return 2 and
                // positions 1 to 3 return 1.
                int count = matchInfo.getConfig().getStyles().size();
                //风格项两个一行，头部和尾部占满一行
                return position > 0 && position <= count ? 1 : 2;
            }
        });
        return layoutManager;
    }
}
