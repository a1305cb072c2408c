package cn.com.priratra.xionghaizi.entity;

/**
 * 赞列表返回
 *
 */
public class PraiseListResponse extends BaseResponse<PraiseParent> {
	
}
