/*
 * Profile-completion screen where the user picks an avatar and enters a nickname. Tapping the
 * avatar asks RegisterPresenter for storage and camera permissions. When they are granted, the
 * album opens with cropping on under request 104, and the returned photo_path is stored and loaded
 * into avatarTarget. The complete button is enabled only once both a path and a nickname exist.
 * Submitting shows the loader and hands both values to the presenter, whose onProfileResult either
 * finishes or toasts. Skip, toolbar navigation and back also finish with RESULT_OK.
 */
package com.alnolia.bangtiao.user.register.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.album.view.AlbumActivity;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.register.presenter.RegisterPresenter;
import com.alnolia.bangtiao.util.PermissionUtil;
import com.alnolia.bangtiao.widget.FilterEmojiEditText;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.KeyboardUtil;
import com.alnolia.common.util.PermissionHelper;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.LoadBaseView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 完善信息的界面
 */

public class PerfectInfoActivity extends KankanBaseStartupActivity implements RegisterView {
    private CircleImageView avatarView;
    private FilterEmojiEditText nicknameInput;
    private TextView completeButton;
    private LoadBaseView loadView;

    /**
     * Built in initPresenter, then detached and cleared in onDestroy.
     */
    private RegisterPresenter presenter;
    /**
     * Receives the decoded avatar bitmap from ImageLoader. When it arrives, the image is shown and
     * the complete button is re-evaluated, since avatarPath was set before loading began.
     */
    private SimpleTarget<Bitmap> avatarTarget;
    /**
     * Local file path from the album result; it stays null until a photo is chosen, which keeps
     * the complete button disabled.
     */
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        initPresenter();
        initViews();
    }

    /**
     * Builds the presenter and the image target; it must run before
     * initViews.
     */
    private void initPresenter() {
        presenter = new RegisterPresenter(this);
        avatarTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> alphaNever) {
                if (avatarView != null) {
                    avatarView.setImageBitmap(bitmap);
                    updateCompleteButton();
                }
            }
        };
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "register", "perfectInfoSkip");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("register").currentPage("perfect_info").clickType("perfectInfo_skip")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                finishWithSuccess();
            }
        });
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "register", "perfectInfoSkip");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("register").currentPage("perfect_info").clickType("perfectInfo_skip")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                finishWithSuccess();
            }
        });
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.setVisibility(View.GONE);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "register", "choiceAvatar");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("register").currentPage("perfect_info").targetPage("choice_avatar")
                        .clickType("perfectInfo_avatar")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                // The presenter makes the request under code 100; the answer returns through
                // onRequestPermissionsResult and then onPermissionChecked.
                presenter.requestPermissions(PerfectInfoActivity.this, new String[]{Manifest
                        .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
            }
        });
        nicknameInput = (FilterEmojiEditText) findViewById(R.id.edit_nickname);
        // Every edit re-checks whether the complete button may be enabled.
        nicknameInput.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCompleteButton();
            }
        });
        completeButton = (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "register",
                        "postInfo");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("register").currentPage("perfect_info").clickType("perfectInfo_submit")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                // The loader stays visible until onProfileResult hides it, which happens for every
                // outcome the presenter reports.
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_LOADING);
                KeyboardUtil.hideKeyboard(PerfectInfoActivity.this);
                presenter.updateProfile(nicknameInput.getText().toString().trim(), avatarPath);
            }
        });
    }

    private void updateCompleteButton() {
        // Both conditions must hold; a nickname of only spaces trims to an empty string, so the
        // button stays disabled.
        boolean enable = !TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(nicknameInput.getText().toString
                ().trim());
        completeButton.setEnabled(enable);
        if (enable) {
            completeButton.setTextColor(getResources().getColor(R.color.color_111321));
        } else {
            completeButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void finishWithSuccess() {
        // No data intent is attached, so callers see only RESULT_OK whether the profile was saved
        // or skipped.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the album launch in onPermissionChecked; a cancelled pick or missing data leaves
        // the previous avatarPath untouched.
        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            avatarPath = data.getStringExtra("photo_path");
            ImageLoader.getInstance().load(this, avatarPath, avatarTarget, R.mipmap
                    .img_load_default_60x60, R.mipmap.img_load_default_60x60);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching stops network results from calling back into this destroyed activity.
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to PermissionHelper, the same helper the presenter used for
        // the request.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionChecked(boolean granted, String[] permissions) {
        if (!granted) {
            // The denied names go to PermissionUtil.showPermissionDenied, and the album is not
            // opened.
            PermissionUtil.showPermissionDenied(permissions, this, false);
        } else {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("is_crop", true);
            startActivityForResult(intent, 104);
        }
    }

    @Override
    public void onProfileResult(boolean success, String msg) {
        // On failure the screen stays open with the entered nickname and avatar, so the user can
        // submit again.
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        if (success) {
            finishWithSuccess();
        } else {
            ToastUtil.showShort(msg);
        }
    }
}
