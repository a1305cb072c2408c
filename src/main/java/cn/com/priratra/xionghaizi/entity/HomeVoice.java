/*
 * Holds a voice message's name and time as two unparsed strings, with plain accessors.
 */
package cn.com.priratra.xionghaizi.entity;

/**
* @Description: 家园通语音消息实体
 */
public class HomeVoice extends BaseEntity{
	
	private String voice_name;
	private String voice_time;
	public String getVoice_name() {
		return voice_name;
	}
	public String getVoice_time() {
		return voice_time;
	}
	public void setVoice_name(String voice_name) {
		this.voice_name = voice_name;
	}
	public void setVoice_time(String voice_time) {
		this.voice_time = voice_time;
	}

}
