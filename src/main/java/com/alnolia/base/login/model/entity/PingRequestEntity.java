/*
 * Builds a ping request with command 0x0b. It carries the business type, device ID and client
 * version from the constructor, plus userID and sessionID set afterwards. Unlike the login
 * requests, it has no app name or device sign.
 */
package com.alnolia.base.login.model.entity;

import com.alnolia.common.util.AppInfo;
import com.alnolia.common.util.DeviceInfo;

public class PingRequestEntity{
	private int protocolVersion = 105;
	private int sequenceNo = 1000000;
	private int platformVersion = 1;
	// 是否压缩
	private int isCompressed = 0;
	private int cmdID = 0x0b;
	
	private String clientVersion = "";
	
	//业务类型
	private int businessType;
	
	//设备ID
	private String peerID = "020000000000004V"; 
	
	//会话ID
	private String sessionID = "";
	
	private int userID;

	public PingRequestEntity(int type) {
		businessType = type;
		// Removes colons, commas and dots from the MAC address, and 004V is appended next.
		peerID = DeviceInfo.getMacAddress().replaceAll(":", "").replaceAll(",", "").replaceAll("[.]", "");
		// 补足长度
		peerID += "004V";
		clientVersion = AppInfo.getVersionName();
	}
	
	public void setUserID(int id) {
		userID = id;
	}
	public int getUserID() {
		return userID;
	}
	
	public void setSessionID(String id) {
		sessionID = id;
	}
	public String getSessionID() {
		return sessionID;
	}
}
