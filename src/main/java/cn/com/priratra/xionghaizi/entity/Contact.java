/*
 * Groups the address-book entries of one class: its ID and name plus the PhoneAddr entries that
 * belong to it. The class ID is an int here, while Classes stores it as a long. ContactCatagory
 * holds a list of these, one per class.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
* @Description: 年级班级通讯录分组
 */
public class Contact {
	
	private int class_id;
	private String class_name;
	private List<PhoneAddr> user_list;
	public int getClass_id() {
		return class_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public List<PhoneAddr> getUser_list() {
		return user_list;
	}
	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public void setUser_list(List<PhoneAddr> user_list) {
		this.user_list = user_list;
	}
	
	

}
