/*
 * Describes a post's video and maps to the xUtils table qzy_post_video. It stores the remote video
 * address, its duration as text and a local file path. Post keeps one of these as a transient
 * field.
 */
package cn.com.priratra.xionghaizi.entity.post;

import cn.com.priratra.xionghaizi.entity.BaseChildEntity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "qzy_post_video")
public class PostVideo extends BaseChildEntity
{
    private static final long serialVersionUID = 1L;
    private String video_url;
    /**
     * Kept as a String, so any duration math requires parsing first.
     */
    private String video_time;
    private String local_url;

    public String getLocal_url()
    {
        return local_url;
    }

    public void setLocal_url(String local_url)
    {
        this.local_url = local_url;
    }

    public String getVideo_url()
    {
        return video_url;
    }

    public void setVideo_url(String video_url)
    {
        this.video_url = video_url;
    }

    public String getVideo_time()
    {
        return video_time;
    }

    public void setVideo_time(String video_time)
    {
        this.video_time = video_time;
    }

}
