/*
 * Typed response whose payload is a list of DiyCourse items.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

public class DiyCourseResponse extends BaseResponse<List<DiyCourse>>{

}
