/*
 * Sorts address-book entries into three groups: admins and teachers as flat PhoneAddr lists, and
 * users as Contact groups that each hold one class's entries. ContactsResponse carries it as its
 * payload.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

public class ContactCatagory {
	
	private List<PhoneAddr> listAdmin;
	
	private List<PhoneAddr> listTeacher;
	
	private List<Contact> listUser;

	public List<PhoneAddr> getListAdmin() {
		return listAdmin;
	}

	public List<PhoneAddr> getListTeacher() {
		return listTeacher;
	}

	public List<Contact> getListUser() {
		return listUser;
	}

	public void setListAdmin(List<PhoneAddr> listAdmin) {
		this.listAdmin = listAdmin;
	}

	public void setListTeacher(List<PhoneAddr> listTeacher) {
		this.listTeacher = listTeacher;
	}

	public void setListUser(List<Contact> listUser) {
		this.listUser = listUser;
	}
	

}
