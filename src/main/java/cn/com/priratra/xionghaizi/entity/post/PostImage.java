/*
 * Describes one image of a post and maps to the xUtils table PostImage, with remote image and
 * subimage addresses, a sort key and a local file path. Post keeps its list of these as transient.
 */
package cn.com.priratra.xionghaizi.entity.post;

import cn.com.priratra.xionghaizi.entity.BaseChildEntity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PostImage")
public class PostImage extends BaseChildEntity {
    private static final long serialVersionUID = 1L;
    private String image;
    private String subimage;
    /**
     * A String, so any ordering by it compares text unless parsed: "10" sorts before "2".
     */
    private String image_sort;
    /**
     * Held beside the remote image and subimage fields; nothing in this class links them.
     */
    private String local_url;
    
    public String getLocal_url()
    {
        return local_url;
    }

    public void setLocal_url(String local_url)
    {
        this.local_url = local_url;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }
    
    public String getImage_sort()
    {
        return image_sort;
    }

    public void setImage_sort(String image_sort)
    {
        this.image_sort = image_sort;
    }

    public String getSubimage()
    {
        return subimage;
    }

    public void setSubimage(String subimage)
    {
        this.subimage = subimage;
    }

}
