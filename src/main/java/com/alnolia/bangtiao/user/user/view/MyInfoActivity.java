/*
 * Lets the user edit avatar, nickname, sex and birthday and save them through a UserInfoPresenter.
 * Loading runs through loadUserInfo, and the presenter answers with showUserInfo and showContent,
 * or with showMessage. Every edit writes into the shared user entity and shows the save button
 * only while presenter.isUserChanged reports a difference, except a new avatar, which always shows
 * it. Saving updates the profile directly when the avatar is already an http address; otherwise it
 * uploads the local file first and chains the update from showResultDetail. showResult then closes
 * the page through onBackPressed, which stores the user when the last save succeeded.
 */
package com.alnolia.bangtiao.user.user.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.album.view.AlbumActivity;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.bangtiao.user.user.presenter.UserInfoPresenter;
import com.alnolia.bangtiao.widget.FilterEmojiEditText;
import com.alnolia.bangtiao.widget.MessageDialog;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.util.KeyboardUtil;
import com.alnolia.common.util.StatusBarUtil;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 我的信息页
 */
public class MyInfoActivity extends KankanBaseStartupActivity implements BtUserView {
    private UserInfoPresenter presenter;

    /**
     * Its visibility doubles as the unsaved-changes flag: onBackPressed asks for confirmation
     * whenever it is shown.
     */
    private TextView saveButton;
    private ConstraintLayout infoLayout;
    private CircleImageView avatarView;
    private FilterEmojiEditText nicknameEdit;
    private TextView girlText;
    private ImageView girlIcon;
    private TextView boyText;
    private ImageView boyIcon;
    private TextView birthdayText;
    private LoadBaseView loadView;

    /**
     * Created on the first birthday click, since its starting date comes from the loaded user.
     */
    private DatePickerDialog birthdayDialog;
    /**
     * Null until showUserInfo runs; the edit handlers write straight into this object's fields.
     */
    private BtUserEntity user;
    /**
     * Holds the result of the last upload or update; when true, leaving the page passes the user
     * to presenter.saveUser.
     */
    private boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindow();
        setContentView(R.layout.activity_my_info);
        initPresenter();
        initViews();

