/*
 * Builds the body of a login-by-key request with command 0x33. The constructor fills the device,
 * version, app name and device sign fields from DeviceInfo, AppInfo and LoginCrypto. The caller
 * then supplies userID and loginKey through the setters.
 */
package com.alnolia.base.login.model.entity;

import com.alnolia.base.login.util.LoginCrypto;
import com.alnolia.common.util.AppInfo;
import com.alnolia.common.util.DeviceInfo;

public class LoginKeyLoginRequestEntity{

	//公共头 Header
	private int protocolVersion = 105;
	private int sequenceNo = 1000000;
	private int platformVersion = 1;
	// 是否压缩
	private int isCompressed = 0;
	private int cmdID = 0x33;
	
	private String clientVersion = "";

	//SdkVersion 一般是0
	private int sdkVersion = 0;
	//业务类型
	private int businessType;
	//应用名
	private String appName = "";
	//设备ID
	private String peerID = "020000000000004V"; 
	
	//设备标识
	private String devicesign = "";
	
	private String loginKey = "";
	
	private int userID;
	

	public LoginKeyLoginRequestEntity(int type) {
		businessType = type;
		// Strips colons, commas and dots from the MAC address, and the next line appends 004V. For
		// example, 02:00:00:00:00:00 becomes 020000000000 and then 020000000000004V, which matches
		// the default.
		peerID = DeviceInfo.getMacAddress().replaceAll(":", "").replaceAll(",", "").replaceAll("[.]", "");
		// 补足长度
		peerID += "004V";
		clientVersion = AppInfo.getVersionName();
		appName = "ANDROID-com.alnolia.bangtiao";
		devicesign = LoginCrypto.getDeviceSign(businessType);
		
	}
	
	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
	
	public String getLoginKey() {
		return loginKey;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}
}
