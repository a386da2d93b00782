/*
 * Shows a dialog whose content comes from the view_dialog_coupon_rule layout and closes when its
 * img_close view is tapped. Each constructor passes its arguments to Dialog and then calls
 * initViews, so the content and close handler are in place before the dialog can be shown.
 */
package com.alnolia.bangtiao.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alnolia.bangtiao.R;

public class CouponRuleDialog extends Dialog
{
    public CouponRuleDialog(@NonNull Context context)
    {
        // The one-argument form fixes the theme to R.style.MyDialog; callers who want a different
        // theme use the themeResId constructor.
        super(context, R.style.MyDialog);
        initViews();
    }

    public CouponRuleDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
        initViews();
    }

    protected CouponRuleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        initViews();
    }


    private void initViews()
    {
        // The content view has to be set first, because findViewById only searches the layout once
        // it has been set.
        setContentView(R.layout.view_dialog_coupon_rule);
        View closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }
}
