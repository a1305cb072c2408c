/*
 * Describes one displayed DIY work: int photo and account IDs, the author's name and icon, school
 * and class names, a title, an image, a creation time, a praise count and a praise state. Its IDs
 * are ints, while Classes uses a long and CollectRequest uses strings for its IDs. DiyShowResponse
 * returns a list of these.
 */
package cn.com.priratra.xionghaizi.entity;

/**
* @Description: DIY作品展示
 */
public class DiyShow extends BaseEntity{
	
	
	private static final long serialVersionUID = 1L;
	private String account_icon;
    private int account_id;
	private String author;
    private String class_name;
    private String createtime;
	private String image;
	/**
	 * Praise state kept as an int, not a boolean, with no values defined here.
	 */
	private int IsPraise;
	private int photo_id; 
	/**
	 * Praise count held as a string, so a caller parses it before doing any arithmetic.
	 */
	private String praise;
	
	private String school_name;
	private String title;
	public String getAccount_icon() {
		return account_icon;
	}
	public int getAccount_id() {
		return account_id;
	}
	public String getAuthor() {
		return author;
	}
	public String getClass_name() {
		return class_name;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getImage() {
		return image;
	}
	public int getIsPraise() {
		return IsPraise;
	}
	
	public int getPhoto_id() {
		return photo_id;
	}
	public String getPraise() {
		return praise;
	}
	public String getSchool_name() {
		return school_name;
	}
	public String getTitle() {
		return title;
	}
	public void setAccount_icon(String account_icon) {
		this.account_icon = account_icon;
	}
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Assigns without this. because the parameter isPraise differs in case from the field
	 * IsPraise, so the two names do not clash.
	 */
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
	
	public void setPhoto_id(int photo_id) {
		this.photo_id = photo_id;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	

}
