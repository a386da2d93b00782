/*
 * Binds a phone number by collecting the phone, SMS code and password. Text watchers enable the
 * buttons as the fields change. Sending a code goes through the presenter to onSendSmsResult,
 * which starts a 60-second countdown that keeps the code button disabled through the shared
 * counting flag. Confirming calls presenter.bindPhone, and on success onPhoneBindResult finishes
 * with the number. Every exit returns RESULT_OK, with an "is_phone_bind" flag telling bound from
 * skipped. The launcher decides whether skipping is offered.
 */
package com.alnolia.bangtiao.user.login.view;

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
import com.alnolia.bangtiao.user.login.presenter.PhoneBindPresenter;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.KeyboardUtil;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;

public class PhoneBindActivity extends KankanBaseStartupActivity implements PhoneBindView {

	private LoadBaseView loadView;
	private CountDownTimer countDownTimer;
	private String countDownFormat;

	private EditText phoneEdit, codeEdit, pwdEdit;
	private TextView getCodeView, confirmView;
	/**
	 * This is true while a countdown runs. updateCodeButton reads it to keep the code button
	 * disabled whatever the phone field holds.
	 */
	private boolean counting = false;
	// 标记是否显示跳过按钮
	private boolean showSkip;
	private PhoneBindPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_phone_bind);
		initData();
		initViews();
	}

	/**
	 * Reads the skip flag, creates the presenter and
	 * picks the statistics source from how the page was opened.
	 */
	private void initData() {
		showSkip = getIntent().getBooleanExtra("is_show_skip", false);
		presenter = new PhoneBindPresenter(this);
		// The format is read once here. Each countdown tick fills it with the remaining seconds.
		countDownFormat = getResources().getString(R.string.register_count_down);

		presenter.markPhoneBound();
		// 取值页面来源信息
		if (showSkip) {
			// Opened from the login flow, which passes is_show_skip. Any other launcher is
			// recorded as "setting".
			statisticsFrom = "third_party_login";
		} else {
			statisticsFrom = "setting";
		}
	}

	private void initViews() {
		Toolbar tb_top = (Toolbar) findViewById(R.id.tb_top);
		tb_top.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackKeyValue("LoginRegister",
						"register", "bindPhoneSkip");
				StatisticsManager.getInstance().saveStatistic(
						KkStatisticEntity.get()
								.fromPage(statisticsFrom)
								.currentPage("bind_phone")
								.clickType("bindPhone_skip")
								.targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);

				// Navigating up counts as a skip even when the skip button is hidden.
				finishWithResult(false);
			}
		});

		TextView tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_skip.setVisibility(showSkip ? View.VISIBLE : View.GONE);
		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.getInstance().trackKeyValue("LoginRegister",
						"register", "bindPhoneSkip");
				StatisticsManager.getInstance().saveStatistic(
						KkStatisticEntity.get()
								.fromPage(statisticsFrom)
								.currentPage("bind_phone")
								.clickType("bindPhone_skip")
								.targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
				// 发送跳过消息
				finishWithResult(false);
			}
		});

		loadView = (LoadBaseView) findViewById(R.id.view_base);
		loadView.setVisibility(View.GONE);

		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code button depends only on the phone field. The confirm button depends on
				// all three fields.
				updateCodeButton(s.toString());
				updateConfirmButton();
			}
		});

		codeEdit = (EditText) findViewById(R.id.edit_code);
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmButton();
			}
		});

		pwdEdit = (EditText) findViewById(R.id.edit_pwd);

		pwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmButton();
			}
		});

		getCodeView = (TextView) findViewById(R.id.tv_code_get);
		getCodeView.setClickable(false);
		getCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发送验证码
				loadView.setVisibility(View.VISIBLE);
				loadView.setState(LoadBaseView.STATE_LOADING);
				// The spinner stays up until onSendSmsResult hides it.
				presenter.sendSms(phoneEdit.getText().toString().trim());
			}
		});

		confirmView = (TextView) findViewById(R.id.tv_ok);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 绑定手机号
				if (showSkip) {
					StatisticsManager.getInstance().trackKeyValue("LoginRegister",
							"register", "bindPhone");
				} else {
					StatisticsManager.getInstance().trackKeyValue("MineTab",
							"setting", "phoneBindBind");
				}
				StatisticsManager.getInstance().saveStatistic(
						KkStatisticEntity.get()
								.fromPage(statisticsFrom)
								.currentPage("bind_phone")
								.clickType("bingPhone_bind")
								.targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);

				loadView.setVisibility(View.VISIBLE);
				loadView.setState(LoadBaseView.STATE_LOADING);
				KeyboardUtil.hideKeyboard(PhoneBindActivity.this);
				// Arguments are passed in the order phone, password, code, not in the order the
				// fields are laid out.
				presenter.bindPhone(phoneEdit.getText().toString().trim(),
						pwdEdit.getText().toString().trim(),
						codeEdit.getText().toString().trim());
			}
		});
	}

	/**
	 * Outside a countdown, the button is enabled only for exactly 11 characters, and its label is
	 * reset to code_get. For example, 10 characters leave it disabled. During a countdown the
	 * label is left alone, so the tick text stays visible.
	 */
	private void updateCodeButton(String phone) {
		if (counting) {
			getCodeView.setBackgroundResource(R.drawable.code_get_check);
			getCodeView.setEnabled(false);
			getCodeView.setTextColor(getResources().getColor(R.color.color_a6a9b1));
		} else {
			getCodeView.setText(getResources().getString(R.string.code_get));
			if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
				getCodeView.setBackgroundResource(R.drawable.yellow_change_btn_bg);
				getCodeView.setEnabled(true);
				getCodeView.setTextColor(getResources().getColor(R.color.color_111321));
			} else {
				getCodeView.setEnabled(false);
				getCodeView.setBackgroundResource(R.drawable.code_get_normal);
				getCodeView.setTextColor(getResources().getColor(R.color.color_a6a9b1));
			}
		}
	}

	/**
	 * Fields are trimmed first, so whitespace-only input counts as empty and keeps the confirm
	 * button disabled.
	 */
	private void updateConfirmButton() {

		// 每个字段都不为空时，确认按钮可点击
		boolean clickable = true;

		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			clickable = false;
		} else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
			clickable = false;
		} else if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
			clickable = false;
		}

		confirmView.setEnabled(clickable);
		if (clickable) {
			confirmView.setTextColor(getResources().getColor(R.color.color_111321));
		} else {
			confirmView.setTextColor(getResources().getColor(R.color.white));
		}
	}

	private void startCountDown() {
		// Any running timer is cancelled first, so only one countdown ever updates the button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		// Runs for 60000 ms and ticks about every 1000 ms. Integer division gives whole seconds,
		// so 59400 ms left shows 59.
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getCodeView.setText(String.format(countDownFormat, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// 恢复按钮可点击
				counting = false;
				// Re-checks the current phone so the button re-enables only if the field still
				// holds 11 characters.
				updateCodeButton(phoneEdit.getText().toString().trim());
			}
		};

		// counting is set before updateCodeButton so the call takes the disabled branch. The empty
		// argument is ignored there.
		counting = true;
		updateCodeButton("");
		countDownTimer.start();
	}

	private void finishWithResult(boolean bindPhone) {
		Intent intent = new Intent();
		// LoginActivity takes a non-empty "phone_num" as the newly bound mobile. A false result
		// omits it.
		intent.putExtra("is_phone_bind", bindPhone);
		if (bindPhone) {
			intent.putExtra("phone_num", phoneEdit.getText().toString().trim());
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detach();
			presenter = null;
		}

		// Cancelling stops ticks from updating views after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onSendSmsResult(boolean success, String message) {
		loadView.setState(LoadBaseView.STATE_CONTENT);
		loadView.setVisibility(View.GONE);
		ToastUtil.showShort(message);

		// After a failure the button is restored from the current phone so the user can ask again.
		if (success) {
			startCountDown();
		} else {
			updateCodeButton(phoneEdit.getText().toString().trim());
		}
	}

	@Override
	public void onPhoneBindResult(boolean success, String message) {
		loadView.setState(LoadBaseView.STATE_CONTENT);
		loadView.setVisibility(View.GONE);
		ToastUtil.showShort(message);

		// A failed bind keeps the page open so the user can correct the fields and retry.
		if (success) {
			finishWithResult(true);
		}
	}
}
