/*
 * Holds a decoded ping response. errorCode 0 means success, and getMsg turns the code into text
 * via ErrorMessages; the response also carries shouldKick and msgType fields.
 */
package com.alnolia.base.login.model.entity;

import com.alnolia.base.login.util.ErrorMessages;

public class PingEntity {

	public int cmdID;
	public int errorCode;
	
	public String getMsg() {
		return ErrorMessages.getMessage(errorCode);
	}
	
	public boolean isSuccess() {
		return errorCode == 0;
	}
	
	public int isCompressed;
	public int msgType;
	public int platformVersion;
	public int protocolVersion;
	public int sequenceNo;
	public int shouldKick;
	public int userID;

}
