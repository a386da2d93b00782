/*
 * Builds the footer of the match form and keeps its widgets in step with
 * matchContext.getMatchInfo(): each season, face type, body-point and style choice is written
 * there as soon as the user makes it. createFootView must run first, since it finds every widget.
 * The face views are bound only when the match id is not "basic", and the senior block only for
 * "senior". The fill methods replay a saved MatchPersonInfoEntity through the same widgets, so
 * their listeners rebuild the match info; the listeners cap styles at five and body points at
 * three.
 */
package com.alnolia.bangtiao.pick.widget.match;

import android.app.Activity;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.h5.WebActivity;
import com.alnolia.bangtiao.pick.model.entity.MatchPersonInfoEntity;
import com.alnolia.bangtiao.pick.model.entity.StyleEntity;
import com.alnolia.bangtiao.pick.view.MatchFragment;
import com.alnolia.bangtiao.pick.view.StyleAdapter;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：上传匹配信息控制器
 */

public class MatchFormController implements View.OnClickListener {
  private Activity activity;
  private MatchFragment matchContext;
  /**
   * Shared with styleAdapter by reference; fillHighInfo refills this list in place so the adapter
   * sees the new styles.
   */
  private List<StyleEntity> selectedStyles = new ArrayList<>();
  private StyleAdapter styleAdapter;
  private SolveBodyCheckListener solveBodyListener;
  private EditText demandInput;
  private CheckBox faceBigCheck, shoulderBigCheck, smallBellyCheck, shortLegsCheck, neckCoarseCheck,
      armCoarseCheck, crusCoarseCheck;
  private TextView selectedFaceType, tip;
  private ConstraintLayout matchLayoutHigh;
  private EditText contactInput;
  private TextView modifySize, tipText;
  private TextView ovalChoose, rectangleChoose, diamondChoose, squareChoose, roundedChoose,
      faceChoose;
  private TextView addFaceTip, modifyFeature;
  private ImageView addFacePhoto, addSizePhoto;
  private CheckBox protocolAgree;
  private RecyclerView resistList;
  private RadioGroup season;
  private RadioButton springChoose,summerChoose,autumnChoose,winterChoose;

  public MatchFormController(Activity activity, MatchFragment matchContext) {
    this.activity = activity;
    this.matchContext = matchContext;
    // The adapter starts with the match info's current id list as its selection.
    styleAdapter =
        new StyleAdapter(this.activity, selectedStyles, matchContext.getMatchInfo().getFineryID());
    solveBodyListener = new SolveBodyCheckListener();
  }

  public View createFootView() {
    View foot = LayoutInflater.from(activity).inflate(R.layout.view_match_foot, null, false);
    tip = (TextView) foot.findViewById(R.id.tv_season_tip);
    season = (RadioGroup) foot.findViewById(R.id.rg_season);
    season.setOnCheckedChangeListener(new SeasonCheckListener());
    springChoose = (RadioButton) foot.findViewById(R.id.rb_season_spring);
    summerChoose = (RadioButton) foot.findViewById(R.id.rb_season_summer);
    autumnChoose = (RadioButton) foot.findViewById(R.id.rb_season_autumn);
    winterChoose = (RadioButton) foot.findViewById(R.id.rb_season_winter);
    addSizePhoto = (ImageView) foot.findViewById(R.id.img_add_size);
    // Photo and modify taps go to the fragment, which handles them.
    addSizePhoto.setOnClickListener(matchContext);
    modifySize = (TextView) foot.findViewById(R.id.tv_click_modify_size);
    modifySize.setOnClickListener(matchContext);
    contactInput = (EditText) foot.findViewById(R.id.edit_contact);
    protocolAgree = (CheckBox) foot.findViewById(R.id.cb_protocol_agree);
    tipText = (TextView) foot.findViewById(R.id.tv_tip);
    tipText.setText(R.string.report_tip);
    TextView protocolTip = (TextView) foot.findViewById(R.id.tv_protocol_tip);
    protocolTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    protocolTip.setOnClickListener(this);
    // The face widgets exist only for non-basic matches, and the senior block is added on top of
    // them for "senior"; otherwise the fields those methods set stay null.
    if (!matchContext.getMatchId().equals("basic")) {
      bindBasicViews(foot);
    }
    if (matchContext.getMatchId().equals("senior")) {
      bindHighViews(foot);
    }
    // The season group spans the full screen width while its height follows its content.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)season.getLayoutParams();
    params.width = ScreenUtils.getScreenWidth();
    params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
    season.setLayoutParams(params);
    return foot;
  }

