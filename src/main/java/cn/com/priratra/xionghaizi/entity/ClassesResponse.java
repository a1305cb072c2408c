/*
 * Typed response whose payload, through BaseResponse, is a list of Classes.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

public class ClassesResponse extends BaseResponse<List<Classes>>{
}
