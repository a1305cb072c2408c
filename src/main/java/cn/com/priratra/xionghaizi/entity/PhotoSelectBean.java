/*
 * Wraps an ordered map of PhotoModel values keyed by string so the whole map can be passed as one
 * Serializable object.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class PhotoSelectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private LinkedHashMap<String, PhotoModel> map;

	public PhotoSelectBean() {
		
	}

	/**
	 * Keeps the given map reference itself, so later changes to that map show through this bean.
	 */
	public PhotoSelectBean(LinkedHashMap<String, PhotoModel> map) {
		this.map = map;
	}

	public LinkedHashMap<String, PhotoModel> getMap() {
		return map;
	}

	public void setMap(LinkedHashMap<String, PhotoModel> map) {
		this.map = map;
	}

}
