/*
 * Binds this device to the cloud push service under a user account alias and keeps its device tags
 * in line with the app's channel. One lazily created instance holds the push service handle. The
 * two tag strings are static and only init sets them, so init must run before refreshTags or
 * bindTags. Every result arrives through an asynchronous callback and is only logged or dropped.
 */
package com.alnolia.bangtiao.util.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alnolia.bangtiao.app.KankanSDK;
import com.alnolia.common.util.Logger;

public class PushBindManager {

	private static PushBindManager instance;
	private static String testTag;
	private static String channelTag;
	
	private static CloudPushService cloudPushService;

	private PushBindManager() {
		cloudPushService = PushServiceFactory.getCloudPushService();
	}

	public static PushBindManager getInstance() {
		if (instance == null) {
			synchronized (PushBindManager.class) {
				// The second null check stops two threads that both passed the first check from
				// each building an instance.
				if (instance == null) {
					instance = new PushBindManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 账号绑定
	 */
	public void bindAccount(int id) {
		// The alias is the prefix followed by the id, so id 42 becomes "pre_42" on a channel
		// containing "Atest" and "42" otherwise.
		cloudPushService.bindAccount(getAccountPrefix() + id, new CommonCallback() {

			@Override
			public void onSuccess(String s) {
				Logger.log("绑定成功");
			}

			@Override
			public void onFailed(String s, String s1) {
				Logger.log("绑定失败errorCode: " + s + ", errorMsg:" + s1);
			}
		});
	}
	
	/**
	 * 账号解绑
	 */
	public void unbindAccount() {
		cloudPushService.unbindAccount(new CommonCallback() {

			@Override
			public void onSuccess(String s) {
				Logger.log("解绑成功");
			}

			@Override
			public void onFailed(String s, String s1) {
				Logger.log("解绑失败errorCode: " + s + ", errorMsg:" + s1);
			}
		});
	}

	/**
	 * 推送标签绑定
	 */
	public void init(Context context, String testTag, String channelTag) {
		PushBindManager.testTag = testTag;
		PushBindManager.channelTag = channelTag;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// With no manifest meta-data, metaData is null, so this throws and the catch falls
			// back to non-test tags.
			String channelStr = appInfo.metaData.getString("UMENG_CHANNEL");

			if (TextUtils.isEmpty(channelStr)) {
				refreshTags(false);
			} else {
				// Test mode needs the exact channel "Atest1", while getAccountPrefix accepts any
				// channel containing "Atest".
				refreshTags(channelStr.equals("Atest1"));
			}
		} catch (Exception e) {
			refreshTags(false);
		}
	}

	/**
	 * 根据已有的推送标签列表重新绑定标签
	 */
	public void refreshTags(final boolean atest) {
		cloudPushService.listTags(CloudPushService.DEVICE_TARGET, new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				if (atest) {
					// The current tags arrive as one comma-separated string. Example: with
					// channelTag "ch" and testTag "t", the list "ch,t" stops here in test mode,
					// and the list "ch" stops here otherwise.
					if (s.contains(testTag) && s.contains(channelTag)) return;
				} else {
					if (s.equals(channelTag)) return;
				}
				
				String[] list = s.split(",");
				// All current tags are unbound first only when the list contains "version".
				// Binding then waits for that unbind to succeed, so a failed unbind leaves nothing
				// bound.
				if (s.contains("version")) {
					cloudPushService.unbindTag(CloudPushService.DEVICE_TARGET, list, "",
							new CommonCallback() {
								@Override
								public void onSuccess(String s) {
									bindTags(atest);
								}

								@Override
								public void onFailed(String s, String s1) {

								}
							});
				} else {
					bindTags(atest);
				}
			}

			@Override
			public void onFailed(String s, String s1) {

			}
		});
	}

	public void bindTags(boolean withTest) {
		String[] list = withTest ? new String[] { channelTag, testTag } : new String[] { channelTag };
		cloudPushService.bindTag(CloudPushService.DEVICE_TARGET, list, "", new CommonCallback() {
		    @Override
		    public void onSuccess(String s) {
		        Logger.log("bindTag  onSuccess -- s:"+s);
		    }

			@Override
			public void onFailed(String s, String s1) {
				Logger.log("bindTag  onFailed -- s:"+s+" -- s1:"+s1);
			}
		});
	}

	private String getAccountPrefix() {
		Context context = KankanSDK.getInstance().getContext();
		String prefix = "";
		if (context != null) {
			String umengChannel = "";
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (Exception e) {
			}
			// The prefix is "pre_" only when the channel contains "Atest". A missing context,
			// unreadable meta-data or any other channel gives "".
			if (TextUtils.isEmpty(umengChannel) || !umengChannel.contains("Atest")) {
				prefix = "";
			} else {
				prefix = "pre_";
			}
		}
		
		return prefix;
	}
}
