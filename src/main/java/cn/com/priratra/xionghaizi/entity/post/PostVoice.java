/*
 * Holds a post's voice clip: remote address, duration as text and a local path. Unlike PostImage
 * and PostVideo, it has no @Table annotation. Post keeps one of these as a transient field.
 */
package cn.com.priratra.xionghaizi.entity.post;

import cn.com.priratra.xionghaizi.entity.BaseChildEntity;

public class PostVoice extends BaseChildEntity {
    private static final long serialVersionUID = 1L;
    private String voice_url;
    /**
     * A String, not a number; parse it before comparing durations.
     */
    private String voice_time;
    private String local_url;

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

}
