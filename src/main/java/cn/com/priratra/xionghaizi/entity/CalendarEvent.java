package cn.com.priratra.xionghaizi.entity;

/**
 * Pairs an event string with an integer code, with plain getters and setters.
 */
public class CalendarEvent {
	
	private String eventStr;
	private int code;

	public int getCode() {
		return this.code;
	}

	public String getEventStr() {
		return this.eventStr;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setEventStr(String eventStr) {
		this.eventStr = eventStr;
	}
}
