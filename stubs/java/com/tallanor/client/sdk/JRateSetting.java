/*
 * Stands in for the camera SDK's data class com.tallanor.client.sdk.JRateSetting (one stream rate a
 * device offers), which the SDK ships outside the project's Java part. Like the SDK's other data
 * classes it has getters only; the native side fills the fields.
 */
package com.tallanor.client.sdk;

public class JRateSetting {
	private int iRateValue;
	public int getRateValue(){return iRateValue;}

	private String strRateName;
	public String getRateName(){return strRateName;}
}
