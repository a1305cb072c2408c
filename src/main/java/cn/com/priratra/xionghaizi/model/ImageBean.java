/*
 * A serializable plain record of one image file and whether it is checked. Its toString prints
 * every field.
 */
package cn.com.priratra.xionghaizi.model;

import java.io.Serializable;

public final class ImageBean implements Serializable 
{
	public String parentName;

	public long size;

	public String displayName;

	public String path;

	public boolean checked;
	
	@Override
	public String toString() {
		return "ImageBean [parentName=" + parentName + ", size=" + size
				+ ", displayName=" + displayName + ", path=" + path
				+ ", isChecked=" + checked + "]";
	}
}
