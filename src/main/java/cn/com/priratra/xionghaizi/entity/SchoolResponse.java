package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
 * 学校信息
 *
 */
public class SchoolResponse extends BaseResponse<List<School>>{
}
