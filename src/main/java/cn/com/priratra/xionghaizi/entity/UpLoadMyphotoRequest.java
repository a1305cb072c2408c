/*
 * Fields sent with an upload to the photo works section: the uploader id, author, class name,
 * school name and title. All of them are Strings with plain accessors.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 上传到 摄影作品时，需要几个参数条件
 *
 */
public class UpLoadMyphotoRequest {
		/**
		 * A String here, while Vote and PostRequest keep account ids as long.
		 */
		private String account_id ;	//发图人id	
		private String author;      	//图片名字
		private String class_name ; 	//班级名字
		private String school_name ;	//学校名字
		/**
		 * The title is stored separately from author and has no checks.
		 */
		private String title ; 
		public String getAccount_id() {
			return account_id;
		}
		public String getAuthor() {
			return author;
		}
		public String getClass_name() {
			return class_name;
		}
		public String getSchool_name() {
			return school_name;
		}
		public String getTitle() {
			return title;
		}
		public void setAccount_id(String account_id) {
			this.account_id = account_id;
		}
		public void setAuthor(String author) {
			this.author = author;
		}
		public void setClass_name(String class_name) {
			this.class_name = class_name;
		}
		public void setSchool_name(String school_name) {
			this.school_name = school_name;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
		
}
