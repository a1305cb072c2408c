/*
 * Typed response whose payload is one DiyCourseDetail.
 */
package cn.com.priratra.xionghaizi.entity;

public class DiyCourseDetailResponse extends BaseResponse<DiyCourseDetail> {

}
