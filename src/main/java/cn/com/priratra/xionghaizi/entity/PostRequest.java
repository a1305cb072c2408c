/*
 * Request body for a new post or message, combining shared fields (author, content, attachment,
 * label, school and class scope) with fields that matter only for question posts (answerlist and
 * selection). Each field is filled one by one through its setter. No setter checks values or
 * combinations, so the caller alone keeps site, selection and answerlist consistent.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
 * 发帖/房间号实体类
 *
 */
public class PostRequest extends BaseEntity{
	private static final long serialVersionUID = 1L;
	// 公共
	private long account_id; // 发帖/留言发起人
	/**
	 * Read together with selection; the setter keeps the passed list reference, so later edits to
	 * that list show up here.
	 */
	private List<Answer> answerlist; // 提问   答案列表
	private String city;
	/**
	 * Held as a String, while receiver, also noted as a class id, is an int; the two are set
	 * independently.
	 */
	private String class_id;  
	private String class_name;
	private String content;  // 内容
	private String fileTime;
	/**
	 * A string code, so compare it with "1" or "2" as text rather than with ints.
	 */
	private String fileType;  //1图片，2语音
	private String label_Name;
	private int label_id;  // 标签id
	/**
	 * An int, while school_id below is a String, even though both are noted for the same group
	 * case.
	 */
	private int receiver;  // 班级id   专业群
	private String school_id;  // 学校id  专业群
	private String school_name;
	/**
	 * Has meaning only when answerlist is filled; it is an int, so values other than 0 and 1 are
	 * stored without complaint.
	 */
	private int selection; // 提问  0单选 1多选
	/**
	 * A plain int rather than an enum, so a value outside 0 to 3 is accepted as is.
	 */
	private int site;   //0：圈子，1：老师，2：知识问答，3：小水印
	/**
	 * Stays 0 when setTag is never called.
	 */
	private int tag; // 是否让系统加精
	private String title; // 标题
	private String topic_id;
	/**
	 * Free text, so a misspelt type is not caught here.
	 */
	private String topic_type; // school_calendar
	private String topic_zone;
	public long getAccount_id() {
		return account_id;
	}
	public List<Answer> getAnswerlist() {
		return answerlist;
	}
	public String getCity() {
		return city;
	}
	public String getClass_id() {
		return class_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public String getContent() {
		return content;
	}
	public String getFileTime() {
		return fileTime;
	}
	public String getFileType() {
		return fileType;
	}
	public String getLabel_Name() {
		return label_Name;
	}
	public int getLabel_id() {
		return label_id;
	}
	public int getReceiver() {
		return receiver;
	}
	public String getSchool_id() {
		return school_id;
	}
	public String getSchool_name() {
		return school_name;
	}
	public int getSelection() {
		return selection;
	}
	public int getSite() {
		return site;
	}
	public int getTag() {
		return tag;
	}
	public String getTitle() {
		return title;
	}
	public String getTopic_id() {
		return topic_id;
	}
	public String getTopic_type() {
		return topic_type;
	}
	public String getTopic_zone() {
		return topic_zone;
	}
	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setAnswerlist(List<Answer> answerlist) {
		this.answerlist = answerlist;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public void setLabel_Name(String label_Name) {
		this.label_Name = label_Name;
	}
	public void setLabel_id(int label_id) {
		this.label_id = label_id;
	}
	public void setReceiver(int receiver) {
		this.receiver = receiver;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public void setSelection(int selection) {
		this.selection = selection;
	}
	public void setSite(int site) {
		this.site = site;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}
	public void setTopic_zone(String topic_zone) {
		this.topic_zone = topic_zone;
	}
	
	

}
