/*
 * Screen that shows the results of one vote. It holds topic, vote and receiver values, sends one
 * record request in onCreate, and hands the reply to a VoteStatisticsFragment in R.id.container.
 * onGetIntentDataAndSetContentView fills the fields from the intent, onGetSaveBundleData and
 * onRestoreInstanceState fill them from a saved bundle, and onSaveInstanceState writes them back
 * under the same keys. onHttpFailure feeds voters and the count label to the fragment, while
 * onHttpSuccess clears the fragment with mode 2 and shows a toast.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;
import cn.com.priratra.xionghaizi.entity.VoteUser;
import cn.com.priratra.xionghaizi.fragment.vote.VoteStatisticsFragment;

public class VoteStatisticsActivity extends BaseHttpFragmentActivity {

    @Bind(R.id.common_left)
    ImageView commonLeft;
    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_voteCount)
    TextView tv_voteCount;

    private String topicId;
    private String topicType;
    private String answerId;
    private String site;
    private String postTitle;
    private String voteId;
    /**
     * Count text from the intent or saved state, which onCreate shows followed by 人已投票.
     */
    private String counts;
    /**
     * Falls back to 0 when the intent lacks the receiver extra.
     */
    private int receiver;

    private VoteUser voteUser;

    /**
     * Assigned in onCreate. It stays null if the container holds no fragment after recreation, and
     * both reply handlers then skip it.
     */
    VoteStatisticsFragment statisticsFragment;

    /**
     * msg.obj is cast to VoteUser and kept in voteUser. When the fragment exists, it gets the ok
     * list in mode 1 and the label becomes okcounts plus 人已投票, so 12 gives 12人已投票.
     */
    @Override
    protected void onHttpFailure(Message msg) {
        voteUser = (VoteUser) msg.obj;
        if (statisticsFragment != null) {
            statisticsFragment.setVoteData(voteUser.getOk(), 1);
            counts = voteUser.getOkcounts() + "人已投票";
            tv_voteCount.setText(counts);
        }
    }

    /**
     * The fragment is cleared with null data in mode 2, while the toast showing msg.obj's text
     * appears even when there is no fragment.
     */
    @Override
    protected void onHttpSuccess(Message msg) {
        if (statisticsFragment != null) {
            statisticsFragment.setVoteData(null, 2);
        }
        Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.vote_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHttp(false);
        commonTitle.setText("投票统计");
        tv_title.setText(postTitle);
        commonLeft.setOnClickListener(new StatisticsBackClickListener(this));
        // The fragment is created only on first launch. After recreation the restored one is used.
        if (savedInstanceState == null) {
            statisticsFragment = (VoteStatisticsFragment) Fragment.instantiate(this, VoteStatisticsFragment.class.getName());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, statisticsFragment).commit();
        } else {
            statisticsFragment = (VoteStatisticsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // Shows the passed count before any reply arrives; a null counts would show null人已投票.
        tv_voteCount.setText(counts + "人已投票");
        // Sends six of the stored values, leaving out postTitle and counts. It runs again each
        // time onCreate runs, including after recreation.
        httpRequestManager.joinRecord(topicId, topicType, answerId, site, voteId, receiver);
    }

    /**
     * Binds the views, then reads eight extras. A missing string extra leaves its field null, and
     * a missing receiver leaves it 0.
     */
    @Override
    protected void onGetIntentDataAndSetContentView() {
        ButterKnife.bind(this);
        topicId = getIntent().getStringExtra("topic_id");
        topicType = getIntent().getStringExtra("topic_type");
        answerId = getIntent().getStringExtra("answer_id");
        site = getIntent().getStringExtra("site");
        postTitle = getIntent().getStringExtra("posttitle");
        voteId = getIntent().getStringExtra("voteId");
        counts = getIntent().getStringExtra("counts");
        receiver = getIntent().getIntExtra("receiver", 0);
    }

    /**
     * Same fields and keys as the intent path, but read from the saved bundle. The keys must match
     * those written in onSaveInstanceState.
     */
    @Override
    protected void onGetSaveBundleData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        topicId = savedInstanceState.getString("topic_id");
        topicType = savedInstanceState.getString("topic_type");
        answerId = savedInstanceState.getString("answer_id");
        site = savedInstanceState.getString("site");
        postTitle = savedInstanceState.getString("posttitle");
        voteId = savedInstanceState.getString("voteId");
        counts = savedInstanceState.getString("counts");
        receiver = savedInstanceState.getInt("receiver");
    }

    /**
     * Android calls this after onStart, so it assigns the same fields again after onCreate has
     * already used them.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        topicId = savedInstanceState.getString("topic_id");
        topicType = savedInstanceState.getString("topic_type");
        answerId = savedInstanceState.getString("answer_id");
        site = savedInstanceState.getString("site");
        postTitle = savedInstanceState.getString("posttitle");
        voteId = savedInstanceState.getString("voteId");
        counts = savedInstanceState.getString("counts");
        receiver = savedInstanceState.getInt("receiver");
    }

    /**
     * Each key written here must match the reads in onGetSaveBundleData and
     * onRestoreInstanceState, or that value is lost when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("topic_id", topicId);
        savedInstanceState.putString("topic_type", topicType);
        savedInstanceState.putString("answer_id", answerId);
        savedInstanceState.putString("site", site);
        savedInstanceState.putString("posttitle", postTitle);
        savedInstanceState.putString("voteId", voteId);
        savedInstanceState.putString("counts", counts);
        savedInstanceState.putInt("receiver", receiver);
    }
}
