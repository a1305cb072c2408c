/*
 * Typed response that carries one Comment, unlike CommentResponse, which carries the hot and new
 * lists.
 */
package cn.com.priratra.xionghaizi.entity;

public class SingleCommentResponse extends BaseResponse<Comment>{

}
