/*
 * Wraps an AlertDialog.Builder so a dialog can be set up by chained calls and shown with custom
 * colours for the title, the message and the three buttons. Setters forward to the builder and
 * return this. The colour setters only store values, which applyColors pushes onto the dialog's
 * views right after show creates and displays it. The wrapper keeps at most one live dialog: show
 * replaces any previous one, while cancel and dismiss drop both the dialog and the builder, after
 * which every builder-backed call does nothing.
 */
package com.alnolia.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.alnolia.common.R;

import java.lang.reflect.Field;

public class CustomDialogBuilder {

    /**
     * Set to null by cancel and dismiss; every forwarding method checks it, so later calls become
     * no-ops instead of failing.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * Defaults come from colour resources in the constructor; the negative and neutral buttons
     * share one resource.
     */
    private int titleColor;
    private int messageColor;
    private int positiveColor;
    private int negativeColor;
    private int neutralColor;

    private CustomDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);

        titleColor = context.getResources().getColor(R.color.color_dialog_title);
        messageColor = context.getResources().getColor(R.color.color_dialog_message);
        positiveColor = context.getResources().getColor(R.color.color_dialog_positive_button);
        negativeColor = context.getResources().getColor(R.color.color_dialog_button);
        neutralColor = context.getResources().getColor(R.color.color_dialog_button);
    }

    public static CustomDialogBuilder create(Context context) {
        return new CustomDialogBuilder(context);
    }

    public AlertDialog.Builder getBuilder() {
        return builder;
    }

    /**
     * Lazily builds a dialog without showing it or applying the colours; a later show discards
     * this instance and creates a new one.
     */
    public AlertDialog getDialog() {
        if (dialog == null && builder != null) {
            dialog = builder.create();
        }
        return dialog;
    }

    public CustomDialogBuilder setTitle(int titleId) {
        if (builder != null) {
            builder.setTitle(titleId);
        }
        return this;
    }

    /**
     * An empty or null title is ignored, so any title set earlier stays.
     */
    public CustomDialogBuilder setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title) && builder != null) {
            builder.setTitle(title);
        }
        return this;
    }

    public CustomDialogBuilder setMessage(int messageId) {
        if (builder != null) {
            builder.setMessage(messageId);
        }
        return this;
    }

    /**
     * Unlike the title, an empty or null message is not skipped but replaced by an empty string,
     * which clears any earlier message.
     */
    public CustomDialogBuilder setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (builder != null) {
            builder.setMessage(message);
        }
        return this;
    }

    public CustomDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setPositiveButton(textId, listener);
        }
        return this;
    }

    /**
     * An empty or null label skips the call, leaving any earlier positive button in place.
     */
    public CustomDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text) && builder != null) {
            builder.setPositiveButton(text, listener);
        }
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setNegativeButton(textId, listener);
        }
        return this;
    }

    public CustomDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text) && builder != null) {
            builder.setNegativeButton(text, listener);
        }
        return this;
    }

    public CustomDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
        if (builder != null) {
            builder.setNeutralButton(textId, listener);
        }
        return this;
    }

    public CustomDialogBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text) && builder != null) {
            builder.setNeutralButton(text, listener);
        }
        return this;
    }

    /**
     * Affects only dialogs made by getDialog; show always overrides it and makes the dialog
     * non-cancelable, including on an outside touch.
     */
    public CustomDialogBuilder setCancelable(boolean cancelable) {
        if (builder != null) {
            builder.setCancelable(cancelable);
        }
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        if (builder != null) {
            builder.setOnCancelListener(listener);
        }
        return this;
    }

    public CustomDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (builder != null) {
            builder.setOnDismissListener(listener);
        }
        return this;
    }

    public CustomDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (builder != null) {
            builder.setOnKeyListener(onKeyListener);
        }
        return this;
    }

    public CustomDialogBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public CustomDialogBuilder setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public CustomDialogBuilder setPositiveColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public CustomDialogBuilder setNegativeColor(int color) {
        this.negativeColor = color;
        return this;
    }

    public CustomDialogBuilder setNeutralColor(int color) {
        this.neutralColor = color;
        return this;
    }

    /**
     * False before the first show and after cancel or dismiss, since both of those clear the
     * dialog.
     */
    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * Cancelling the old dialog first means repeated calls never stack two dialogs; that cancel
     * also fires any cancel listener set on the builder.
     */
    public CustomDialogBuilder show() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if (builder != null) {
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Colours are applied after show because the dialog's title, message and button views
            // are created when it is first shown.
            dialog.show();

            applyColors(dialog);
        }
        return this;
    }

    /**
     * Does nothing if no dialog exists, so the builder survives a cancel made before the first
     * show.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
            builder = null;
        }
    }

    /**
     * Same as cancel, but the dialog is dismissed, so the builder's cancel listener does not run.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            builder = null;
        }
    }

    /**
     * Reaches the title and message views through the fields of the private mAlert controller by
     * reflection. If a field is missing, the exception is printed and the remaining colours are
     * skipped.
     */
    private void applyColors(AlertDialog dialog) {
        if (dialog != null) {
            Field mAlert = null;
            try {
                mAlert = AlertDialog.class.getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object mAlertController = mAlert.get(dialog);

                Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                mTitle.setAccessible(true);
                TextView titleView = (TextView) mTitle.get(mAlertController);
                if (titleView != null) {
                    titleView.setTextColor(titleColor);
                }

                Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                mMessage.setAccessible(true);
                TextView message = (TextView) mMessage.get(mAlertController);
                if (message != null) {
                    message.setTextColor(messageColor);
                }

                // Buttons are reached through the public getButton, so only the text views need
                // reflection.
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(positiveColor);

                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextColor(negativeColor);

                Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                neutralButton.setTextColor(neutralColor);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
