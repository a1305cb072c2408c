/*
 * Selectable photo entry: the no-argument constructor leaves the path null until setOriginalPath,
 * and the checked flag stays false until setChecked changes it.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * One local photo: its file path and whether it is selected.
 */
public class PhotoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String originalPath;
	private boolean isChecked;

	public PhotoModel() {
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
