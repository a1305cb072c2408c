/*
 * Typed response whose payload is a list of DiyClasses course entries.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

public class DiyClassesResponse extends BaseResponse<List<DiyClasses>>{

}