  private void bindBasicViews(View foot) {
    foot.findViewById(R.id.layout_middle_match).setVisibility(View.VISIBLE);
    foot.findViewById(R.id.tv_optional).setVisibility(View.GONE);
    TextView tipFull = (TextView) foot.findViewById(R.id.tv_upload_body_shot);
    // Appending "*" to the upload label marks the full-body shot at this level.
    tipFull.setText(activity.getString(R.string.upload_body_shot) + "*");
    addFaceTip = (TextView) foot.findViewById(R.id.tv_add_face);
    addFaceTip.setOnClickListener(matchContext);
    addFacePhoto = (ImageView) foot.findViewById(R.id.img_add_face);
    addFacePhoto.setOnClickListener(this);
    faceChoose = (TextView) foot.findViewById(R.id.tv_face_choose);
    modifyFeature = (TextView) foot.findViewById(R.id.tv_click_modify);
    modifyFeature.setOnClickListener(matchContext);
    foot.findViewById(R.id.tv_oval_feature).setOnClickListener(this);
    foot.findViewById(R.id.tv_rectangle_feature).setOnClickListener(this);
    foot.findViewById(R.id.tv_diamond_feature).setOnClickListener(this);
    foot.findViewById(R.id.tv_square_feature).setOnClickListener(this);
    foot.findViewById(R.id.tv_rounded_feature).setOnClickListener(this);
    ovalChoose = (TextView) foot.findViewById(R.id.tv_oval_choose);
    rectangleChoose = (TextView) foot.findViewById(R.id.tv_rectangle_choose);
    diamondChoose = (TextView) foot.findViewById(R.id.tv_diamond_choose);
    squareChoose = (TextView) foot.findViewById(R.id.tv_square_choose);
    roundedChoose = (TextView) foot.findViewById(R.id.tv_rounded_choose);
  }

