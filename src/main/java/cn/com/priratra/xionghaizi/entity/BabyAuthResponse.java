package cn.com.priratra.xionghaizi.entity;

/**
 * Fixes BaseResponse's type argument to BabyAuth, a concrete class.
 */
public class BabyAuthResponse extends BaseResponse<BabyAuth> {

}
