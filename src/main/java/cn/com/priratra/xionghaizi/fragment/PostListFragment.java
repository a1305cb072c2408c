/*
 * Shows a post list whose kind is set by type and topicZone, and fills it from a local cache and
 * from the server. The overridden hooks connect as follows: requestData builds the server request,
 * and saveToDatabase hands the results to SavePostsThread. onLoadFinished starts LoadPostsThread,
 * whose cached rows come back through the handler. Arguments seed the type, label, class, school
 * and city, and onSaveInstanceState and setViewData carry them across recreation. Type 3 adds a
 * drafts counter, and type 2 turns off pull refresh and reads the cache at once.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.PostAdapter;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.ReplyListRequest;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.base.BaseListFragment;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class PostListFragment extends BaseListFragment<Post> {

    /**
     * Sets the list kind: 1 and 5 send label requests, 3 and 4 call account-scoped endpoints, and
     * 2 disables pull refresh; the type also chooses cursor fields and click behaviour.
     */
    int type = 1;
    /**
     * A value of 1 selects the school endpoint in requestData; any other value selects the
     * community endpoint.
     */
    int topicZone;
    /**
     * Read from the arguments in createContentView, with a default of -1; a value of 1 together
     * with a school id adds the calendar header.
     */
    int labelId;
    String schoolId;
    String classId;
    boolean visitMode;//是否是访客
    /**
     * Holds the post passed in the arguments, saved across recreation until onRefreshComplete
     * consumes it.
     */
    private Post post;

    private String postType;

    /**
     * 当前点击的帖子位置（已去掉header）
     */
    public int currentPosition = -1;

    /**
     * 草稿箱入口
     */
    private LinearLayout draftLayout, draftClickLayout;
    private TextView draftCountView;
    private String city;
    private TextView calendarMsgView;


    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {

        // visitMode is read before the adapter is built because the adapter takes it; on a first
        // start, labelId is read only here and not in setViewData.
        Bundle args = getArguments();
        if (null != args) {
            visitMode = getArguments().getBoolean("isVisit", false);
            labelId = getArguments().getInt("labelId", -1);
            classId = getArguments().getString("classId");
            schoolId = getArguments().getString("schoolId");
        }

        //初始化adapter成员变量
        adapter = new PostAdapter(getActivity(), dataList, new Post(),
                getArguments().getInt("type", 1), visitMode);

        View view = inflater.inflate(R.layout.pulllistview, container, false);
        return view;

    }

    @Override
    protected final void loadIfReady() {

        // The header is added before super.loadIfReady so the row exists before loading starts;
        // this header is why item clicks subtract getHeaderViewsCount.
        if (labelId == 1 && !StringUtils.isEmpty(schoolId)) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_calender_in_postfragment, null);
            calendarMsgView = (TextView) v.findViewById(R.id.tv_event_msg);
            v.setOnClickListener(new CalendarClickListener(this));
            listView.addHeaderView(v);
            httpManager.getSchoolNotice(schoolId);

        }

        super.loadIfReady();
    }

    @Override
    protected final void onDataReceived(Message msg) {

        // Any non-null message object is shown as a toast through its toString.
        if (null != msg && null != msg.obj) {
            ToastHelper.showToast(msg.obj.toString());
        }

    }

    @Override
    protected final void saveToDatabase(List<Post> saveList, boolean isRefresh) {
        // isRefresh tells the thread to delete this list's cached rows before it saves the new
        // ones.
        new SavePostsThread(this, isRefresh, saveList).start();
    }

    @Override
    protected final void lazyLoad(boolean isPullup) {

        if (isPullup) {

            // The Handler binds to the calling thread's looper, so PostListLoadRunnable runs later
            // on that thread instead of inline.
            Handler handler = new Handler();
            handler.post(new PostListLoadRunnable(this));

        }
    }

    @Override
    protected final void onLoadFinished(boolean isfirstPage, boolean reload) {
        // isfirstPage and reload become the thread's flags and end up as arg1 12 and arg2 13 on
        // the handler message.
        new LoadPostsThread(this, isfirstPage, reload).start();
    }


    /**
     * 记录数据加载的时间
     */
    @Override
    protected final void loadData() {
        // The timestamp is keyed by zone, type, school, class and label. PostListLoadRunnable compares
        // against the same key for its 10-minute rule.
        AppPrefs.saveLoadTime(topicZone, type, schoolId, classId, labelId);
    }

    @Override
    protected final void onErrorReceived(Message msg) {
        super.onErrorReceived(msg);
        // After the base handling, code 317 puts its message text into the calendar header line.
        if (msg.what == 317) {
            calendarMsgView.setText(msg.obj.toString());
        }
    }

    @Override
    protected final void requestData(boolean isPullup) {
        // A pull request starts from the top with no time cursor; a paging request uses the last
        // item's creation time for type 3 and its update time for every other type.
        String createTime = null;
        //分页获取的信息单独处理，其他请求是使用更新的时间
        if (isPullup) {
            createTime = null;
        } else {
            if (type == 3) {
                createTime = dataList.get(dataList.size() - 1).getCreatetime();
            } else {
                createTime = dataList.get(dataList.size() - 1).getUpdatetime();
            }
        }

        ReplyListRequest request = new ReplyListRequest();
        // start is the offset of the next page: with 40 posts listed, a paging request sends "40",
        // while a pull or a null list sends "0".
        request.setStart(null == dataList || isPullup ? "0" : (dataList.size() + ""));

        if (type == 1 || type == 5) {
            request.setLabel_id(labelId + "");
            request.setAccount_id(MyApplication.getInstance().getAccountId());
            request.setClass_id(labelId == 1 ? null : classId);
            request.setSchool_id(schoolId);
            request.setPagecount(20);
            request.setCity(city);
            request.setCreatetime(createTime);
            request.setTopic_zone(topicZone == 1 ? "school" : "community");
            // A topicZone of 1 goes to "/replay/list" and any other value to "/replay/community";
            // the zone string is set to match.
            if (topicZone == 1) {
                request.setTopic_zone("school");
                httpManager.postReplyList(request, "/replay/list", isPullup);
            } else {
                request.setTopic_zone("community");
                httpManager.postReplyList(request, "/replay/community", isPullup);
            }


        } else if (type == 3) {
            // Types 3 and 4 send only the account id, the cursor and a page size of 20; type 2,
            // and any type not listed here, sends no request at all.
            request.setAccount_id(MyApplication.getInstance().getAccount().getAccount_id());
            request.setCreatetime(createTime);//传递的是创建时间
            request.setPagecount(20);
            httpManager.postReplyList(request, "/replay/mylist", isPullup);

        } else if (type == 4) {
            request.setAccount_id(MyApplication.getInstance().getAccount().getAccount_id());
            request.setCreatetime(createTime);//传递的是创建时间
            request.setPagecount(20);
            httpManager.postReplyList(request, "/replay/mycollectlist", isPullup);
        }

    }

    @Override
    protected final void onRefreshComplete(boolean isPullup) {

        // The post passed in the arguments is put at index 0 after the first pull refresh only;
        // later refreshes bring it from the server.
        if (isPullup && null != post) {
            dataList.add(0, post);
            post = null;
        }

    }

    /**
     * Package-private so LoadPostsThread can set the base class flag from its worker thread.
     */
    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * 刷新草稿数量
         */
        if (type == 3 && draftLayout != null) {

            try {

                DbManager.getInstance();

                List<Post> list = DbManager.getDbUtils().findAll(Selector.from(Post.class).where("isDrafts", "=", true));

                if (list != null && list.size() > 0) {
                    draftCountView.setText("" + list.size());
                    draftLayout.setVisibility(View.VISIBLE);
                } else {
                    draftLayout.setVisibility(View.GONE);
                }

            } catch (DbException e1) {
                e1.printStackTrace();
            }
        }



        /**
         * 需要刷新时，我的模块再次加载数据
         */
        if (type == 3 && AppPrefs.isFresh()) {
            // The flag is cleared before reloading, so one request leads to exactly one reload of
            // the cached page.
            AppPrefs.setFresh(false);
            onLoadFinished(true, false);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys mirror the ones read back in setViewData; post is saved as well, so a post
        // not yet consumed survives recreation.
        outState.putInt("type", type);
        outState.putString("posttype", postType);
        outState.putInt("currentPosition", currentPosition);
        outState.putInt("labelId", labelId);
        outState.putString("classId", classId);
        outState.putString("schoolId", schoolId);
        outState.putBoolean("isVisit", visitMode);
        outState.putInt("topic_zone", topicZone);
        outState.putSerializable("post", post);
        outState.putString("city", city);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        //恢复数据
        if (null != savedInstanceState) {
            // Saved state takes priority over arguments; labelId is restored here, but on a first
            // start it comes only from createContentView.
            visitMode = savedInstanceState.getBoolean("isVisit");
            type = savedInstanceState.getInt("type");
            postType = savedInstanceState.getString("posttype");
            currentPosition = savedInstanceState.getInt("currentPosition");
            labelId = savedInstanceState.getInt("labelId");
            classId = savedInstanceState.getString("classId");
            schoolId = savedInstanceState.getString("schoolId");
            topicZone = savedInstanceState.getInt("topic_zone");
            post = (Post) savedInstanceState.getSerializable("post");
            city = savedInstanceState.getString("city");

        } else {
            Bundle args = getArguments();
            if (null != args) {
                // Defaults on a first start are a fixed city string, class and school "-1", topic
                // zone 1 and type 1.
                city = getArguments().getString("city_str", "上海市");
                visitMode = args.getBoolean("isVisit", false);
                classId = getArguments().getString("classId", "-1");
                schoolId = getArguments().getString("schoolId", "-1");
                topicZone = getArguments().getInt("topic_zone", 1);
                post = (Post) args.getSerializable("post");
                type = getArguments().getInt("type", 1);
                postType = getArguments().getString("posttype");
            }
        }

        // The drafts entry exists only for type 3; it starts visible and is hidden when the draft
        // query finds no rows.
        if (type == 3) {
            draftLayout = (LinearLayout) rootView.findViewById(R.id.layout_layout_draft);
            draftLayout.setVisibility(View.VISIBLE);

            draftClickLayout = (LinearLayout) draftLayout.findViewById(R.id.layout_draft);
            draftCountView = (TextView) draftLayout.findViewById(R.id.tv_draft);


            try {

                DbManager.getInstance();

                List<Post> list = DbManager.getDbUtils().findAll(Selector.from(Post.class).where("isDrafts", "=", true));

                if (list != null && list.size() > 0) {
                    draftCountView.setText("" + list.size());
                } else {
                    draftLayout.setVisibility(View.GONE);
                }

            } catch (DbException e1) {
                e1.printStackTrace();
            }

            draftClickLayout.setOnClickListener(new DraftsClickListener(this));
        }


        /***
         * 点击Item打开帖子
         */
        listView.setOnItemClickListener(new PostItemClickListener(this));


        //该类型不支持下拉刷新
        if (type == 2) {
            // Type 2 has no pull refresh, so its cached rows are read at once; every other type
            // turns on auto loading.
            refreshLayout.setEnabled(false);
            onLoadFinished(true, false);
        } else {
            setAutoLoadAll(true);
        }

    }

}
