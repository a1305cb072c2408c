/*
 * Text watcher that sets tvPostVote of PostVoteActivity enabled while the watched text is
 * non-empty by StringUtils.isEmpty, and disabled otherwise. It only acts in onTextChanged, so the
 * check runs on every edit.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class PostEnableTextWatcher implements TextWatcher {
    final PostVoteActivity activity;

    PostEnableTextWatcher(PostVoteActivity activity){
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button's state follows this one field alone, so clearing it disables posting
        // whatever the other fields hold.
        if(!StringUtils.isEmpty(s.toString())){
            activity.tvPostVote.setEnabled(true);
        }else{
            activity.tvPostVote.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