        loadUserInfo();
    }

    private void initWindow() {
        StatusBarUtil.fitsSystemWindows((ViewGroup) findViewById(android.R.id.content));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setStatusBar(this, 255, true);
    }

    private void initPresenter() {
        presenter = new UserInfoPresenter(this);
    }

    private void initViews() {
        //初始化顶部面板
        ((Toolbar) findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("MineTab", "changeInfo", "save");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("setting")
                        .currentPage("change_info")
                        .targetPage("setting")
                        .clickType("changeInfo_save")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);

                // The overlay stays visible through the upload and update, and is hidden again by
                // showResultDetail on failure or by showResult.
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_LOADING);
                //业务：有图片先上传图片获取url，否则只保存信息。
                if (user.avatar.contains("http")) {
                    presenter.updateUserInfo(user.nickname, user.avatar, user.sex, user.birthday);
                } else {
                    presenter.uploadAvatar(user.avatar);
                }
            }
        });
        //个人信息布局
        infoLayout = (ConstraintLayout) findViewById(R.id.cl_info);
        //头像
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("MineTab", "changeInfo", "choiceAvatar");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("setting")
                        .currentPage("change_info")
                        .targetPage("choice_avatar")
                        .clickType("changeInfo_choiceAvatar")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);

                //打开相册
                Intent intent = new Intent(MyInfoActivity.this, AlbumActivity.class);
                // Request code 104 is matched in onActivityResult, where photo_path carries the
                // chosen picture.
                intent.putExtra("is_crop", true);
                startActivityForResult(intent, 104);
            }
        });
        //昵称
        nicknameEdit = (FilterEmojiEditText) findViewById(R.id.edit_nickname);
        nicknameEdit.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //空实现
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //空实现
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed nickname is stored on every change, and the save button is
                // recomputed against the presenter's comparison.
                user.nickname = editable.toString().trim();
                saveButton.setVisibility(presenter.isUserChanged(user) ? View.VISIBLE : View.GONE);
            }
        });
        //男性
        boyText = (TextView) findViewById(R.id.tv_boy);
        boyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sex code 1 is the boy option and 2 the girl option; the text and the icon share
                // the same handler.
                setSex(1);
            }
        });
        boyIcon = (ImageView) findViewById(R.id.iv_boy);
        boyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex(1);
            }
        });
        //女性
        girlText = (TextView) findViewById(R.id.tv_girl);
        girlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex(2);
            }
        });
        girlIcon = (ImageView) findViewById(R.id.iv_girl);
        girlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex(2);
            }
        });
        //生日
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("MineTab", "changeInfo", "changeBirthday");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("setting")
                        .currentPage("change_info")
                        .clickType("changInfo_changeBirthday")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                //打开日期选择器
                if (birthdayDialog == null) {
                    createBirthdayDialog();
                }
                KeyboardUtil.hideKeyboard(MyInfoActivity.this);
                birthdayDialog.show();
            }
        });
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });
    }

    private void setSex(int sex) {
        // The statistic is recorded only when the value differs, so the call from showUserInfo
        // with the loaded sex records nothing.
        if (user.sex != sex) {
            StatisticsManager.getInstance().trackKeyValue("MineTab", "changeInfo", "changeSex");

            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage("setting")
                    .currentPage("change_info")
                    .clickType("changeInfo_changeSex")
                    .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
        }
        user.sex = sex;
        // Both options are reset before the chosen one is highlighted; any code other than 1 or 2,
        // such as 0, leaves neither selected.
        boyText.setTextColor(getResources().getColor(R.color.color_a2a3a7));
        boyIcon.setImageResource(R.mipmap.sex_choice_normal);
        girlText.setTextColor(getResources().getColor(R.color.color_a2a3a7));
        girlIcon.setImageResource(R.mipmap.sex_choice_normal);
        switch (sex) {
            case 1:
                boyText.setTextColor(getResources().getColor(R.color.color_111321));
                boyIcon.setImageResource(R.mipmap.sex_choice_check);
                break;
            case 2:
                girlText.setTextColor(getResources().getColor(R.color.color_111321));
                girlIcon.setImageResource(R.mipmap.sex_choice_check);
                break;
            default:

                break;
        }
        saveButton.setVisibility(presenter.isUserChanged(user) ? View.VISIBLE : View.GONE);
    }

    private void createBirthdayDialog() {
        // Without a stored date the picker opens on 1994, month index 11 and day 31. DatePicker
        // months are zero-based, so a stored month 5 opens as index 4, and onDateSet adds 1 back
        // before setBirthday.
        birthdayDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                user.setBirthday(year, month + 1, day);
                // The label is refreshed only when the result differs from the saved profile;
                // otherwise the save button is just hidden.
                if (presenter.isUserChanged(user)) {
                    birthdayText.setText(user.getBirthdayStr());
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.GONE);
                }
            }
        }, user.getYear() > 0 ? user.getYear() : 1994, user.getMonth() > 0 ? user.getMonth() - 1 : 11, user.getDay() > 0 ? user.getDay() : 31);
        // Dates range from 1910-01-01 to the current moment; if parsing the lower bound failed,
        // only the upper bound would apply.
        birthdayDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date = formatter.parse("1910-01-01");
            birthdayDialog.getDatePicker().setMinDate(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showQuitDialog() {
        new MessageDialog(this, new MessageDialog.DialogButtonListener() {
            @Override
            public void onCancel(View view) {
                //点击取消，不做任何事
            }

            @Override
            public void onConfirm(View view) {
                //点击确定，不保存信息，直接关闭当前activity
                saveButton.setVisibility(View.GONE);
                onBackPressed();
            }
        }, true).showMessage(getString(R.string.info_change_quit_hint), getString(R.string.no), getString(R.string.yes));
    }

    /**
     * Hides the form and shows loading until showContent or showMessage is called back; also used
     * by the retry button.
     */
    public void loadUserInfo() {
        infoLayout.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The new avatar is a local path, so the next save uploads it; the save button
                    // is shown without asking the presenter.
                    user.avatar = data.getStringExtra("photo_path");
                    ImageLoader.getInstance().load(this, user.avatar, avatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
                    saveButton.setVisibility(View.VISIBLE);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, during loading or after a load error, back leaves at once
        // with no dialog and no saveUser call.
        if (!loadView.isShown()) {
            if (saveButton.isShown()) {
                showQuitDialog();
                return;
            }
            // Reached after a successful save, since showResult hides both the overlay and the
            // save button before calling back here.
            if (hasChanged) {
                presenter.saveUser(user);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (birthdayDialog != null) {
            // Dismisses the picker, if it was ever created, before the activity goes away.
            birthdayDialog.cancel();
            birthdayDialog = null;
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        // State 3 is used when a message is shown; it stays visible only when the form has not loaded.
        loadView.setState(LoadBaseView.STATE_ERROR);
        loadView.setVisibility(infoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ToastUtil.showShort(msg);
    }

    @Override
    public void showContent() {
        // Reveals the form and hides the overlay once the user has been loaded.
        infoLayout.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showUserInfo(BtUserEntity user) {
        // Replaces the edited entity with the presenter's entity and fills every view from it;
        // setSex also recomputes the save button.
        this.user = user;
        ImageLoader.getInstance().load(this, this.user.avatar, avatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        nicknameEdit.setText(this.user.nickname);
        setSex(this.user.sex);
        birthdayText.setText(this.user.getBirthdayStr());
    }

    @Override
    public void showResultDetail(boolean success, String msg, String avatar) {
        // Called after an avatar upload. On success the returned address replaces the local path,
        // and the update is chained with the nickname read back from the field, keeping the
        // overlay up until showResult. A failure hides the overlay and clears hasChanged.
        hasChanged = success;
        if (success) {
            user.avatar = avatar;
            presenter.updateUserInfo(nicknameEdit.getText().toString().trim(), avatar, user.sex, user.birthday);
        } else {
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            ToastUtil.showShort(msg);
        }
    }

    @Override
    public void showResult(boolean success, String msg) {
        // On success the save button is hidden before onBackPressed. With the overlay also hidden
        // and hasChanged true, the page then stores the user and closes; a failure only shows msg.
        hasChanged = success;
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        if (success) {
            saveButton.setVisibility(View.GONE);
            onBackPressed();
        } else {
            ToastUtil.showShort(msg);
        }
    }
}
