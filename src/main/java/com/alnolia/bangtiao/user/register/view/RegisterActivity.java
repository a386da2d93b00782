/*
 * Runs phone registration on one screen. Text watchers on the phone, code and password fields
 * re-evaluate the code button and the register button. The code button asks UserSessionManager for
 * a register code, and the register button submits phone, password and code to it. The activity
 * becomes UserSessionManager's register listener on creation and a login listener once
 * registration is submitted. Its callbacks hide the loading view, start a 60-second resend
 * countdown, fall back to logging in with the typed credentials, or open PerfectInfoActivity;
 * whatever that activity returns, this one reports RESULT_OK and closes.
 */
package com.alnolia.bangtiao.user.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.login.presenter.ThirdPartyAccountPresenter;
import com.alnolia.bangtiao.user.login.view.LoginView;
import com.alnolia.bangtiao.util.PasswordInputHelper;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.login.callback.LoginCallback;
import com.alnolia.base.register.callback.StatusCallback;
import com.alnolia.common.util.KeyboardUtil;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;

public class RegisterActivity extends KankanBaseStartupActivity implements LoginView, LoginCallback, StatusCallback {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView codeGetButton;
    private TextView registerButton;
    private ThirdPartyAccountPresenter registerPresenter;

    private LoadBaseView loadView;
    /**
     * Format string from resources, filled with the seconds left on each countdown tick.
     */
    private String countDownFormat;
    private CountDownTimer countDownTimer;
    /**
     * True from startCountDown until the timer finishes; while set, updateCodeButton keeps the
     * code button disabled whatever the phone number is.
     */
    private boolean isCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        initData();
        initViews();
    }


    private void initData() {
        // UserSessionManager is a singleton and holds this activity as its register listener until
        // onDestroy clears it.
        UserSessionManager.getInstance().setRegisterListener(this);
        registerPresenter = new ThirdPartyAccountPresenter(this);
        countDownFormat = getResources().getString(R.string.register_count_down);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Hidden until a request starts; each request path shows it in loading state and the
        // callbacks hide it again.
        loadView.setVisibility(View.GONE);

        phoneInput = (EditText) findViewById(R.id.edit_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed phone text drives both buttons; the code button also depends on the
                // countdown state.
                updateCodeButton(editable.toString().trim());
                refreshRegisterButton();
            }
        });
        codeInput = (EditText) findViewById(R.id.edit_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshRegisterButton();
            }
        });
        passwordInput = (EditText) findViewById(R.id.edit_pwd);
        // Spaces are filtered as they are typed, and the value is still trimmed when submitted.
        PasswordInputHelper.addNoSpaceFilter(passwordInput);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshRegisterButton();
            }
        });
        codeGetButton = (TextView) findViewById(R.id.tv_code_get);
        codeGetButton.setClickable(false);
        codeGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_LOADING);
                UserSessionManager.getInstance().requestRegisterCode(phoneInput.getText().toString().trim());
            }
        });
        registerButton = (TextView) findViewById(R.id.tv_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //埋点统计代码
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "register", "register");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("login")
                        .currentPage("register").targetPage("perfect_info").clickType("register_register"), true);

                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_LOADING);
                KeyboardUtil.hideKeyboard(RegisterActivity.this);
                // The login listener is added before submitting so that login results that follow
                // this registration reach this activity.
                UserSessionManager.getInstance().addLoginListener(RegisterActivity.this, true);
                UserSessionManager.getInstance().submitRegister(
                        phoneInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim(),
                        codeInput.getText().toString().trim());
            }
        });
    }

    /**
     * Sets the text, enabled state, background and text color of the code button. While counting,
     * only the disabled look is applied and the text is left to the countdown's onTick. Otherwise
     * the text resets to the get-code label and the button is enabled only for exactly 11
     * characters: 13800138000 enables it, while 1380013800 (10 digits) or an empty field keeps it
     * disabled.
     */
    private void updateCodeButton(String phone) {
        if (isCounting) {
            codeGetButton.setBackgroundResource(R.drawable.code_get_check);
            codeGetButton.setEnabled(false);
            codeGetButton.setTextColor(getResources().getColor(R.color.color_a6a9b1));
        } else {
            codeGetButton.setText(getResources().getString(R.string.code_get));
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                codeGetButton.setEnabled(false);
                codeGetButton.setBackgroundResource(R.drawable.code_get_normal);
                codeGetButton.setTextColor(getResources().getColor(R.color.color_a6a9b1));
            } else {
                codeGetButton.setBackgroundResource(R.drawable.yellow_change_btn_bg);
                codeGetButton.setEnabled(true);
                codeGetButton.setTextColor(getResources().getColor(R.color.color_111321));
            }
        }
    }

    /**
     * The register button is enabled only when all three trimmed fields are non-empty; their
     * content is not otherwise checked here, and the text color follows the enabled state.
     */
    private void refreshRegisterButton() {
        boolean ok = !TextUtils.isEmpty(phoneInput.getText().toString().trim())
                && !TextUtils.isEmpty(codeInput.getText().toString().trim())
                && !TextUtils.isEmpty(passwordInput.getText().toString().trim());
        registerButton.setEnabled(ok);
        if (ok) {
            registerButton.setTextColor(getResources().getColor(R.color.color_111321));
        } else {
            registerButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Any running timer is cancelled first, so a repeated success does not leave two timers
     * writing the button text.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 60 seconds with one-second ticks; onTick receives the milliseconds left, so 59,999 ms
        // shows as 59 through integer division.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                codeGetButton.setText(String.format(countDownFormat, l / 1000));

            }

            @Override
            public void onFinish() {
                // Clearing the flag first lets updateCodeButton re-enable the button if the
                // current phone still has 11 characters.
                isCounting = false;
                updateCodeButton(phoneInput.getText().toString().trim());
            }
        };
        // isCounting must be set before updateCodeButton so the disabled branch runs; the empty
        // argument is ignored in that branch.
        isCounting = true;
        updateCodeButton("");
        countDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancel and any request code, is reported as RESULT_OK and closes
        // registration.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton from calling back into a destroyed activity, and
        // cancelling the timer stops ticks from touching its views.
        UserSessionManager.getInstance().clearRegisterListener();
        UserSessionManager.getInstance().removeLoginListener(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onSuccess(boolean assist, String message) {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        ToastUtil.showShort(message);
        if (assist) {
            startCountDown();
        } else {
            updateCodeButton(phoneInput.getText().toString().trim());
        }
    }

    @Override
    public void onFailure(boolean assist, String message) {
        // With assist true the message is replaced by a login hint and a login is attempted with
        // the typed phone and password, and the loading view stays up for that login's result.
        // Otherwise the server message is shown and loading ends.
        if (assist) {
            ToastUtil.showShortRes(R.string.login_hint);
            UserSessionManager.getInstance().login(
                    phoneInput.getText().toString().trim(),
                    passwordInput.getText().toString().trim());
        } else {
            ToastUtil.showShort(message);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionResult(boolean assist, String result) {
        //nothing to do
    }

    @Override
    public void onResult(boolean success, String message) {
        // On success the presenter's updatePlatform step runs next; on failure a login-failed
        // toast is shown and the screen closes.
        if (success) {
            registerPresenter.updatePlatform();
        } else {
            ToastUtil.showShortRes(R.string.login_fail);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            finish();
        }
    }

    @Override
    public void onLoginResult(boolean success, String message) {
        // The success flag is passed on as assist, and onLoginSuccess does not read it.
        onLoginSuccess(success, message);
    }

    @Override
    public void onLoginSuccess(boolean assist, String message) {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        // Request code 103; onActivityResult closes this screen when PerfectInfoActivity returns.
        startActivityForResult(new Intent(this, PerfectInfoActivity.class), 103);
    }
}
