/*
 * Typed response whose payload is a single BookNote.
 */
package cn.com.priratra.xionghaizi.entity;

public class NoteResponse extends BaseResponse<BookNote> {
	
}
