package cn.com.priratra.xionghaizi.entity;

/**
 * 添加/修改/转学-学校信息
 *
 */
public class UpdateSchoolResponse extends BaseResponse<School>{
}
