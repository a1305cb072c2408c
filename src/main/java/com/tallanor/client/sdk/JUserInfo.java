/*
 * Profile of the user, the object that GetUserInfo fills. Only getters exist, so the fields are
 * set outside this Java code and read as null if they are never set.
 */
package com.tallanor.client.sdk;

public class JUserInfo {
	private String strRealName;
	public String getRealName(){return strRealName;}
	
	private String strHead;
	public String getHead(){return strHead;}
	
	private String strNickName;
	public String getNickName(){return strNickName;}
	
	private String strSourceIp;
	public String getSourceIp(){return strSourceIp;}
	
	private String strEmail;
	public String getEmail(){return strEmail;}
	
	private String strRegisterTime;
	public String getRegisterTime(){return strRegisterTime;}
	
	private String strLastUpdateTime;
	public String getLastUpdateTime(){return strLastUpdateTime;}
	
	private String strMobile;
	public String getMobile(){return strMobile;}
}