  private void bindHighViews(View foot) {
    matchLayoutHigh = (ConstraintLayout) foot.findViewById(R.id.layout_high_match);
    matchLayoutHigh.setVisibility(View.VISIBLE);
    demandInput = (EditText) foot.findViewById(R.id.edit_demand);
    faceBigCheck = (CheckBox) foot.findViewById(R.id.cb_face_big);
    faceBigCheck.setOnCheckedChangeListener(solveBodyListener);
    shoulderBigCheck = (CheckBox) foot.findViewById(R.id.cb_shoulder_big);
    shoulderBigCheck.setOnCheckedChangeListener(solveBodyListener);
    smallBellyCheck = (CheckBox) foot.findViewById(R.id.cb_small_belly);
    smallBellyCheck.setOnCheckedChangeListener(solveBodyListener);
    shortLegsCheck = (CheckBox) foot.findViewById(R.id.cb_short_legs);
    shortLegsCheck.setOnCheckedChangeListener(solveBodyListener);
    neckCoarseCheck = (CheckBox) foot.findViewById(R.id.cb_neck_coarse);
    neckCoarseCheck.setOnCheckedChangeListener(solveBodyListener);
    armCoarseCheck = (CheckBox) foot.findViewById(R.id.cb_arm_coarse);
    armCoarseCheck.setOnCheckedChangeListener(solveBodyListener);
    crusCoarseCheck = (CheckBox) foot.findViewById(R.id.cb_crus_coarse);
    crusCoarseCheck.setOnCheckedChangeListener(solveBodyListener);
    resistList = (RecyclerView) foot.findViewById(R.id.rv_resist_type);
    resistList.setAdapter(styleAdapter);
    resistList.setLayoutManager(new GridLayoutManager(activity, 4));
    styleAdapter.setOnStyleClickListener(new StyleAdapter.OnStyleClickListener() {
      @Override
      public void onStyleClick(StyleEntity style) {
        String styleId = String.valueOf(style.getId());
        if (!matchContext.getMatchInfo().getFineryID().contains(styleId)) {
          // Toggles the tapped style. An unselected style is added only while fewer than five are
          // chosen; e.g. with five chosen, a sixth tap shows less_5 and changes nothing. Tapping a
          // chosen style removes it. Both changing paths hand the fresh id list to the adapter and
          // redraw.
          if (matchContext.getMatchInfo().getFinerySize() >= 5) {
            ToastUtil.showShortRes(R.string.less_5);
          } else {
            matchContext.getMatchInfo().addFinery(styleId);
            styleAdapter.setSelectedIds(matchContext.getMatchInfo().getFineryID());
            styleAdapter.notifyDataSetChanged();
          }
        } else {
          matchContext.getMatchInfo().deleteFinery(styleId);
          styleAdapter.setSelectedIds(matchContext.getMatchInfo().getFineryID());
          styleAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * These getters read footer views, so they need createFootView first; getDemandText also needs
   * the senior block.
   */
  public String getWechatId() {
    return contactInput.getText().toString().trim();
  }

  public String getDemandText() {
    return demandInput.getText().toString().trim();
  }

  public boolean isProtocolAgreed() {
    return protocolAgree.isChecked();
  }

  public void setTipText(String str) {
    tipText.setText(str);
  }

  public void showFullBodyImage() {
    modifySize.setVisibility(View.VISIBLE);
    ImageLoader.getInstance()
        .load(activity, matchContext.getMatchInfo().getFull_body_img(), addSizePhoto,
            R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
  }

  public void setFacePhoto(String url) {
    // Picking a photo also selects the photo marker as the face type before the image is shown.
    selectFeatureView(faceChoose);
    matchContext.getMatchInfo().setFace_photo(url);
    showFacePhoto();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_add_face:
        // Re-tapping the photo while its marker is already chosen does nothing.
        if (selectedFaceType != faceChoose) {
          selectFeatureView(faceChoose);
        }
        break;
      case R.id.tv_diamond_feature:
        selectFeatureView(diamondChoose);
        break;
      case R.id.tv_oval_feature:
        selectFeatureView(ovalChoose);
        break;
      case R.id.tv_protocol_tip:
        // Opens the agreement page in WebActivity.
        WebActivity.start(activity, "https://www.styleapp.example/m/miniprogram/introduce/protocol.html", false);
        break;
      case R.id.tv_rectangle_feature:
        selectFeatureView(rectangleChoose);
        break;
      case R.id.tv_rounded_feature:
        selectFeatureView(roundedChoose);
        break;
      case R.id.tv_square_feature:
        selectFeatureView(squareChoose);
      default:
        break;
    }
  }

  public void fillBasicInfo(MatchPersonInfoEntity matchPersonInfo) {
    contactInput.setText(matchPersonInfo.getWechat_id());
    if (!TextUtils.isEmpty(matchPersonInfo.getFull_body_img())) {
      ImageLoader.getInstance()
          .load(activity, matchPersonInfo.getFull_body_img(), addSizePhoto, R.mipmap.upload_img_bg,
                  R.mipmap.upload_img_bg);
      modifySize.setVisibility(View.VISIBLE);
    }
  }

  public void fillFaceInfo(MatchPersonInfoEntity matchPersonInfo) {
    // Only a record with a non-zero id is replayed.
    if (matchPersonInfo.getId() != 0) {
      if (!TextUtils.isEmpty(matchPersonInfo.getFace_photo())) {
        showFacePhoto();
      }
      selectFaceType(matchPersonInfo.getFace_type_id());
    }
  }

  public void fillHighInfo(MatchPersonInfoEntity matchPersonInfo) {
    if (matchPersonInfo.getId() != 0) {
      // The saved ids are copied and the original list cleared before replaying, so the loop walks
      // a stable snapshot. Each checkSolveBody fires SolveBodyCheckListener, which records the id
      // through addSolveBody under the cap of three; a box that is already checked fires no
      // change.
      List<String> ids = new ArrayList<>();
      ids.addAll(matchPersonInfo.getSolveID());
      matchPersonInfo.getSolveID().clear();
      for (String id : ids) {
        checkSolveBody(Integer.valueOf(id));
      }
    }
    demandInput.setText(matchPersonInfo.getRequirement());
    // 内容较长时由输入框自身处理滑动，抬起手指后交还给父控件
    demandInput.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // The threshold is on trimmed length: past 120 characters the parent is kept from
        // intercepting, and ACTION_UP allows it again. Returning false leaves normal touch
        // handling to the EditText.
        if (demandInput.getText().toString().trim().length() > 120) {
          v.getParent().requestDisallowInterceptTouchEvent(true);
          switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
              v.getParent().requestDisallowInterceptTouchEvent(false);
              break;
            default:
          }
        }
        return false;
      }
    });
    // Cleared and refilled in place so styleAdapter, which holds this same list, shows the
    // configured styles.
    selectedStyles.clear();
    selectedStyles.addAll(matchPersonInfo.getConfig().getFinery());
    styleAdapter.setSelectedIds(matchPersonInfo.getFineryID());
    styleAdapter.notifyDataSetChanged();
  }

  public void selectFeatureView(TextView feature) {
    // Only one face-type marker is visible at a time; the previous one is hidden before the new
    // one is shown.
    if (selectedFaceType != null) {
      selectedFaceType.setVisibility(View.GONE);
    }
    selectedFaceType = feature;
    selectedFaceType.setVisibility(View.VISIBLE);
    // The marker view's tag must hold an integer string, which becomes the stored face type id.
    matchContext.getMatchInfo().setFace_type_id(Integer.valueOf(feature.getTag().toString()));
  }

  public void showSeasonOptions(List<String> seasons) {
    // With zero or one season there is nothing to pick, so the tip and the group are hidden.
    // Otherwise only the buttons for listed ids "1" to "4" are made visible, and the rest are left
    // as they are.
    if (seasons.size() <= 1) {
      tip.setVisibility(View.GONE);
      season.setVisibility(View.GONE);
    } else {
      if (seasons.contains(String.valueOf(1))) {
        springChoose.setVisibility(View.VISIBLE);
      }
      if (seasons.contains(String.valueOf(2))) {
        summerChoose.setVisibility(View.VISIBLE);
      }
      if (seasons.contains(String.valueOf(3))) {
        autumnChoose.setVisibility(View.VISIBLE);
      }
      if (seasons.contains(String.valueOf(4))) {
        winterChoose.setVisibility(View.VISIBLE);
      }
    }
  }

  public void showFacePhoto() {
    // The add-face prompt is replaced by the photo loaded from the match info.
    addFaceTip.setVisibility(View.GONE);
    addFacePhoto.setVisibility(View.VISIBLE);
    ImageLoader.getInstance()
        .load(activity, matchContext.getMatchInfo().getFace_photo(), addFacePhoto,
            R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
  }

  public void selectFaceType(int typeId) {
    // Maps a stored type id to its marker: 0 photo, 1 rounded, 2 oval, 3 rectangle, 4 square, 5
    // diamond; any other id selects nothing.
    switch (typeId) {
      case 0:
        selectFeatureView(faceChoose);
        break;

      case 1:
        selectFeatureView(roundedChoose);
        break;

      case 2:
        selectFeatureView(ovalChoose);
        break;

      case 3:
        selectFeatureView(rectangleChoose);
        break;

      case 4:
        selectFeatureView(squareChoose);
        break;

      case 5:
        selectFeatureView(diamondChoose);
        break;

      default:
        break;
    }
  }

  public void selectSeason(List<String> seasonIds, int selectedSeason) {
    // A single offered season is stored directly. With several, an unset or not-offered choice
    // stores 0; otherwise its radio button is checked and SeasonCheckListener stores the id. E.g.
    // ids ["1","3"] with 3 checks autumn and stores 3, while 2 stores 0.
    if (seasonIds.size() == 1) {
      matchContext.getMatchInfo().setSeason(Integer.valueOf(seasonIds.get(0)));
    } else {
      if (selectedSeason == 0 || !seasonIds.contains(String.valueOf(selectedSeason))) {
        matchContext.getMatchInfo().setSeason(0);
      } else {
        switch (selectedSeason) {
          case 1:
            season.check(R.id.rb_season_spring);
            break;
          case 2:
            season.check(R.id.rb_season_summer);
            break;
          case 3:
            season.check(R.id.rb_season_autumn);
            break;
          case 4:
            season.check(R.id.rb_season_winter);
            break;
          default:
            break;
        }
      }
    }
  }

  public void checkSolveBody(int solveId) {
    // Ids 1 to 7 check faceBig, shoulderBig, smallBelly, shortLegs, neckCoarse, armCoarse and
    // crusCoarse in that order; each check fires SolveBodyCheckListener.
    switch (solveId) {
      case 1:
        faceBigCheck.setChecked(true);
        break;

      case 2:
        shoulderBigCheck.setChecked(true);
        break;

      case 3:
        smallBellyCheck.setChecked(true);
        break;

      case 4:
        shortLegsCheck.setChecked(true);
        break;

      case 5:
        neckCoarseCheck.setChecked(true);
        break;

      case 6:
        armCoarseCheck.setChecked(true);
        break;

      case 7:
        crusCoarseCheck.setChecked(true);
        break;

      default:
        break;
    }
  }

  /**
   * Keeps the match info's body-point list in step with the boxes, keyed by each box's tag.
   */
  private class SolveBodyCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      if (checked) {
        // At the cap of three, a new check is refused with less_3 and undone. That
        // setChecked(false) re-enters this listener with checked false, which calls
        // deleteSolveBody for the same tag.
        if (matchContext.getMatchInfo().getSolveBodySize() >= 3) {
          ToastUtil.showShortRes(R.string.less_3);
          compoundButton.setChecked(false);
        } else {
          matchContext.getMatchInfo().addSolveBody(compoundButton.getTag().toString());
        }
      } else {
        matchContext.getMatchInfo().deleteSolveBody(compoundButton.getTag().toString());
      }
    }
  }

  /**
   * Maps the checked radio button to season ids 1 to 4 in the match info.
   */
  private class SeasonCheckListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
      switch (checkId) {
        case R.id.rb_season_spring:
          matchContext.getMatchInfo().setSeason(1);
          break;
        case R.id.rb_season_summer:
          matchContext.getMatchInfo().setSeason(2);
          break;
        case R.id.rb_season_autumn:
          matchContext.getMatchInfo().setSeason(3);
          break;
        case R.id.rb_season_winter:
          matchContext.getMatchInfo().setSeason(4);
          break;
        default:
          break;
      }
    }
  }
}
