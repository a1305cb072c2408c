/*
 * Holds one advertisement entry (id, sort, type, URL and image string) as a serializable bean with
 * unchecked getters and setters.
 */
package cn.com.priratra.xionghaizi.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class AD implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
	private int advertise_id;
	private int advertise_sort;
	private int advertise_type;
	private String advertise_url;
	private String image;
	public int getAdvertise_id() {
		return advertise_id;
	}
	public int getAdvertise_sort() { 
		return advertise_sort;
	}
	public int getAdvertise_type() {
		return advertise_type;
	}
	public String getAdvertise_url() {
		return advertise_url;
	}
	public String getImage() {
		return image;
	}
	public void setAdvertise_id(int advertise_id) {
		this.advertise_id = advertise_id;
	}
	public void setAdvertise_sort(int advertise_sort) {
		this.advertise_sort = advertise_sort;
	}
	public void setAdvertise_type(int advertise_type) {
		this.advertise_type = advertise_type;
	}
	public void setAdvertise_url(String advertise_url) {
		this.advertise_url = advertise_url;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
}
