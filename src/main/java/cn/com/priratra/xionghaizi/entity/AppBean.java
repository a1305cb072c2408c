package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * One entry of the apps panel under the comment keyboard; the panel is filled with none.
 */
public class AppBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
