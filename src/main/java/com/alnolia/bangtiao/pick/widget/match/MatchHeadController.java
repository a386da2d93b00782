/*
 * Builds and drives the header of the match screen. inflateView inflates the layout and wires the
 * age, height, weight and two chooser rows to this controller and the banner image to the
 * fragment. It also creates the two popup choosers. A confirmed choice is written both to the row
 * on screen and to the match info object returned by presenter.getMatchInfo(). The fields are
 * assigned only in inflateView, so it must run before bindChooseViews, bindMatchInfo,
 * loadServiceImage or setHighNotVisible, or those calls hit null views.
 */
package com.alnolia.bangtiao.pick.widget.match;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.ChooseEntity;
import com.alnolia.bangtiao.pick.model.entity.ConfigEntity;
import com.alnolia.bangtiao.pick.model.entity.MatchPersonInfoEntity;
import com.alnolia.bangtiao.pick.view.MatchFragment;
import com.alnolia.bangtiao.widget.ChoosePopupWindow;
import com.alnolia.bangtiao.widget.WheelChooseDialog;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;

public class MatchHeadController implements View.OnClickListener{

    private Activity activity;
    /**
     * The fragment plays two roles here: it receives banner clicks and it owns the match info
     * object that every confirmed choice is stored into.
     */
    private MatchFragment presenter;

    private ChooseView priceView, complexionView;
    /**
     * Created once in inflateView and reused on every tap, so each popup keeps its own list of
     * entries between openings.
     */
    private ChoosePopupWindow priceDialog, complexionDialog;

    private ImageView imageMatch;
    private TextView tvChooseAge, tvChooseHeight, tvChooseWeight;
    private TextView tvHighNot;

    public MatchHeadController(Activity activity, MatchFragment presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public View inflateView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_match_head, null, false);
        imageMatch = view.findViewById(R.id.img_match);
        imageMatch.setOnClickListener(presenter);
        tvHighNot = view.findViewById(R.id.tv_high_not);
        tvChooseAge = view.findViewById(R.id.tv_choose_age);
        tvChooseAge.setOnClickListener(this);
        tvChooseHeight = view.findViewById(R.id.tv_choose_height);
        tvChooseHeight.setOnClickListener(this);
        tvChooseWeight = view.findViewById(R.id.tv_choose_weight);
        tvChooseWeight.setOnClickListener(this);
        complexionView = view.findViewById(R.id.choose_complexion);
        complexionView.setOnClickListener(this);
        priceView = view.findViewById(R.id.choose_price);
        priceView.setOnClickListener(this);
        complexionDialog = new ChoosePopupWindow(activity, ChoosePopupWindow.ChooseType.COMPLEXION);
        priceDialog = new ChoosePopupWindow(activity, ChoosePopupWindow.ChooseType.PRICE);


        // The cast requires the banner's parent in view_match_head to be a ConstraintLayout; any
        // other parent throws ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageMatch.getLayoutParams();

        // full screen width, keeping the 375x160 banner ratio
        layoutParams.width = ScreenUtils.getScreenWidth();
        // For a 1080 px wide screen this gives 1080 * 160 / 375 = 460.8, stored as 460.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 160 /375);

        imageMatch.setLayoutParams(layoutParams);

