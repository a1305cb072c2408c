package cn.com.priratra.xionghaizi.entity;

/**
 * Fixes BaseResponse's type argument to ChatEntity, a concrete class.
 */
public class ChatResponse extends BaseResponse<ChatEntity> {
	
}
