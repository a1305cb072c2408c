/*
 * Typed response whose payload is one CommunityLabel with its nursery and primary label lists.
 */
package cn.com.priratra.xionghaizi.entity;

public class CommunityLabelResponse extends BaseResponse<CommunityLabel> {

}
