package cn.com.priratra.xionghaizi.entity;

/**
 * 
 * @Description 登录返回实体
 */
public class LoginResponse extends BaseResponse<Account> {

}
