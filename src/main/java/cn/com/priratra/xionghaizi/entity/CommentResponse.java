/*
 * Typed response whose payload is a CommentListResponse holding the hot and new comment lists.
 */
package cn.com.priratra.xionghaizi.entity;

public class CommentResponse extends BaseResponse<CommentListResponse>{

}
