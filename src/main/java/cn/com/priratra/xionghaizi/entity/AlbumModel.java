package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * One photo album (media bucket): its name, how many images it holds and the path of the image
 * shown as its cover.
 */
public class AlbumModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public AlbumModel(String name, int count, String recent, boolean isCheck) {
		this(name, count, recent);
		this.isCheck = isCheck;
	}

	public void increaseCount() {
		count++;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getRecent() {
		return recent;
	}
}
