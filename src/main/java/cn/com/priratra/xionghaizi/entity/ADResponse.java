/*
 * Fixes BaseResponse's type argument to List<AD>, a concrete class.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

public class ADResponse extends BaseResponse<List<AD>>{

}
