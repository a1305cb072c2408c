/*
 * Describes one camera device: a string ID, an icon, a description and an online flag, with plain
 * accessors. LiveDeviceListResponse returns a list of these.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 摄像头设备
 *
 */
public class LiveDevice extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String video_id; // 摄像头id
	private String icon; // 摄像头标题
	private String descr; // 摄像头名字   
	/**
	 * Boolean whose accessors are isLive and setLive; under the JavaBeans boolean pattern,
	 * bean-based tools see the property as live, not isLive.
	 */
	private boolean isLive; // 是否在线

	public String getDescr() {
		return descr;
	}

	public String getIcon() {
		return icon;
	}

	public String getVideo_id() {
		return video_id;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	
}
