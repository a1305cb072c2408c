/*
 * Holds one note with its author fields, its content and three attached lists: images, voice
 * entries and read members. Every setter stores the value it is given, and every getter returns
 * the stored value. Lists are kept by reference, so changes made through a list passed in or
 * returned later show up in the note.
 */
package cn.com.priratra.xionghaizi.entity;

import cn.com.priratra.xionghaizi.entity.post.PostImage;

import java.util.List;

public class BookNote extends BaseEntity {
	private String account_icon;
	private long account_id;
	private String alias_nick_name;
	private long auth_id;
	private long contactes_id;
	private String content;
	private String fileType;
	private String nick_name;
	/**
	 * showtime and weekdate are Strings kept exactly as set; nothing here parses or formats them.
	 */
	private String showtime;
	private String user_type;
	private String weekdate;
	/**
	 * These lists stay null until their setters are called; the getters give no empty-list
	 * default.
	 */
	private List<PostImage> imageList;
	private List<HomeVoice> voiceList;
	private List<HomeBookReadMember> readList;

	public String getAccount_icon() {
		return account_icon;
	}

	public long getAccount_id() {
		return account_id;
	}

	public String getAlias_nick_name() {
		return alias_nick_name;
	}

	public long getAuth_id() {
		return auth_id;
	}

	public long getContactes_id() {
		return contactes_id;
	}

	public String getContent() {
		return content;
	}

	public String getFileType() {
		return fileType;
	}

	public List<PostImage> getImageList() {
		return imageList;
	}

	public String getNick_name() {
		return nick_name;
	}

	public List<HomeBookReadMember> getReadList() {
		return readList;
	}

	public String getShowtime() {
		return showtime;
	}

	public String getUser_type() {
		return user_type;
	}

	public List<HomeVoice> getVoiceList() {
		return voiceList;
	}

	public String getWeekdate() {
		return weekdate;
	}

	public void setAccount_icon(String account_icon) {
		this.account_icon = account_icon;
	}

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}

	public void setAlias_nick_name(String alias_nick_name) {
		this.alias_nick_name = alias_nick_name;
	}

	public void setAuth_id(long auth_id) {
		this.auth_id = auth_id;
	}

	public void setContactes_id(long contactes_id) {
		this.contactes_id = contactes_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setImageList(List<PostImage> imageList) {
		this.imageList = imageList;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setReadList(List<HomeBookReadMember> readList) {
		this.readList = readList;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setVoiceList(List<HomeVoice> voiceList) {
		this.voiceList = voiceList;
	}

	public void setWeekdate(String weekdate) {
		this.weekdate = weekdate;
	}

}
