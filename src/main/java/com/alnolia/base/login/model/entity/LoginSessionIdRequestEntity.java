/*
 * Builds a login-by-session request with command 0x29. The constructor records the business type
 * both as businessType and as sessionFromBusinesstype. It also fills the device ID, client
 * version, app name and device sign. userID and sessionID are set later through the setters.
 */
package com.alnolia.base.login.model.entity;

import com.alnolia.base.login.util.LoginCrypto;
import com.alnolia.common.util.AppInfo;
import com.alnolia.common.util.DeviceInfo;

public class LoginSessionIdRequestEntity{

	//公共头 Header
	private int protocolVersion = 105;
	private int sequenceNo = 1000000;
	private int platformVersion = 1;
	// 是否压缩
	private int isCompressed = 0;
	private int cmdID = 0x29;
	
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
	
	//会话ID
	private String sessionID = "";
	
	private int userID;
	
	//会话类型
	private int sessionType = 0;
	//来源的业务类型
	private int sessionFromBusinesstype;

	public LoginSessionIdRequestEntity(int type) {
		businessType = type;
		// The session's source business type starts equal to the requesting business type, and no
		// setter here changes it.
		sessionFromBusinesstype = businessType;
		// Uses the same device ID derivation as the other request entities: the MAC address
		// without separators, with 004V appended.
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
	
	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}
