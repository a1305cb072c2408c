/*
 * Holds a city id and name as a serializable bean.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private int CityId;
	private String CityName;

	public int getCityId() {
		return CityId;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityId(int cityId) {
		CityId = cityId;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	/**
	 * Returns only the name, which is null until setCityName is called.
	 */
	@Override
	public String toString() {
		return CityName;
	}
	
}
