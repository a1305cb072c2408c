package cn.com.priratra.xionghaizi.entity;

import java.util.List;

/**
 * Fixes BaseResponse's type argument to List<BookNote>, a concrete class.
 */
public class BookNoteResponse extends BaseResponse<List<BookNote>> {

}
