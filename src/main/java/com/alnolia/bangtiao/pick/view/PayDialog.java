/*
 * Payment prompt dialog whose continue, give-up and close controls dismiss it and report the
 * choice to an optional PayDialogListener.
 */
package com.alnolia.bangtiao.pick.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;

/**
 * 支付提示框
 */
public class PayDialog extends Dialog implements View.OnClickListener {
    //取消按钮
    private ImageView closeButton;
    //继续支付
    private Button continueButton;
    //放弃支付
    private Button giveUpButton;
    //监听
    private PayDialogListener listener = null;

    /**
     * Applies the MyDialog theme, then inflates the layout and wires its three click targets to
     * this dialog.
     */
    public PayDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initViews();
    }

    public PayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initViews() {
        setContentView(R.layout.view_dialog_pay);
        continueButton = findViewById(R.id.btnContiune);
        giveUpButton = findViewById(R.id.btnGiveUp);
        closeButton = findViewById(R.id.img_close);

        closeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Closing counts as continuing: the close icon and the continue button both call
        // onContinue. In each case the dialog is dismissed before the listener runs.
        switch (view.getId()) {
            case R.id.btnContiune:
            case R.id.img_close:
                dismiss();
                if (listener != null) {
                    //继续选择
                    listener.onContinue();
                }
                break;
            case R.id.btnGiveUp:
                dismiss();
                if (listener != null) {
                    listener.onGiveUp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passing null stops the callbacks; clicks still dismiss the dialog.
     */
    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    //继续支付的监听
    public interface PayDialogListener {
        void onGiveUp();

        void onContinue();
    }
}
