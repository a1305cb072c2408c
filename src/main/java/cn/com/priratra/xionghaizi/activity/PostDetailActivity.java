/*
 * Hosts a PostDetailFragment built from the launch extras and, on back, hands the post back to the
 * caller. Visitors leave through the base back handling. Otherwise the post's inform and vote
 * objects are written as JSON strings before the post goes into the result. A PostDetailLoadThread
 * is then started with it once the activity has left. When this is the only activity in the task,
 * MainActivity is opened instead of simply going back.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.photo.PostDetailFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.google.gson.Gson;

public class PostDetailActivity extends BaseFragmentActivity {
    /**
     * Set in onGetIntentDataAndSetContentView. onBack reads its isVisit flag and its post, so the
     * fragment must exist before back is pressed.
     */
    PostDetailFragment fragment;

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* (non-Javadoc)
     * @see cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity#onBack()
     */
    @Override
    protected void onBack() {
        if (fragment.isVisit) {
            super.onBack();
        } else {
            Intent intent = new Intent();
            Post post = fragment.post;
            if (null != post) {
                // Inform and vote are each serialized only when present, so the string field of a
                // missing one is left as it was.
                if (post.getInform() != null) {
                    post.setInformStr(new Gson().toJson(post.getInform()));
                }
                if (post.getVote() != null) {
                    post.setVoteStr(new Gson().toJson(post.getVote()));
                }
                intent.putExtra("post", post);
                int type = getIntent().getIntExtra("type", 0);
                intent.putExtra("type", type);
                // Only for launch type 4 does a post with isCollect 0 also carry "isdelete" true;
                // a missing "type" extra reads as 0.
                if (type == 4 && post.getIsCollect() == 0) {
                    intent.putExtra("isdelete", true);
                }
            }
            setResult(RESULT_OK, intent);
            // With at most one activity in the task there is nothing to go back to, so
            // MainActivity is started with transition 1 before finishing.
            if (DensityUtil.getActivityCount(this) <= 1) {
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                LoginNavigator.overrideTransition(this, 1);
                finish();
            } else {
                super.onBack();
            }
            if (null != post) {
                // The thread is started after the result and navigation are set up, and only when
                // a post exists.
                new PostDetailLoadThread(this, post).start();
            }
        }
    }


    /* (non-Javadoc)
     * @see cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity#onGetIntentDataAndSetContentView()
     */
    @Override
    protected void onGetIntentDataAndSetContentView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment = (PostDetailFragment) Fragment.instantiate(this, PostDetailFragment.class.getName(), getIntent().getExtras());
        ft.replace(R.id.container, fragment).commit();
    }

    /* (non-Javadoc)
     * @see cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity#onGetSaveBundleData(android.os.Bundle)
     */
    @Override
    protected void onGetSaveBundleData(Bundle bundle) {

    }

}
