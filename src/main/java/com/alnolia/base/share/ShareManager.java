/*
 * Shares a ShareEntity or a Bitmap through the social share SDK, wrapping the caller's
 * ShareListener so each event also shows a toast. shareEntity shows a ShareDialog; the chosen
 * channel either copies the link to the clipboard (SHARE_MEDIA.MORE) or goes to buildShareAction,
 * which turns the entity into a web link card. shareEntityToChannel skips the dialog for a known
 * channel, and shareBitmap sends an image directly. Events flow from the SDK's UMShareListener
 * into a ShareListener adapter, then on to the caller.
 */
package com.alnolia.base.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alnolia.base.R;
import com.alnolia.base.share.widget.ShareDialog;
import com.alnolia.base.share.widget.ShareListener;
import com.alnolia.base.share.model.entity.ShareEntity;
import com.alnolia.common.toast.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareManager {

    private static ShareManager instance;

    /**
     * Lazily creates one shared instance; the class keeps no other state.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 弹出分享面板，选择渠道后分享 entity
     */
    public void shareEntity(final Activity activity, final ShareEntity entity, final ShareListener listener) {
        // Both are needed later: activity for the dialog anchor and clipboard, entity for the link
        // and card.
        if (activity == null || entity == null) {
            ToastUtil.showShort("分享失败");
            return;
        }

        // Adapter showing a toast for each event except onFinish before forwarding;
        // buildShareAction feeds it from the SDK callback, and the dialog's dismissal feeds
        // onFinish.
        final ShareListener callback = new ShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                super.onStart(platform);
                ToastUtil.showShort("开始分享");
                if (listener != null) {
                    listener.onStart(platform);
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                ToastUtil.showShort("分享成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // e comes from buildShareAction, which may have replaced an install-related
                // message with a fixed one.
                ToastUtil.showShort("分享失败:" + e.getMessage());
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                ToastUtil.showShort("取消分享");
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };

        ShareDialog dialog = new ShareDialog(activity).setChannelListener(new ShareDialog.ChannelListener() {
            @Override
            public void onChannelSelected(SHARE_MEDIA channel) {
                // MORE is the copy-link button, so no share action is started and no start,
                // success or error event fires.
                if (channel == SHARE_MEDIA.MORE) {
                    copyLink(entity.url, activity);
                } else {
                    buildShareAction(activity, entity, channel, callback).share();
                }
            }
        });
        // Dismissal happens on cancel, on a background tap and right after a channel is picked, so
        // onFinish can come before the share's own result.
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.onFinish();
            }
        });
        // Anchored to the activity's content view at the bottom centre; the window itself is
        // full-screen.
        dialog.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares to a fixed channel without the panel; unlike shareEntity it does not check activity
     * for null, and the caller's onFinish is never called from here.
     */
    public void shareEntityToChannel(Activity activity, ShareEntity entity, SHARE_MEDIA channel, final ShareListener listener) {
        if (entity == null) {
            ToastUtil.showShort("分享失败");
            return;
        }

        final ShareListener callback = new ShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                super.onStart(platform);
                ToastUtil.showShort("开始分享");
                if (listener != null) {
                    listener.onStart(platform);
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                ToastUtil.showShort("分享成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShort("分享失败:" + e.getMessage());
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                ToastUtil.showShort("取消分享");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        // Same MORE handling as in the dialog path.
        if (channel == SHARE_MEDIA.MORE) {
            copyLink(entity.url, activity);
        } else {
            buildShareAction(activity, entity, channel, callback).share();
        }
    }

    /**
     * Shares an in-memory image straight to the given channel; its callback shows the same toasts
     * but passes SDK errors through without rewriting them.
     */
    public void shareBitmap(Activity activity, SHARE_MEDIA channel, Bitmap bitmap, final ShareListener listener) {
        if (bitmap == null) {
            ToastUtil.showShort("分享失败");
            return;
        }

        final UMShareListener callback = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                ToastUtil.showShort("开始分享");
                if (listener != null) {
                    listener.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.showShort("分享成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.showShort("分享失败:" + t.getMessage());
                if (listener != null) {
                    listener.onError(t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.showShort("取消分享");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        new ShareAction(activity)
                .setPlatform(channel)
                .withMedia(new UMImage(activity, bitmap))
                .setCallback(callback)
                .share();
    }

    /**
     * Builds the web link share for one channel and translates SDK events into ShareListener calls
     * without toasts, since the listener passed in already shows them.
     */
    private ShareAction buildShareAction(final Activity activity, ShareEntity entity, final SHARE_MEDIA channel, final ShareListener listener) {
        UMImage coverImage;
        // Cover image: for SINA a non-empty screen_shot wins; otherwise img, or the bundled
        // share_default drawable when img is empty. E.g. channel QQ with screen_shot set and img
        // empty uses share_default.
        if (!TextUtils.isEmpty(entity.screen_shot) && channel == SHARE_MEDIA.SINA) {
            coverImage = new UMImage(activity, entity.screen_shot);
        } else {
            if (TextUtils.isEmpty(entity.img)) {
                coverImage = new UMImage(activity, R.drawable.share_default);
            } else {
                coverImage = new UMImage(activity, entity.img);
            }
        }

        final UMShareListener callback = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onStart(platform);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (listener != null) {
                    // Messages containing 安装 (install) are replaced with a fixed "app not
                    // installed" text; everything else, including a null throwable, is forwarded
                    // as is.
                    if (t != null && t.getMessage() != null && t.getMessage().contains("安装")) {
                        listener.onError(new Throwable("未安装相关应用"));
                    } else {
                        listener.onError(t);
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

        // The link, title and thumbnail are shared by both branches below; only the description
        // differs.
        UMWeb webUrl = new UMWeb(entity.url);
        webUrl.setTitle(entity.title);
        webUrl.setThumb(coverImage);

        ShareAction shareAction;

        // 新浪微博 - 自定义描述
        if (channel == SHARE_MEDIA.SINA && !TextUtils.isEmpty(entity.weibo_describe)) {
            webUrl.setDescription(entity.weibo_describe);
            shareAction = new ShareAction(activity)
                    .setPlatform(channel)
                    .setCallback(callback)
                    .withMedia(webUrl);
        } else {
            // Every non-SINA channel, and SINA without weibo_describe, uses the general describe
            // text.
            webUrl.setDescription(entity.describe);
            shareAction = new ShareAction(activity)
                    .setPlatform(channel)
                    .setCallback(callback)
                    .withMedia(webUrl);
        }
        return shareAction;
    }

    /**
     * Puts url on the system clipboard and confirms with a toast; used for the MORE channel by
     * both entity share methods.
     */
    private void copyLink(String url, Activity activity) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(url);
        ToastUtil.showShort("复制链接成功");
    }

}
