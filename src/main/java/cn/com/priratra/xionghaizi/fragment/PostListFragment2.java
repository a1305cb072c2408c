/*
 * Recycler-list fragment showing one list of posts, chosen by type (1 and 5 label feeds, 2 edited
 * through PostActivity, 3 my posts, 4 my collections), with a database cache and paged network
 * requests. setViewData reads saved state or arguments and decides whether pages are cached, then
 * lazyLoad posts RefreshRunnable4 to choose between a network refresh and cached rows via
 * onLoadFinished. PostLoadThread reads cached rows off the main thread and returns them through
 * the base handler, SavePostsThread2 stores received pages, and requestData picks the endpoint by
 * type and topic zone. Clicked rows are remembered in currentPosition so updatePost can apply the
 * returned post.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.DraftsActivity;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.activity.SchoolCalendarActivity;
import cn.com.priratra.xionghaizi.adapt.PostListAdapter;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.CalendarEvent;
import cn.com.priratra.xionghaizi.entity.ReplyListRequest;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.base.BaseRecyclerFragment;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListInterface;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostListFragment2 extends BaseRecyclerFragment<Post> {
    /**
     * Calendar header item for the school feed; created in loadIfReady and its text replaced by
     * messages 317 and 318.
     */
    CalendarEvent calendarEvent;
    private LinearLayout draftLayout;
    private LinearLayout draftButtonLayout;
    private TextView draftCountView;
    int type=1;  //类型，3-我发表的，4-我收藏的
    private String postType;  //帖子类型
    /**
     * Index into dataList, not an adapter position, so headers must be added when notifying the
     * adapter.
     */
    int currentPosition = -1; //当前选中项
    /**
     * Label 1 is handled as the school feed: it adds the calendar header and sends no class id in
     * requests.
     */
    int labelId;
    String classId;
    String schoolId;
    private String city;
    boolean isVisit;//是否游客模式
    int topicZone;//1学校，其他为社区
    private Post pendingPost;//刷新后插入到列表顶部的帖子

    @Override
    protected final View createContentView(LayoutInflater inflater,
                                           ViewGroup container) {
        if (getArguments() != null) {
            isVisit = getArguments().getBoolean("isVisit", false);
            // A missing labelId becomes -1, which never matches the school-feed branch in
            // loadIfReady.
            labelId = getArguments().getInt("labelId", -1);
            classId = getArguments().getString("classId");
            schoolId = getArguments().getString("schoolId");
        }
        adapter = new PostListAdapter(getActivity(), dataList,isVisit,classId,getArguments().getInt("type",1));
        adapter.setOnItemClickListener(new PostItemClickListener2(this));
        return inflater.inflate(R.layout.pulllistview_new, container, false);
    }

    @Override
    protected final void loadIfReady() {
        // Only the school feed with a non-empty school id gets the calendar header, with
        // placeholder text 暂无事件 until the notice request answers.
        if (labelId == 1&&!StringUtils.isEmpty(schoolId)) {
            // Created once and reused, so onDataReceived can find this same object with indexOf in
            // the header list.
            if (calendarEvent == null) {
                calendarEvent = new CalendarEvent();
                calendarEvent.setEventStr("暂无事件");
            }
            // Reserves a 56dp toolbar height, converted to pixels for the screen density.
            adapter.setToolBarHeight(
                    DensityUtil.dipToPx(getActivity(), 56.0F), false);
            adapter.mHeaders.add(calendarEvent);
            adapter.setOnHeaderViewClickListener(new CalendarHeaderClickListener(this));
            httpManager.getSchoolNotice(schoolId);
        }
    }

    public final void reload(int labelId,String classId,String city) {
        // Replaces dataList with a new empty list instead of clearing it, then requests the first
        // page with the spinner on.
        this.labelId = labelId;
        this.classId = classId;
        setFooterState(3);
        dataList = new ArrayList<>();
        adapter.setData(dataList,true);
        // city must be set before requestData, which copies it into the request.
        this.city=city;
        refreshLayout.setRefreshing(true);
        requestData(true);
    }

    @Override
    protected final void onDataReceived(Message msg) {
        super.onDataReceived(msg);
        // 317 and 318 are handled the same way: the text replaces the calendar header and only
        // that header row is redrawn; calendarEvent must already exist from loadIfReady.
        if (msg.what == 317) {
            calendarEvent.setEventStr(msg.obj.toString());
            adapter.notifyItemChanged(adapter.getHeaders().indexOf(calendarEvent));
        }
        if (msg.what == 318) {
            calendarEvent.setEventStr(msg.obj.toString());
            adapter.notifyItemChanged(adapter.getHeaders().indexOf(calendarEvent));
        }
    }

    public final void addPostFirst(Post post) {
       // Puts the post first and scrolls to position 0 so the new post is seen.
       dataList.add(0,post);
        adapter.setData(dataList);
        recyclerView.scrollToPosition(0);
    }

    /**
     * With onlyShprotifyView false the row at currentPosition is replaced and only that item
     * redrawn, shifted by the header count; with true the row is removed, and an emptied list
     * switches the adapter to mode 3. Example: one calendar header and currentPosition 2 redraws
     * adapter item 3.
     */
    public final void updatePost(Post post, boolean onlyShprotifyView) {
        // -1 means no row has been opened, so nothing changes.
        if (currentPosition != -1) {
            dataList.remove(currentPosition);
            if (!onlyShprotifyView) {
                dataList.add(currentPosition, post);
                adapter.notifyItemChanged(currentPosition + adapter.getHeaders().size());
            } else {
                if (dataList.size() == 0) {
                    adapter.changeMode(3);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Launches from the parent fragment, so results for requests 123 and 124 reach the parent's
     * onActivityResult.
     */
    final class PostItemClickListener2 implements YfListInterface.OnItemClickListener {
        final PostListFragment2 owner;
        PostItemClickListener2(PostListFragment2 postListFragment2) {
            owner = postListFragment2;
        }

        @Override
        public final void onItemClick(View v, Object o) {
            // The click payload is the dataList index as an Integer, kept for updatePost.
            owner.currentPosition = (Integer) o;
            // Type 2 rows open the editor (PostActivity, request 124); other types open the detail
            // screen (request 123).
            if (owner.type != 2) {
                Intent intent = new Intent(owner.getActivity(), PostDetailActivity.class);
                intent.putExtra("post", (Serializable) dataList
                        .get(owner.currentPosition));
                intent.putExtra("isFromComment", false);
                intent.putExtra("type", owner.type);
                intent.putExtra("isVisit", isVisit);
                owner.getParentFragment().startActivityForResult(intent, 123);
                LoginNavigator.overrideTransition(owner.getParentFragment().getActivity(), 1);
            } else {
                Intent intent = new Intent(owner.getActivity(), PostActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", owner.type);
                bundle.putSerializable("post",
                        (Serializable) dataList.get(owner.currentPosition));
                intent.putExtras(bundle);
                owner.getParentFragment().startActivityForResult(intent, 124);
                LoginNavigator.overrideTransition(owner.getParentFragment().getActivity(), 1);
            }

        }

    }

    //保存帖子列表到数据库中
    @Override
    protected final void saveToDatabase(List<Post> includeDataList, boolean isClear) {
        // isSaveToDb is set to !isVisit in setViewData for types other than 2, so those guest
        // lists are not written to the database.
        if (isSaveToDb) {
            new SavePostsThread2(this, isClear, includeDataList).start();
        }
    }


    /**
     * Writes a page to the database away from the main thread; with clearFirst set, the rows for
     * this type, label and class are deleted first, so a refreshed first page replaces the cache.
     */
    final class SavePostsThread2 extends Thread {
        final PostListFragment2 owner;
        final boolean clearFirst;
        final List posts;

        SavePostsThread2(PostListFragment2 postListFragment2, boolean flag, List list) {
            owner = postListFragment2;
            clearFirst = flag;
            posts = list;
        }

        public final void run() {
            if (clearFirst) {
                DbManager.getInstance().deletePostsByType(owner.type, owner.labelId,owner.classId);
            }
            // Rows are tagged with the type as a string plus label, class and school, the same
            // keys findPosts uses to read them back.
            DbManager.getInstance().savePosts(posts, type + "", owner.labelId,owner.classId,owner.schoolId);
        }

    }


    //从数据库中加载列表
    @Override
    protected final void onLoadFinished(boolean isRefresh, boolean isLocalData) {
        // Without caching, the network is asked (with the same refresh flag) only when the second
        // flag is true, and nothing happens otherwise; with caching, PostLoadThread reads from the
        // database and passes both flags on.
        if (!isSaveToDb) {
            if (isLocalData) {
                requestData(isRefresh);
            }
        } else {
            new PostLoadThread(this, isRefresh, isLocalData).start();
        }
    }

    /**
     * Takes the paging cursor on the calling thread when constructed, queries the database in run,
     * and posts the rows to the base handler with what 0xfffffffe, arg1 12 when refresh is set and
     * arg2 13 when the second flag is set.
     */
    final class PostLoadThread extends Thread {
        final PostListFragment2 owner;
        final boolean refresh;
        final boolean loadMore;
        final String lastTime;

        PostLoadThread(PostListFragment2 postListFragment2, boolean flag, boolean flag1) {
            owner = postListFragment2;
            refresh = flag;
            loadMore = flag1;
            // The cursor is the last post's createtime for types 2 and 3 and its updatetime
            // otherwise, or null for an empty list. Example: type 3 with two posts uses the second
            // post's createtime.
            lastTime = dataList != null && dataList.size() == 0 ? null : (
                    (type == 3||type==2)? (dataList
                            .get(dataList.size() - 1)).getCreatetime()
                            : (dataList.get(dataList.size() - 1))
                            .getUpdatetime());
        }

        public final void run() {
            // No query runs once the fragment is being removed or is detached.
            if (!owner.isRemoving() && !owner.isDetached()) {
                List<Post> posts = DbManager.getInstance().findPosts(lastTime,type==2,type, labelId, classId, schoolId);
                // A full page of pageSize rows means more cached rows may follow, so isLocalLoaded
                // stays false; a shorter or null result marks the cache as used up.
                if (posts != null && posts.size() == pageSize) {
                    isLocalLoaded = false;
                } else {
                    isLocalLoaded = true;
                }
                // With no handler the rows are not delivered.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = posts;
                    msg.what = 0xfffffffe;
                    if (refresh) {
                        msg.arg1 = 12;
                    }
                    if (loadMore) {
                        msg.arg2 = 13;
                    }
                    msg.sendToTarget();
                }

            }
        }

    }


    //界面可见时，先加载本地数据，必要时请求网络数据
    @Override
    protected final void lazyLoad(boolean isVisibleToUser) {
        // Posting to a new Handler runs the refresh after the current callback returns, not inside
        // it.
        if (isVisibleToUser) {
            new Handler().post(new RefreshRunnable4(this));
        }
    }


    /**
     * Decides the first load: online visitors always request the network; online logged-in users
     * compare the last saved load time for this zone, type, school, class and label against 10
     * minutes; offline or type 2 calls onLoadFinished(true, false).
     */
    final class RefreshRunnable4 implements Runnable {
        final PostListFragment2 owner;
        RefreshRunnable4(PostListFragment2 postListFragment2) {
            owner = postListFragment2;
        }

        @Override
        public final void run() {
            if (NetworkUtil.isNetworkAvailable(owner.getActivity()) && owner.type != 2) {
                if (owner.isVisit) {
                    owner.refreshLayout.setRefreshing(true);
                    owner.requestData(true);
                } else {
                    long recordTime = AppPrefs.getLoadTime(owner.topicZone, owner.type, owner.schoolId, owner.classId, owner.labelId);
                    // 10 * 60 * 1000 is 600000 ms; a load saved 11 minutes ago gives 660000, so
                    // the spinner shows and onLoadFinished gets true as its second flag.
                    if (System.currentTimeMillis() - recordTime > 10 * 60 * 1000) {
                        owner.refreshLayout.setRefreshing(true);
                        owner.onLoadFinished(true, true);
                    } else {
                        owner.onLoadFinished(true, false);
                    }
                }
            } else {
                owner.onLoadFinished(true, false);
            }
        }

    }

    //更新请求数据的时间
    @Override
    protected final void loadData() {
        // The time saved here is what RefreshRunnable4 compares against its 10-minute window,
        // stored under the same five keys.
        AppPrefs.saveLoadTime(topicZone, type, schoolId, classId, labelId);
    }

    //列表请求网络出错时调用
    @Override
    protected final void onErrorReceived(Message msg) {
        if (msg != null && msg.obj != null) {
            ToastHelper.showToast( msg.obj.toString());
        }
    }

    @Override
    protected final void onDataLoaded(boolean refresh) {
        // The pending post is put at the top of the first refreshed list only, then cleared;
        // later refreshes bring it from the server.
        if (refresh && pendingPost != null) {
            dataList.add(0, pendingPost);
            pendingPost = null;
        }
    }

    //网络请求列表数据
    @Override
    protected final void requestData(boolean isReset) {
        // Paging sends both an offset and a time cursor (createtime for type 3, updatetime
        // otherwise). Example: a non-reset call after 20 type-3 posts sends start "20" and the
        // 20th post's createtime.
        String lastTime = isReset ? null : (type == 3 ? (dataList
                .get(dataList.size() - 1)).getCreatetime()
                : (dataList.get(dataList.size() - 1)).getUpdatetime());
        ReplyListRequest request = new ReplyListRequest();
        request.setStart(dataList == null || isReset ? "0" : (dataList.size() + "" ));
        // Types 1 and 5 send the label feed: topic zone 1 posts to /replay/list3 with class and
        // user fields, and any other zone posts to /replay/community. Types 3 and 4 list the
        // account's own posts or collections, and any other type sends nothing.
        if (type ==1||type==5) {
            request.setLabel_id(labelId+"");
            request.setAccount_id(isVisit?-1:MyApplication.getInstance()
                    .getAccountId());
            // Label 1 sends no class id.
            request.setClass_id(labelId==1?null:classId);
            request.setSchool_id(schoolId);
            request.setPagecount(20);
            request.setCity(city);
            request.setCreatetime(lastTime);
            request.setTopic_zone((topicZone==1?"school":"community"));
            if(topicZone==1){
                // Visitors send class "-1", entry "visit" and user type "patriarch" instead of the
                // account's values.
                request.setCurrent_class_id(isVisit ? "-1"
                        : (MyApplication.getInstance().getClassId()));
                request.setEnter(isVisit?"visit":null);
                request.setUser_type(isVisit?"patriarch":MyApplication.getInstance().getUserType());
                request.setTopic_zone("school");
                httpManager.postReplyList(request, "/replay/list3", isReset);
            }else{
                request.setTopic_zone("community");
                httpManager.postReplyList(request, "/replay/community", isReset);
            }

        }else if (type == 3) {
            request.setAccount_id(MyApplication.getInstance()
                    .getAccount().getAccount_id());
            request.setCreatetime(lastTime);
            request.setPagecount(20);
            httpManager.postReplyList(request,
                    "/replay/mylist2", isReset);
        }else if(type == 4){
            request.setAccount_id(MyApplication.getInstance()
                    .getAccount().getAccount_id());
            request.setCreatetime(lastTime);
            request.setPagecount(20);
            httpManager.postReplyList(request, "/replay/mycollectlist2", isReset);
        }

    }

    //回到界面时刷新草稿数量和列表
    @Override
    public void onResume() {
        // The draft count is read again each time the screen returns, so drafts saved elsewhere
        // show up; on a DbException only the stack trace is printed.
        super.onResume();
        if (type == 3 && draftLayout != null) {
            try {
                List<Post> list = DbManager.getInstance().getDbUtils().findAll(Selector.from(Post.class).where("isDrafts", "=", true));
                if (list != null && list.size() > 0) {
                    draftCountView.setText(list.size() + "");
                    draftLayout.setVisibility(View.VISIBLE);
                } else {
                    draftLayout.setVisibility(View.GONE);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        if (type == 3) {
            // The fresh flag is cleared before reloading, so one setting causes only one reload.
            if (AppPrefs.isFresh()) {
                AppPrefs.setFresh(false);
                onLoadFinished(true, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves each field that setViewData restores, under the same keys (posttype, topic_zone,
        // post), so a recreated fragment repeats the same query and currentPosition still points
        // at the opened row.
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("posttype", postType);
        outState.putInt("currentPosition", currentPosition);
        outState.putInt("labelId", labelId);
        outState.putString("classId", classId);
        outState.putString("schoolId", schoolId);
        outState.putBoolean("isVisit", isVisit);
        outState.putInt("topic_zone", topicZone);
        outState.putSerializable("post", pendingPost);
        outState.putString("city", city);

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        // Saved state takes priority over arguments.
        if (savedInstanceState != null) {
            isVisit = savedInstanceState.getBoolean("isVisit");
            type = savedInstanceState.getInt("type");
            postType = savedInstanceState.getString("posttype");
            currentPosition = savedInstanceState.getInt("currentPosition");
            labelId = savedInstanceState.getInt("labelId");
            classId = savedInstanceState.getString("classId");
            schoolId = savedInstanceState.getString("schoolId");
            topicZone = savedInstanceState.getInt("topic_zone");
            pendingPost = (Post) savedInstanceState.getSerializable("post");
            city = savedInstanceState.getString("city");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Argument defaults are city 上海市, class and school "-1", topic zone 1 and type 1.
                city=getArguments().getString("city_str","上海市");
                isVisit = bundle.getBoolean("isVisit", false);
                classId = getArguments().getString("classId", "-1");
                schoolId = getArguments().getString("schoolId", "-1");
                topicZone = getArguments().getInt("topic_zone", 1);
                pendingPost = (Post) bundle.getSerializable("post");
                type = getArguments().getInt("type", 1);
                postType = getArguments().getString("posttype");
            }
        }

        // The drafts bar starts visible and is hidden only when the draft query returns no rows;
        // after a DbException it stays visible with the layout's own count text.
        if (type == 3) {
            draftLayout = (LinearLayout) rootView.findViewById(R.id.layout_layout_draft);
            draftLayout.setVisibility(View.VISIBLE);
            draftButtonLayout = (LinearLayout) draftLayout.findViewById(R.id.layout_draft);
            draftCountView = (TextView) draftLayout.findViewById(R.id.tv_draft);
            try {
                List<Post> list = DbManager.getInstance().getDbUtils().findAll(Selector.from(Post.class).where("isDrafts", "=", true));
                if (list != null && list.size() > 0) {
                    draftCountView.setText(list.size() + "");
                } else {
                    draftLayout.setVisibility(View.GONE);
                }
            } catch (DbException ex) {
                ex.printStackTrace();
            }
            draftButtonLayout.setOnClickListener(new DraftsClickListener2(this));
        }

        // Type 2 turns pull-to-refresh off and calls onLoadFinished straight away; every other
        // type caches pages only for logged-in users.
        if (type == 2) {
            refreshLayout.setEnabled(false);
            onLoadFinished(true, false);
        } else {
            isSaveToDb = !isVisit;
        }
    }
    /**
     * Opens the drafts screen without awaiting a result; onResume updates the draft count when the
     * user comes back.
     */
    final class DraftsClickListener2 implements View.OnClickListener {
        final PostListFragment2 owner;
        DraftsClickListener2(PostListFragment2 postListFragment2) {
            owner = postListFragment2;
        }

        @Override
        public final void onClick(View view) {
            Intent intent = new Intent(getActivity(),
                    DraftsActivity.class);
            startActivity(intent);
            LoginNavigator.overrideTransition(getActivity(), 1);
        }

    }
    /**
     * Opens the school calendar for this fragment's schoolId when the calendar header is tapped;
     * the clicked object is not used.
     */
    final class CalendarHeaderClickListener implements YfListInterface.OnHeaderViewClickListener {
        final PostListFragment2 owner;

        CalendarHeaderClickListener(PostListFragment2 postListFragment2) {
            owner = postListFragment2;
        }

        @Override
        public final void onHeaderViewClick(View v, Object o) {
            Intent intent = new Intent(owner.getActivity(), SchoolCalendarActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("school_id", owner.schoolId);
            intent.putExtras(bundle);
            owner.startActivity(intent);
            LoginNavigator.overrideTransition(owner.getActivity(), 1);
        }

    }
}
