/*
 * Shows a confirm dialog whose three controls are looked up and wired in initView, which every
 * constructor calls, so the views exist before any click. All clicks go to the dialog's own
 * onClick. The cancel button calls the optional CancelOrderListener and then dismisses. The other
 * two controls only dismiss. The listener field is read at click time, so setCancelListener can be
 * called after construction, as long as it happens before the user taps cancel.
 */
package com.alnolia.bangtiao.user.user.view;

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
 * 取消订单的dialog
 */

public class CancelOrderDialog extends Dialog implements View.OnClickListener{
    private Button cancelButton, thinkButton;
    private ImageView closeImage;

    private CancelOrderListener cancelListener = null;
    public CancelOrderDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);

        initView();
    }

    public CancelOrderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView();
    }

    /**
     * The cancelListener parameter here is a DialogInterface.OnCancelListener that is handed to
     * Dialog; it does not set the CancelOrderListener field of the same name.
     */
    protected CancelOrderDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        initView();
    }

    private void initView(){
        setContentView(R.layout.view_dialog_cancel_order);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        thinkButton = (Button) findViewById(R.id.btnThink);
        closeImage = (ImageView) findViewById(R.id.img_close);
        cancelButton.setOnClickListener(this);
        thinkButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                // Setting a listener is optional, so it is null-checked, and dismiss() runs
                // whether or not one was notified.
                if (cancelListener != null){
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btnThink:
            case R.id.img_close:
                dismiss();
                break;

        }
    }

    public interface CancelOrderListener{
        void onCancel();
    }

    public void setCancelListener(CancelOrderListener listener){
        this.cancelListener = listener;
    }
}
