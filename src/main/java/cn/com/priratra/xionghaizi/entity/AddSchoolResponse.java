package cn.com.priratra.xionghaizi.entity;

/**
 * Fixes BaseResponse's type argument to School, a concrete class.
 */
public class AddSchoolResponse extends BaseResponse<School>{

}
