package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
 * 设备列表
 *
 */
public class LiveDeviceListResponse extends BaseResponse<List<LiveDevice>> {
	
}
