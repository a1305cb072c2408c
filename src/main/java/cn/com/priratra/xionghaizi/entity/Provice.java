/*
 * Province entry holding its id, its name and the list of its cities. toString returns the name,
 * so wherever the object is turned into a string, the province name is shown.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省
 *
 */
public class Provice implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<City> city ;
	/**
	 * The fields start with a capital letter, but the accessors are still getProvinceId and
	 * getProvinceName.
	 */
	private int ProvinceId;
	private String ProvinceName;
	public List<City> getCity() {
		return city;
	}
	public int getProvinceId() {
		return ProvinceId;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setCity(List<City> city) {
		this.city = city;
	}
	public void setProvinceId(int provinceId) {
		ProvinceId = provinceId;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	
	/**
	 * Returns ProvinceName as is, so it returns null when setProvinceName was never called.
	 */
	@Override
	public String toString() {
		return ProvinceName;
	}
	 
	
	

}
