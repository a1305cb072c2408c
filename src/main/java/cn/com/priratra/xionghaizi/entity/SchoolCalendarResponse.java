package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
 * 校历
 *
 */
public class SchoolCalendarResponse extends BaseResponse<List<SchoolCalendar>>{
	
}