        return view;
    }

    public void setHighNotVisible(boolean visible) {
        tvHighNot.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The two popup choosers open preselected with the value currently in the match info. The
        // three wheel pickers always open on the fixed numbers passed below, whatever was chosen
        // before.
        switch (v.getId()) {
            case R.id.choose_complexion:
                showChooseDialog(complexionView,presenter.getMatchInfo().getColor(), complexionDialog);
                break;
            case R.id.choose_price:
                showChooseDialog(priceView, presenter.getMatchInfo().getQuality(), priceDialog);
                break;
            case R.id.tv_choose_age:
                // Passes defaultValue 15, from 1, to 40 and highLightValue 20 to the wheel dialog.
                // The height and weight rows below follow the same argument order.
                showNumberPicker(tvChooseAge,15,1,40,20,activity.getString(R.string.annum));
                break;
            case R.id.tv_choose_height:
                showNumberPicker(tvChooseHeight,150,1,200,170,activity.getString(R.string.cm));
                break;
            case R.id.tv_choose_weight:
                showNumberPicker(tvChooseWeight,40,1,120,60,activity.getString(R.string.kilo));
                break;
        }
    }


    /**
     * Resets both chooser rows to their placeholder icon and prompt text, with the entity's flag
     * set to false.
     */
    public void bindChooseViews() {
        complexionView.setData(new ChooseEntity(R.mipmap.default_complexion, activity.getString(R.string.choose_complexion), false));
        priceView.setData(new ChooseEntity(R.mipmap.default_price, activity.getString(R.string.choose_price), false));
    }

    public void loadServiceImage(ConfigEntity configEntity) {
        // The same 375x160 placeholder drawable is passed for both image arguments of the loader.
        ImageLoader.getInstance()
                .load(activity, configEntity.getService_package().getImage(), imageMatch, R
                                .mipmap.img_load_default_375x160, R.mipmap.img_load_default_375x160);
    }

    public void bindMatchInfo(MatchPersonInfoEntity matchPerson){
        // A zero field is skipped by setValueWithUnit, so that row keeps the prompt it already
        // shows.
        setValueWithUnit(tvChooseAge, matchPerson.getAge(), activity.getString(R.string.annum));
        setValueWithUnit(tvChooseHeight,matchPerson.getHeight(),activity.getString(R.string.cm));
        setValueWithUnit(tvChooseWeight,matchPerson.getWeight(),activity.getString(R.string.kilo));

        // The stored value minus one is passed to createEntity, so color 1 maps to position 0. The
        // price row reads getRealQuality here, while the price popup is preselected with
        // getQuality.
        complexionView.setData(complexionDialog.createEntity(matchPerson.getColor() - 1));
        priceView.setData(priceDialog.createEntity(matchPerson.getRealQuality() - 1));

    }

    /**
     * Zero counts as "not set", and neither the text nor the colour changes. For example, 25 with
     * the annum unit string shows "25" followed by that unit, in the dark colour used for chosen
     * values.
     */
    public void setValueWithUnit(TextView textView, int num, String unit) {
        if(num!=0)
        {
            textView.setText(num+unit);
            textView.setTextColor(activity.getResources().getColor(R.color.color_111321));
        }

    }


    /**
     * Creates a new dialog on every tap. On confirm, the selected string gets the unit appended
     * for display and is parsed with Integer.valueOf for storage, which throws
     * NumberFormatException for non-numeric text.
     */
    private void showNumberPicker(final TextView textView, int defaultValue, int from, int to, int highLightValue, final String unit) {
        WheelChooseDialog wheelChooseDialog = new WheelChooseDialog(activity,defaultValue,from,to,highLightValue,unit);
        // The first colour is the same dark colour used for chosen values; the second is the grey
        // one.
        wheelChooseDialog.setTextColors(new int[]{activity.getResources().getColor(R.color.color_111321),activity.getResources().getColor(R.color.color_a6a9b1)});
        wheelChooseDialog.setOnSelectListener(new WheelChooseDialog.WheelSelectListener(){

            @Override
            public void onConfirm(String selected) {
                textView.setText(selected+unit);
                textView.setTextColor(activity.getResources().getColor(R.color.color_111321));
                // Maps the text view's id back to the matching field, so only the three rows wired
                // in inflateView update the match info.
                switch (textView.getId()) {
                    case R.id.tv_choose_age:
                        presenter.getMatchInfo().setAge(Integer.valueOf(selected));
                        break;
                    case R.id.tv_choose_height:
                        presenter.getMatchInfo().setHeight(Integer.valueOf(selected));
                        break;
                    case R.id.tv_choose_weight:
                        presenter.getMatchInfo().setWeight(Integer.valueOf(selected));
                        break;
                }

            }

            @Override
            public void onCancel() {

            }
        });
        wheelChooseDialog.show();
    }

    /**
     * A null entity is ignored. Otherwise the entity's choose id is stored first, and then the row
     * redraws from the same entity.
     */
    private void showChooseDialog(final ChooseView chooseView, int defaultValue, ChoosePopupWindow choosePopupWindow) {
        choosePopupWindow.showWithSelection(defaultValue, new ChoosePopupWindow.OnChooseListener() {
            @Override
            public void onChoose(ChooseEntity entity) {
                if (entity != null) {
                    switch (chooseView.getId()) {
                        case R.id.choose_complexion:
                            presenter.getMatchInfo().setColor(entity.getChooseid());
                            break;
                        case R.id.choose_price:
                            presenter.getMatchInfo().setQuality(entity.getChooseid());
                            break;
                    }
                    chooseView.setData(entity);
                }
            }
        });
    }


}
