package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
 * 标签列表
 *
 */
public class LabelResponse extends BaseResponse<List<Label>> {
	
}
