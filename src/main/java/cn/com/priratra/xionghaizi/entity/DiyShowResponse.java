/*
 * Typed response whose payload is a list of DiyShow works.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

public class DiyShowResponse extends BaseResponse<List<DiyShow>> {

}
