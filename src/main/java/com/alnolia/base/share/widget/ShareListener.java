/*
 * No-op share event hooks; subclasses override only the events they need.
 */
package com.alnolia.base.share.widget;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareListener {
    public void onStart(SHARE_MEDIA platform){}
    public void onSuccess(){}
    public void onError(Throwable t){}
    public void onCancel(){}
    public void onFinish(){}
}
