package cn.com.priratra.xionghaizi.entity;

/**
 * 话题详情
 *
 */
public class PostDetailResponse extends BaseResponse<PostDetail>{
	
	

}
