/*
 * Stacks four hidden status panels (loading animation, no data, error and not logged in) inside a
 * centred LinearLayout, and switches between them with setState. init inflates each panel from its
 * layout, fills in a default image and hint, hides it and adds it as a child, so setState only has
 * to toggle visibility. The set*Info methods change a panel's image, hint and button. The set*View
 * methods swap a panel for a view the caller supplies. Callers attach click handling through the
 * getters for each panel.
 */
package com.alnolia.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolia.common.R;
import com.alnolia.common.util.NetworkUtils;

public class LoadBaseView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Values accepted by setState, each selecting which status panel is visible.
     */
    public static final int STATE_LOADING                 = 1;
    public static final int STATE_EMPTY                   = 2;
    public static final int STATE_ERROR                   = 3;
    public static final int STATE_CONTENT                 = 4;
    public static final int STATE_NO_LOGIN                = 5;

    private View loadingView;
    private LottieAnimationView animationView;
    private TextView loadingHint;

    private View noDataView;
    private ImageView noDataImage;
    private TextView noDataHint;
    private Button noDataOkButton;

    private View errorView;
    private ImageView errorImage;
    private TextView errorHint;
    private Button errorRetryButton;

    private View noLoginView;
    private ImageView noLoginImage;
    private TextView noLoginHint;
    private Button noLoginOkButton;

    public LoadBaseView(Context context) {
        super(context);
        init(context);
    }

    public LoadBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run in each constructor, since every other method assumes the panels and their inner
     * views exist.
     */
    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        setupLayout();

        initLoadingView();

        initNoDataView();

        initErrorView();

        initNoLoginView();
    }

    private void setupLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // In the layout editor the view gets a fully transparent background.
        if (isInEditMode()) {
            this.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
    }

    private void initLoadingView() {
        // Passing this as parent with attachToRoot false keeps the layout's root parameters, while
        // the addView call and the visibility are left to this method.
        loadingView = inflater.inflate(R.layout.common_emptyloading, this, false);
        animationView = (LottieAnimationView) loadingView.findViewById(R.id.view_animation);
        loadingHint = (TextView) loadingView.findViewById(R.id.tv_hint);
        // The hint stays hidden until setLoadingText supplies text.
        loadingHint.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        addView(loadingView);
    }

    private void initNoDataView() {
        noDataView = inflater.inflate(R.layout.common_nodataview, this, false);
        noDataImage = (ImageView) noDataView.findViewById(R.id.iv_content);
        noDataImage.setImageResource(R.drawable.empty_common);
        noDataHint = (TextView) noDataView.findViewById(R.id.tv_hint);
        noDataHint.setText(getResources().getString(R.string.empty_common_hint));
        noDataOkButton = (Button) noDataView.findViewById(R.id.btn_ok);
        noDataView.setVisibility(GONE);
        addView(noDataView);
    }

    private void initErrorView() {
        errorView = inflater.inflate(R.layout.common_getdata_errorview, this, false);
        errorImage = (ImageView) errorView.findViewById(R.id.iv_content);
        errorImage.setImageResource(R.drawable.error_data_exception);
        errorHint = (TextView) errorView.findViewById(R.id.tv_hint);
        errorHint.setText(getResources().getString(R.string.error_data_exception));
        errorRetryButton = (Button) errorView.findViewById(R.id.btn_retry);
        errorRetryButton.setText(getResources().getString(R.string.data_error_reload));
        // The retry button starts non-clickable, so it does not consume clicks by itself; a click
        // listener set on it later makes it clickable again.
        errorRetryButton.setClickable(false);
        errorView.setVisibility(GONE);
        addView(errorView);
    }

    private void initNoLoginView() {
        noLoginView = inflater.inflate(R.layout.common_nologin, this, false);
        noLoginImage = (ImageView) noLoginView.findViewById(R.id.iv_content);
        noLoginImage.setImageResource(R.drawable.login_no);
        noLoginHint = (TextView) noLoginView.findViewById(R.id.tv_hint);
        noLoginHint.setText(getResources().getString(R.string.no_login_hint));
        noLoginOkButton = (Button) noLoginView.findViewById(R.id.btn_ok);
        noLoginView.setVisibility(GONE);
        addView(noLoginView);
    }

    /**
     * Shows the hint line, which then stays visible for later loads even if it is given empty
     * text.
     */
    public void setLoadingText(String loadingText) {
        loadingHint.setText(loadingText);
        loadingHint.setVisibility(VISIBLE);
    }

    /**
     * Each argument falls back on its own: a resourceId of 0 or less restores the default image,
     * an empty info restores the default hint, and an empty buttonText hides the button. For
     * example, setNoDataInfo(0, "Nothing yet", null) shows the default image, the given hint and
     * no button.
     */
    public void setNoDataInfo(int resourceId, String info, String buttonText) {
        if (resourceId <= 0) {
            noDataImage.setImageResource(R.drawable.empty_common);
        } else {
            noDataImage.setImageResource(resourceId);
        }

        if (TextUtils.isEmpty(info)) {
            noDataHint.setText(getResources().getString(R.string.empty_common_hint));
        } else {
            noDataHint.setText(info);
        }

        if (TextUtils.isEmpty(buttonText)) {
            noDataOkButton.setVisibility(GONE);
        } else {
            noDataOkButton.setVisibility(VISIBLE);
            noDataOkButton.setText(buttonText);
        }
    }

    /**
     * The new view starts hidden and appears only through setState; the old panel is removed from
     * this layout.
     */
    public void setNoDataView(View noDataView) {
        removeView(this.noDataView);
        this.noDataView = noDataView;
        this.noDataView.setVisibility(GONE);
        addView(this.noDataView);
    }

    public View getNoDataOkView() {
        return noDataOkButton;
    }

    /**
     * Same fallbacks as setNoDataInfo, except that an empty buttonText restores the default reload
     * label and the button stays visible.
     */
    public void setErrorInfo(int resourceId, String info, String buttonText) {
        if (resourceId <= 0) {
            errorImage.setImageResource(R.drawable.error_data_exception);
        } else {
            errorImage.setImageResource(resourceId);
        }

        if (TextUtils.isEmpty(info)) {
            errorHint.setText(getResources().getString(R.string.error_data_exception));
        } else {
            errorHint.setText(info);
        }

        if (TextUtils.isEmpty(buttonText)) {
            errorRetryButton.setText(getResources().getString(R.string.data_error_reload));
        } else {
            errorRetryButton.setText(buttonText);
        }
    }

    public void setErrorView(View errorView) {
        removeView(this.errorView);
        this.errorView = errorView;
        this.errorView.setVisibility(GONE);
        addView(this.errorView);
    }

    /**
     * Returns the whole error panel, not the retry button, so a click listener set on it covers
     * the panel.
     */
    public View getErrorRetryView() {
        return errorView;
    }

    /**
     * Falls back to the same default image and hint as the no-data panel; an empty buttonText
     * hides the button.
     */
    public void setNoLoginInfo(int resourceId, String info, String buttonText) {
        if (resourceId <= 0) {
            noLoginImage.setImageResource(R.drawable.empty_common);
        } else {
            noLoginImage.setImageResource(resourceId);
        }

        if (TextUtils.isEmpty(info)) {
            noLoginHint.setText(getResources().getString(R.string.empty_common_hint));
        } else {
            noLoginHint.setText(info);
        }

        if (TextUtils.isEmpty(buttonText)) {
            noLoginOkButton.setVisibility(GONE);
        } else {
            noLoginOkButton.setVisibility(VISIBLE);
            noLoginOkButton.setText(buttonText);
        }
    }

    /**
     * Like setNoDataView: the replacement starts hidden and is added in place of the old panel.
     */
    public void setNoLoginView(View noLoginView) {
        removeView(this.noLoginView);
        this.noLoginView = noLoginView;
        this.noLoginView.setVisibility(GONE);
        addView(this.noLoginView);
    }

    public View getNoLoginOkView() {
        return noLoginOkButton;
    }

    /**
     * Each case sets the visibility of the loading, no-data and error panels; only STATE_NO_LOGIN
     * touches the no-login panel.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(VISIBLE);
                // Rewinding to 0 before playing makes each loading phase start the animation from
                // its beginning.
                animationView.setProgress(0);
                animationView.playAnimation();
                noDataView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                break;
            case STATE_EMPTY:
                // The animation is stopped whenever the loading panel is hidden, so it runs only
                // in the loading state.
                animationView.cancelAnimation();
                loadingView.setVisibility(GONE);
                noDataView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                break;
            case STATE_ERROR:
                animationView.cancelAnimation();
                loadingView.setVisibility(GONE);
                noDataView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                // The image and hint are chosen here from the current network availability,
                // replacing whatever setErrorInfo set; the button label is left as it was.
                if (NetworkUtils.isNetworkAvailable()) {
                    errorImage.setImageResource(R.drawable.error_data_exception);
                    errorHint.setText(getResources().getString(R.string.error_data_exception));
                } else {
                    errorImage.setImageResource(R.drawable.error_network_no);
                    errorHint.setText(getResources().getString(R.string.error_network_no));
                }
                break;
            case STATE_CONTENT:
                animationView.cancelAnimation();
                loadingView.setVisibility(GONE);
                noDataView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                break;
            case STATE_NO_LOGIN:
                animationView.cancelAnimation();
                loadingView.setVisibility(GONE);
                noDataView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                noLoginView.setVisibility(VISIBLE);
                break;
            // Unknown values change nothing.
            default:
                break;
        }
    }
}
