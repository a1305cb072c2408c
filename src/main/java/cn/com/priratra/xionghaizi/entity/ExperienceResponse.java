/*
 * Typed response whose payload is one Experience.
 */
package cn.com.priratra.xionghaizi.entity;

public class ExperienceResponse extends BaseResponse<Experience> {

}
