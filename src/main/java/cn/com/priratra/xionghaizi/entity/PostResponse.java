package cn.com.priratra.xionghaizi.entity;

import cn.com.priratra.xionghaizi.entity.post.Post;

import java.util.List;

/**
 * 帖子列表信息
 *
 */
public class PostResponse extends BaseResponse<List<Post>>{
	
}
