/*
 * Handles a tap on a comment's video by replacing the current fragment in the adapter's activity
 * with a MediaPlayFragment for that video.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;

import cn.com.priratra.xionghaizi.entity.Comment;
import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.StringUtils;

final class VideoClickListener implements View.OnClickListener {

    private final CommentAdapter  adapter;
    private final Comment comment;

    VideoClickListener(CommentAdapter adapter, Comment d) {
        this.comment = d;
        this.adapter = adapter;
    } 

    @Override
    public void onClick(View v) {
        // The local copy is played when its path is non-empty; otherwise the remote video URL is
        // used.
        FragmentUtils
                .replaceFragment(
                        adapter.activity,
                        MediaPlayFragment.newInstance(StringUtils.isEmpty(comment.getVideolist().getLocal_url())
                                ? comment.getVideolist().getVideo_url()
                                : comment.getVideolist().getLocal_url()));
    }
}
