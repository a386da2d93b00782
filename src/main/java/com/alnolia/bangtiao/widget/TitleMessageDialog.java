/*
 * Wraps an AlertDialog in a custom layout with a title, a message, optional cancel and confirm
 * buttons and a close icon. The constructor creates the dialog and sets whether it can be
 * cancelled. showTitleMessage shows it and then installs the inflated view. A button tap dismisses
 * the dialog and then notifies the listener. Dismissal sets the dialog to null, so an instance
 * shows once: later calls to showTitleMessage, hideDialog and dismissDialog do nothing.
 */
package com.alnolia.bangtiao.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;

public class TitleMessageDialog implements View.OnClickListener {
    private Context context;
    private TitleDialogButtonListener listener;

    private Dialog dialog;
    private TextView confirmButton;

    private TextView cancelButton;

    private TextView messageView;

    private TextView titleView;

    /**
     * Also decides whether the close icon is shown and clickable.
     */
    private boolean cancelable;

    public TitleMessageDialog(Context context, TitleDialogButtonListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * The content view is set after show(), replacing the layout AlertDialog installs when shown.
     * Each call inflates a fresh view, so after hideDialog it can show again with new text.
     */
    public void showTitleMessage(String title,String message, String cancelBtnText, String confirmBtnText) {
        if (dialog != null) {
            dialog.show();

            View view = LayoutInflater.from(context).inflate(R.layout.view_have_title_dialog, null);
            ImageView closeView = (ImageView) view.findViewById(R.id.img_close);

            if (cancelable) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            } else {
                closeView.setVisibility(View.GONE);
            }

            titleView= (TextView) view.findViewById(R.id.tv_title);
            titleView.setText(title);

            messageView = (TextView) view.findViewById(R.id.tv_message);
            messageView.setText(message);

            cancelButton = (TextView) view.findViewById(R.id.btCancel);
            // A null or empty label hides its button; with both hidden only the close icon
            // remains, or nothing when not cancelable.
            if (TextUtils.isEmpty(cancelBtnText)) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setText(cancelBtnText);
                cancelButton.setOnClickListener(this);
            }

            confirmButton = (TextView) view.findViewById(R.id.btOk);
            if (TextUtils.isEmpty(confirmBtnText)) {
                confirmButton.setVisibility(View.GONE);
            } else {
                confirmButton.setText(confirmBtnText);
                confirmButton.setOnClickListener(this);
            }

            dialog.setContentView(view);
        }
    }


    /**
     * Only valid after showTitleMessage, which assigns messageView.
     */
    public void setMessage(int resId) {
        messageView.setText(resId);
    }


    public void setMessage(String str) {
        messageView.setText(str);
    }

    /**
     * The dialog is nulled only if it was showing; afterwards setCancelable would dereference
     * null.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Keeps the dialog so it can be shown again, unlike dismissDialog.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Dismisses before notifying; the listener must be non-null once a button with a label can be
     * tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCancel:
                dismissDialog();
                listener.onCancel(v);
                break;
            case R.id.btOk:
                dismissDialog();
                listener.onConfirm(v);
                break;
        }

    }

    public interface TitleDialogButtonListener {
        void onConfirm(View v);

        void onCancel(View v);
    }
}
