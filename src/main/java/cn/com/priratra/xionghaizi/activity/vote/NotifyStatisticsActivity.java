/*
 * Shows vote statistics for one topic in two tabs, accepted and not accepted. Each tab is a
 * VoteStatisticsFragment in a pager that is linked to an indicator strip. Topic parameters and
 * both counts come from the intent or from saved state, and onCreate sends joinRecord with them. A
 * response carrying a VoteUser pushes its lists and counts into whichever tab fragments and labels
 * currently exist. The adapter's fragment map and the two label fields are the state shared
 * between the pager and the response handlers.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;
import cn.com.priratra.xionghaizi.entity.VoteUser;
import cn.com.priratra.xionghaizi.fragment.vote.VoteStatisticsFragment;
import cn.com.priratra.xionghaizi.view.ScrollViewPager;
import cn.com.priratra.xionghaizi.view.materialindicator.FixedIndicatorView;
import cn.com.priratra.xionghaizi.view.materialindicator.IndicatorController;
import cn.com.priratra.xionghaizi.view.materialindicator.slidebar.ColorBar;
import cn.com.priratra.xionghaizi.view.materialindicator.transition.TextColorTransitionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotifyStatisticsActivity extends BaseHttpFragmentActivity {
    private String answerId;
    /**
     * The counts shown in the tab labels. They start from the intent extras (0 when absent) and
     * are replaced by VoteUser counts when a label exists.
     */
    private int noCount;
    private int okCount;
    /**
     * The label views of the two tabs, kept so that later counts can update them. Each stays null
     * until getTabView inflates its tab.
     */
    private TextView acceptedLabel;
    private TextView rejectedLabel;
    private IndicatorController indicatorPagerHelper;
    @Bind(R.id.common_left)
    ImageView commonLeft;
    @Bind(R.id.common_title)
    TextView commonTitle;
    private VotePagerAdapter pagerAdapter;
    /**
     * Receiver value from the intent, 0 when absent, passed through to joinRecord.
     */
    private int receiver;
    private String site;
    private String topicId;
    private String topicType;
    @Bind(R.id.vote_statistics_indicator)
    FixedIndicatorView voteStatisticsIndicator;
    @Bind(R.id.vote_statistics_pager)
    ScrollViewPager voteStatisticsPager;
    /**
     * Latest VoteUser from a response. While it is null, newly created tab fragments get no list.
     */
    private VoteUser voteUser;

    /**
     * Adapter for the two fixed pages. It records each fragment it creates by position, so the
     * response handlers can reach the pages that are live.
     */
    private final class VotePagerAdapter extends IndicatorController.IndicatorPagerAdapter {
        /**
         * Holds only fragments that are not yet destroyed: getItem adds them and destroyItem
         * removes them.
         */
        Map<Integer, VoteStatisticsFragment> fragments;

        public VotePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new HashMap();
        }

        @Override
        public final int getCount() {
            // Position 0 is the accepted tab and position 1 is the not-accepted tab.
            return 2;
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            if (NotifyStatisticsActivity.this.voteUser != null) {
                ArrayList list;
                if (position == 0) {
                    // getOk and getNo must return an ArrayList, or this cast throws.
                    list = (ArrayList) NotifyStatisticsActivity.this.voteUser.getOk();
                } else {
                    list = (ArrayList) NotifyStatisticsActivity.this.voteUser.getNo();
                }
                bundle.putParcelableArrayList("list", list);
            }
            // The bundle becomes the fragment's arguments. With no VoteUser yet, the bundle is
            // empty.
            VoteStatisticsFragment fragment = (VoteStatisticsFragment) Fragment.instantiate(NotifyStatisticsActivity.this, VoteStatisticsFragment.class.getName(), bundle);
            this.fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public final View getTabView(int position, View convertView, ViewGroup container) {
            // Labels are set only when a tab view is first inflated. A reused view keeps its text,
            // so later counts reach it only through the label fields.
            if (convertView == null) {
                convertView = LayoutInflater.from(NotifyStatisticsActivity.this).inflate(R.layout.tab_top, container, false);
                if (position == 0) {
                    acceptedLabel = (TextView) convertView.findViewById(R.id.tv_label_name);
                    acceptedLabel.setText("已接受" + "(" + okCount + ")");
                } else {
                    rejectedLabel = (TextView) convertView.findViewById(R.id.tv_label_name);
                    rejectedLabel.setText("未接受" + "(" + noCount + ")");
                }
            }
            return convertView;
        }

        @Override
        public final void destroyItem(int position) {
            this.fragments.remove(Integer.valueOf(position));
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.notify_statistics;
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        // Both state hooks bind the views and read the same seven keys that onSaveInstanceState
        // writes. A key renamed in one place must be changed in all three.
        ButterKnife.bind(this);
        this.topicId = getIntent().getStringExtra("topic_id");
        this.topicType = getIntent().getStringExtra("topic_type");
        this.answerId = getIntent().getStringExtra("answer_id");
        this.site = getIntent().getStringExtra("site");
        this.receiver = getIntent().getIntExtra("receiver", 0);
        this.okCount = getIntent().getIntExtra("ok_counts", 0);
        this.noCount = getIntent().getIntExtra("no_counts", 0);
    }

    @Override
    protected void onGetSaveBundleData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        this.topicId = savedInstanceState.getString("topic_id");
        this.topicType = savedInstanceState.getString("topic_type");
        this.answerId = savedInstanceState.getString("answer_id");
        this.site = savedInstanceState.getString("site");
        this.receiver = savedInstanceState.getInt("receiver");
        this.okCount = savedInstanceState.getInt("ok_counts");
        this.noCount = savedInstanceState.getInt("no_counts");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHttp(false);
        // The bar and the selected tab text share one color, and unselected tab text is gray.
        this.voteStatisticsIndicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.common_bg_1)));
        int selectColor = getResources().getColor(R.color.common_bg_1);
        this.voteStatisticsIndicator.setOnTransitionListener(new TextColorTransitionListener(selectColor, getResources().getColor(R.color.color_gray_lt_aaaaaa)));
        // The controller links the indicator to the pager. The adapter set next supplies both the
        // pages and the tab views.
        this.indicatorPagerHelper = new IndicatorController(this.voteStatisticsIndicator, this.voteStatisticsPager);
        this.pagerAdapter = new VotePagerAdapter(getSupportFragmentManager());
        this.indicatorPagerHelper.setAdapter(this.pagerAdapter);
        this.commonTitle.setText("接受统计");
        this.commonLeft.setOnClickListener(new BackClickListener(this));
        // The request uses the fields read from the intent or from restored state. The fifth
        // argument is passed as null.
        this.httpRequestManager.joinRecord(this.topicId, this.topicType, this.answerId, this.site, null, this.receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topic_id", this.topicId);
        outState.putString("topic_type", this.topicType);
        outState.putString("answer_id", this.answerId);
        outState.putString("site", this.site);
        outState.putInt("receiver", this.receiver);
        outState.putInt("ok_counts", this.okCount);
        outState.putInt("no_counts", this.noCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.topicId = savedInstanceState.getString("topic_id");
        this.topicType = savedInstanceState.getString("topic_type");
        this.answerId = savedInstanceState.getString("answer_id");
        this.site = savedInstanceState.getString("site");
        this.receiver = savedInstanceState.getInt("receiver");
        this.okCount = savedInstanceState.getInt("ok_counts");
        this.noCount = savedInstanceState.getInt("no_counts");
    }

    /**
     * Stores the VoteUser from msg.obj. Each tab whose fragment exists then gets its list with
     * mode 1, and if that tab's label exists, the stored count and the label text are updated too.
     * Tabs without a fragment get nothing here. A later getItem reads the list from voteUser, but
     * new labels take their text from okCount and noCount.
     */
    @Override
    protected final void onHttpFailure(Message msg) {
        // msg.obj must hold a VoteUser, or this cast throws.
        this.voteUser = (VoteUser) msg.obj;
        if (this.pagerAdapter.fragments.containsKey(0)) {
            this.pagerAdapter.fragments.get(0).setVoteData(this.voteUser.getOk(), 1);
            if (this.acceptedLabel != null) {
                int i = this.voteUser.getOkcounts();
                this.okCount = i;
                this.acceptedLabel.setText("已接受" + "(" + i + ")");
            }
        }
        if (this.pagerAdapter.fragments.containsKey(1)) {
            this.pagerAdapter.fragments.get(1).setVoteData(this.voteUser.getNo(), 1);
            if (this.rejectedLabel != null) {
                int i = this.voteUser.getNocounts();
                this.noCount = i;
                this.rejectedLabel.setText("未接受" + "(" + i + ")");
            }
        }
    }

    /**
     * Calls setVoteData with a null list and mode 2 on each live tab fragment, then shows
     * msg.obj's text in a short toast. msg.obj must not be null.
     */
    @Override
    protected final void onHttpSuccess(Message msg) {
        if (this.pagerAdapter.fragments.containsKey(0)) {
            this.pagerAdapter.fragments.get(0).setVoteData(null, 2);
        }
        if (this.pagerAdapter.fragments.containsKey(1)) {
            this.pagerAdapter.fragments.get(1).setVoteData(null, 2);
        }
        Toast.makeText(this, msg.obj.toString(), 0).show();
    }
}
