/*
 * Response wrapper whose BaseResponse payload is one Post.
 */
package cn.com.priratra.xionghaizi.entity;

import cn.com.priratra.xionghaizi.entity.post.Post;

public class PostSingleResponse extends BaseResponse<Post>{
	
}
