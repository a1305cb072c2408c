package cn.com.priratra.xionghaizi.entity;

/**
* @Description: 班级类型通讯录
 */
public class ContactsResponse extends BaseResponse<ContactCatagory>{

}
