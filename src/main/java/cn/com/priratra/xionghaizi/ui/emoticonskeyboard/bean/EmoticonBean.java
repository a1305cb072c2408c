/*
 * Holds one emoticon-keyboard cell as two final values set once in the constructor; content may be
 * null, as for the delete key that the pager builds.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean;

/**
 * 表情键盘上的一格: 普通表情(eventType 0, content 为表情文字)、删除键(1)或不响应的格子(2)
 */
public class EmoticonBean {

	private final long eventType;
	private final String content;

	public EmoticonBean(long eventType, String content) {
		this.eventType = eventType;
		this.content = content;
	}

	public long getEventType() {
		return eventType;
	}

	public String getContent() {
		return content;
	}
}
