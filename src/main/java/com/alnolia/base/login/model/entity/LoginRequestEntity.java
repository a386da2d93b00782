/*
 * Builds the account-and-password login request, command 0x01. The constructor takes a sequence
 * number from a class-wide counter and derives the device ID and device sign. It also stores the
 * RSA public key parts in rsaKey under e and n. setPassWord keeps only the encrypted password, so
 * getPassWord never returns the plain text.
 */
package com.alnolia.base.login.model.entity;

import com.alnolia.base.login.util.LoginCrypto;
import com.alnolia.common.util.AppInfo;
import com.alnolia.common.util.DeviceInfo;

import java.util.HashMap;

/**
 * 账号登录请求报文格式
 */

public class LoginRequestEntity {
	
	private final static String RSA_MOUDLE = "BB443A08EDD52D9EE4FA3204C61FD8692472D617E4834DFE3756ED8261AF0E0BE9E8D61BF67E8E168F6ED61A105EAD6BC6B774A3877625EADE5DB994C3061CEEAB4020563E8A9711842A70948815D0F685410D8D78BA81CCECE40DB287891E866AB7D0B44DECEF0B49D4443C53DDF391DCBA772ECDF9CED8096D5B41ECB43B89";
	private final static String RSA_EXPONENT = "010001";
	private final static String RAW = "YOUR_RAW_KEY";
	/**
	 * Shared by all instances. Each constructor call takes the current value and then increments
	 * it, so the first request gets 1000000 and the next gets 1000001.
	 */
	private static int s_iSequenceNo = 1000000;
	private static int DEVICE_ID_VER = 100;
	
	private int protocolVersion = 105;
	private int sequenceNo;
	private int platformVersion = 1;
	private String peerID = "020000000000004V";
	private String clientVersion = "";
	// 是否压缩
	private int isCompressed = 0;
	private int cmdID = 0x01;
	
	public LoginRequestEntity(int type) {
		businessType = type;
		// The counter is read before it is incremented, so this request's number differs from
		// every later one made in the same process.
		sequenceNo = s_iSequenceNo++;
		peerID = DeviceInfo.getMacAddress().replaceAll(":", "").replaceAll(",", "").replaceAll("[.]", "");
		// 补足长度
		peerID += "004V";
		clientVersion = AppInfo.getVersionName();
		appName = "ANDROID-com.alnolia.bangtiao";
		devicesign = LoginCrypto.getDeviceSign(businessType);
		
		rsaKey = new HashMap<String, String>();
		rsaKey.put("e", RSA_EXPONENT);
		rsaKey.put("n", RSA_MOUDLE);
	}

	private String userName = "";
	private String passWord = "";
	
	//账户类型
	private int loginType = 0;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String name) {
		userName = name;
	}
	
	public void setPassWord(String password) {
		// Encrypts with the modulus and exponent constants, and only the encrypted result is
		// stored. The plain password is not kept in this object.
		passWord = LoginCrypto.encryptPassword(password,RSA_MOUDLE,RSA_EXPONENT);
	}
	
	public String getPassWord() {
		return passWord;
	}
	
	public int getLoginType() {
		return loginType;
	}
	
	public void setLoginType(int type) {
		loginType = type;
	}
	
	private String sessionID = "";

	// 业务类型
	private int businessType;
	// SDK版本
	private int sdkVersion = 0;

	private String appName = "";

	private String devicesign = "";
	
	private HashMap<String, String> rsaKey;

	private String extensionList = "";

}
