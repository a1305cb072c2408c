/*
 * Typed response whose payload is a list of HomeBook entries from the schoolcontact package.
 */
package cn.com.priratra.xionghaizi.entity;

import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;

import java.util.List;

public class HomeBookResponse extends BaseResponse<List<HomeBook>>{

}
