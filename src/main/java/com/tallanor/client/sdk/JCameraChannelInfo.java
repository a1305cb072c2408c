/*
 * Names one device channel for ControlCameraChannel, StartRecord, StopRecord and GetScreenShot.
 * The channel index and upload rate start at 0 and the device id at null until set.
 */
package com.tallanor.client.sdk;

public class JCameraChannelInfo {
	private String device_id;
	private int channel_idx = 0;
	private int upload_rate = 0;
		
	public String getDeviceId(){return device_id;}	
	public void setDeviceId(String device_id){this.device_id = device_id;}

	public int getChannelIdx(){return channel_idx;}
	public void setChannelIdx(int channel_idx){this.channel_idx = channel_idx;}
	
	public int getUploadRate(){return upload_rate;}
	public void setUploadRate(int upload_rate){this.upload_rate = upload_rate;}
}
