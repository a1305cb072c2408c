package cn.com.priratra.xionghaizi.entity;

/**
 * Fixes BaseResponse's type argument to Classes, a concrete class.
 */
public class AddClassesResponse extends BaseResponse<Classes> {
	
}
