package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * Reply envelope {code, msg, data}; code 0 means success and data holds the payload.
 */
public class BaseResponse<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
