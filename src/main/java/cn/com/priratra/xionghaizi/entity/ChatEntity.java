package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * Payload type of ChatResponse; no caller reads a field of it.
 */
public class ChatEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
