package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
* @Description: 家庭通讯录
 */
public class ContactFamilyResponse extends BaseResponse<List<ContactFamily>>{

}
