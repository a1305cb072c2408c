/*
 * Shows the community screen as a row of label tabs over a ViewPager, with one PostListFragment2
 * page per label, bound together by an IndicatorController. setViewData either restores its state
 * from the saved bundle or reads the city and a stored label from shared preferences and the tab
 * labels from the local database. If no labels are found, it requests them over HTTP, and
 * onDataReceived builds the tabs from the reply. In both paths, slot 1 of labels is replaced by
 * the stored label when there is one, and slot 2 is renamed to the city. A popup list of class
 * labels (nursery plus primary) is filled by refresh through onDataReceived. Activity results for
 * new posts, city choice and edited posts are routed to the live page through
 * pagerAdapter.fragmentMap.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.SearchActivity;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.anim.AlphaTranslateAnimator;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.CommunityLabel;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionButton;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.AnimatedDialog;
import cn.com.priratra.xionghaizi.view.CustomListView;
import cn.com.priratra.xionghaizi.view.materialindicator.IndicatorController;
import cn.com.priratra.xionghaizi.view.materialindicator.ScrollIndicatorView;
import cn.com.priratra.xionghaizi.view.materialindicator.slidebar.ColorBar;
import cn.com.priratra.xionghaizi.view.materialindicator.transition.ColorTransitionListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommunityFragment extends BaseHttpFragment implements
        View.OnClickListener {

    /**
     * ViewUtils.inject in onUserCreateView fills these annotated views, so they are null before
     * that call and setViewData relies on them.
     */
    @ViewInject(R.id.pager)
    ViewPager pager;
    @ViewInject(R.id.indicator_home_tab)
    ScrollIndicatorView indicator;
    /**
     * Tab labels in page order: entry i backs page i in the pager adapter, its tab title, and the
     * lookups in onActivityResult. The list is also written to the saved state.
     */
    List<Label> labels;
    LabelPagerAdapter pagerAdapter;

    private IndicatorController indicatorController;
    /**
     * A returned new post whose page has no fragment yet is kept here, and postPending is set; the
     * next getItem call puts it in that page's arguments and clears the flag.
     */
    Post post;
    private boolean postPending;

    SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.common_title)
    private TextView titleView;
    @ViewInject(R.id.common_left)
    private ImageView leftButton;
    @ViewInject(R.id.common_right)
    private ImageView rightButton;

    @ViewInject(R.id.post)
    FloatingActionButton postButton;
    AnimatedDialog popup;

    LabelAdapter labelAdapter;
    private CommunityLabel communityLabel;
    CompoundButton cityCheckBox;
    View popupContentView;
    List<Label> classLabels;

    private LayoutInflater inflater;
    CustomListView lv;

    private Label cityLabel;
    String cityName;
    String currentLabelName;
    /**
     * Id of the selected label; LabelAdapter marks the popup row with this id.
     */
    int currentLabelId;

    /**
     * Starts at -1; request code 2 in onActivityResult uses it as an index into labels, so it must
     * hold a valid index by the time that result arrives.
     */
    int selectedIndex = -1;

    CompoundButton.OnCheckedChangeListener checkedListener = new LabelCheckedChangeListener(
            this);
    ImageView rightArrow;
    ImageView leftArrow;

    /**
     * The arguments are set to a null bundle, so the fragment takes all its setup from
     * setViewData.
     */
    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = null;
        fragment.setArguments(bundle);
        return fragment;
    }

    // 在指定位置弹出班级列表
    void showPopupWindow(int x, int y) {
        // The content view is built on first use and rebuilt on every call while classLabels is
        // non-null, so a loaded class list gets a fresh adapter holding those labels.
        if (popupContentView == null || classLabels != null) {
            popupContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_classes, null, false);
            swipeRefresh = (SwipeRefreshLayout) popupContentView.findViewById(R.id.swipe_refresh);
            swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // Pulling down asks for the class labels again; the reply comes back to onDataReceived
            // with arg1 110.
            swipeRefresh.setOnRefreshListener(new CommunityLabelRefreshListener(this));
            lv = (CustomListView) popupContentView.findViewById(R.id.pulllistview);
            // -1 is 0xFFFFFFFF, opaque white.
            lv.setBackgroundColor(-1);
            lv.setCanLoadMore(false);
            if (classLabels != null && classLabels.size() > 0) {
                labelAdapter = new LabelAdapter(getActivity(), classLabels);
                lv.setAdapter(labelAdapter);
            } else {
                // With no class labels yet, the list starts empty and InitialRefreshRunnable is
                // posted to run after this call returns.
                labelAdapter = new LabelAdapter(getActivity(), new ArrayList<Label>());
                lv.setAdapter(labelAdapter);
                new Handler().post(new InitialRefreshRunnable(this));
            }
            lv.setOnItemClickListener(new LabelItemClickListener(this));
        }
        // A new dialog is created on each call and shows the same content view at the given window
        // position.
        popup = new AnimatedDialog(getActivity());
        popup.animator = new AlphaTranslateAnimator();
        popup.showAt(popupContentView, x, y);
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        // The inflated layout must contain every @ViewInject id, because inject fills the fields
        // from this view.
        View view = inflater.inflate(R.layout.fragment_bbs, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void lazyLoad(boolean fromResume) {
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        Label label = null;
        super.setViewData(savedInstanceState);
        // A saved state restores everything from the keys written in onSaveInstanceState;
        // otherwise the values come from preferences and the local database.
        if (savedInstanceState != null) {
            currentLabelName = savedInstanceState.getString("CityCurrentLabelName");
            cityName = savedInstanceState.getString("city_str");
            cityLabel = (Label) savedInstanceState.getSerializable("label_city");
            communityLabel = (CommunityLabel) savedInstanceState.getSerializable("communityLabel");
            labels = (List<Label>) savedInstanceState.getSerializable("labels");
            currentLabelId = savedInstanceState.getInt("CityCurrentLabelID");
        } else {
            // The city is looked up in this order: the saved city preference, then the GPS city,
            // then a fixed default that is also saved.
            cityName = MyApplication.getInstance().getSharedPreferences("com.example.demo_file", Context.MODE_PRIVATE).getString("city", null);
            if (StringUtils.isEmpty(cityName)) {
                cityName = AppPrefs.getGpsCity();
                if (StringUtils.isEmpty(cityName)) {
                    cityName = "上海市";
                    AppPrefs.saveCity(cityName);
                }
            }

            // A stored label_id other than -1 becomes cityLabel, which later replaces tab slot 1.
            SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("com.example.demo_file", 0);
            int label_id = prefs.getInt("label_id", -1);
            String label_name = prefs.getString("label_name", null);
            if (label_id != -1) {
                label = new Label();
                label.setLabel_id(label_id);
                label.setLabel_name(label_name);
            }
            cityLabel = label;
            try {
                DbManager.getInstance();
                // Tabs come from local Label rows with labelType 2. A DbException leaves labels
                // unset, so the HTTP request below runs instead.
                labels = DbManager.getDbUtils().findAll(Selector.from(Label.class).where("labelType", "=", 2));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Kept for getTabView, which inflates tab views from it.
        this.inflater = LayoutInflater.from(getActivity());
        postButton.setOnClickListener(this);
        titleView.setText("社区");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Keeps up to two pages on each side of the current one attached off screen.
        pager.setOffscreenPageLimit(2);

        // Slots 1 and 2 are rewritten here, so the list needs at least three entries. Example:
        // with cityLabel id 7, [a,b,c,d] becomes [a,label 7,c,d], c is renamed to cityName, and
        // the selection becomes id 7.
        if (labels != null && labels.size() > 0) {
            if (cityLabel != null) {
                currentLabelId = cityLabel.getLabel_id();
                currentLabelName = cityLabel.getLabel_name();
                labels.remove(1);
                labels.add(1, cityLabel);
                labels.get(2).setLabel_name(cityName);
            } else {
                labels.get(2).setLabel_name(cityName);
                currentLabelId = labels.get(1).getLabel_id();
                currentLabelName = labels.get(1).getLabel_name();
            }
            setupTabs();
        } else {
            // An empty list stands in until the label reply arrives; onDataReceived then replaces
            // it and builds the tabs.
            labels = new ArrayList<>();
            httpManager.getLabels();
        }
    }

    private void setupTabs() {
        // Must run after labels is filled, because the pager adapter's count and the tab titles
        // read labels directly.
        indicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.common_bg_1)));
        int selectColor = getResources().getColor(R.color.common_bg_1);
        int unSelectColor = getResources().getColor(R.color.color_gray_lt_aaaaaa);
        indicator.setOnTransitionListener(
                new ColorTransitionListener(
                        selectColor,
                        unSelectColor));
        indicatorController = new IndicatorController(indicator, pager);
        pagerAdapter = new LabelPagerAdapter(getChildFragmentManager());

        indicatorController.onIndicatorPageChangeListener = new LabelPageListener(this);
        indicatorController.setAdapter(pagerAdapter);
    }

    @Override
    protected void onDataReceived(Message msg) {
        // Messages with arg1 110 carry a CommunityLabel for the popup. Any other message is taken
        // as the tab label list.
        if (msg.arg1 == 110) {
            // swipeRefresh and labelAdapter are created only in showPopupWindow, so this branch
            // expects the popup to have been built.
            swipeRefresh.setRefreshing(false);
            communityLabel = (CommunityLabel) msg.obj;
            classLabels = new ArrayList<>();
            // The class list is the nursery labels followed by the primary labels, and setItems
            // puts it into the popup's adapter.
            classLabels.addAll(communityLabel.getNursery());
            classLabels.addAll(communityLabel.getPrimary());
            labelAdapter.setItems(classLabels);
        } else {
            // The same slot 1 and slot 2 rewrite as in setViewData is applied here. A null or
            // empty reply leaves the tabs unbuilt.
            labels = (List<Label>) msg.obj;
            if (labels != null && labels.size() > 0) {
                if (cityLabel != null) {
                    labels.remove(1);
                    currentLabelId = cityLabel.getLabel_id();
                    currentLabelName = cityLabel.getLabel_name();
                    labels.add(1, cityLabel);
                    labels.get(2).setLabel_name(cityName);
                } else {
                    labels.get(2).setLabel_name(cityName);
                    currentLabelId = labels.get(1).getLabel_id();
                    currentLabelName = labels.get(1).getLabel_name();
                }
                setupTabs();
            }
        }
    }

    @Override
    protected void onErrorReceived(Message msg) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled activity changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Request 2 returns a chosen city in the "city" extra. The city is saved, shown on the
            // current tab, and the current page reloads with the label at selectedIndex.
            if (requestCode == 2) {
                cityName = data.getStringExtra("city");
                AppPrefs.saveCity(cityName);
                labels.get(selectedIndex).setLabel_name(cityName);
                ((TextView) indicator.getTabView(pager.getCurrentItem()).findViewById(R.id.tv_label_name)).setText(cityName);
                pagerAdapter.fragmentMap.get(pager.getCurrentItem()).reload(labels.get(selectedIndex).getLabel_id(), "-1", cityName);
            } else if (requestCode == 1) {
                post = (Post) data.getSerializableExtra("post");
                Post p = post;
                if (pagerAdapter != null) {
                    for (int i = 0; i < labels.size(); i++) {
                        if (p.getLabelId() == labels.get(i).getLabel_id()) {
                            PostListFragment2 f = pagerAdapter.fragmentMap.get(i);
                            if (f != null) {
                                pager.setCurrentItem(i, false);
                                f.addPostFirst(p);
                            } else {
                                postPending = true;
                                pager.setCurrentItem(i, false);
                            }
                            break;
                        }
                    }
                }
            } else if (requestCode == 123) {
                post = (Post) data.getSerializableExtra("post");
                Post p = post;
                boolean isdelete = data.getBooleanExtra("isdelete", false);
                if (p.getLabelId() == labels.get(pager.getCurrentItem()).getLabel_id()) {
                    PostListFragment2 f = pagerAdapter.fragmentMap.get(pager.getCurrentItem());
                    if (f != null) {
                        f.updatePost(p, isdelete);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.post:
                // Posting needs an account; without one the login prompt is shown and nothing is
                // started.
                if (MyApplication.getInstance().getAccount() == null) {
                    LoginNavigator.enterHomeOrPrompt(getActivity(), true);
                    return;
                }
                intent = new Intent(getActivity(), PostActivity.class);
                // PostActivity gets the tab labels and the current page position, and its result
                // comes back as request code 1.
                Bundle bundle5 = new Bundle();
                bundle5.putInt("type", 5);
                bundle5.putString("classID", "");
                bundle5.putString("topic_id", "");
                bundle5.putInt("from_type", 2);
                bundle5.putSerializable("post", null);
                bundle5.putSerializable("labels", (Serializable) labels);
                bundle5.putInt("position", pager.getCurrentItem());
                intent.putExtras(bundle5);
                startActivityForResult(intent, 1);
                LoginNavigator.overrideTransition(getActivity(), 2);
                break;
            case R.id.common_left:
                getActivity().onBackPressed();
                break;
            case R.id.common_right:
                // Opens search scoped to the community zone, with no school id and no result
                // expected.
                intent = new Intent(getActivity(), SearchActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("topic_zone", "community");
                bundle2.putString("school_id", "");
                intent.putExtras(bundle2);
                startActivity(intent);
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
        }
    }

    /**
     * Rows of the class-label popup. The row whose id equals currentLabelId gets a check drawable
     * and the accent colour, and every other row is black with no drawable.
     */
    final class LabelAdapter extends BaseListAdapter<Label> {

        public LabelAdapter(Context context, List<Label> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LabelViewHolder holder = null;
            // A new row view is inflated only when there is none to reuse; its holder is kept in
            // the view's tag.
            if (convertView == null) {
                holder = new LabelViewHolder();
                convertView = View.inflate(context, R.layout.item_choose_classes_new, null);
                holder.labelText = (TextView) convertView.findViewById(R.id.classes_id);
                convertView.setTag(holder);
            } else {
                holder = (LabelViewHolder) convertView.getTag();
            }

            holder.labelText.setText(items.get(position).getLabel_name());
            // The selection test reads classLabels at the same position as items, so the two lists
            // are expected to line up.
            if (currentLabelId == classLabels.get(position).getLabel_id()) {
                holder.labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_classes_choosed, 0);
                holder.labelText.setTextColor(getResources().getColor(R.color.common_bg_1));
            } else {
                holder.labelText.setTextColor(getResources().getColor(R.color.black));
                holder.labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return convertView;
        }

        private final class LabelViewHolder {
            TextView labelText;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match those read in setViewData. labels is cast to Serializable, so the
        // list instance must be serializable.
        outState.putInt("CityCurrentLabelID", currentLabelId);
        outState.putString("CityCurrentLabelName", currentLabelName);
        outState.putString("city_str", cityName);
        outState.putSerializable("label_city", cityLabel);
        outState.putSerializable("communityLabel", communityLabel);
        outState.putSerializable("labels", (Serializable) labels);
    }

    /**
     * Supplies one PostListFragment2 per entry in labels and the tab view that shows each label's
     * name.
     */
    final class LabelPagerAdapter extends IndicatorController.IndicatorPagerAdapter {

        /**
         * Page fragments by position, kept current by getItem and destroyItem. Lookups return
         * null for pages that are not alive.
         */
        @SuppressLint("UseSparseArrays")
        Map<Integer, PostListFragment2> fragmentMap = new HashMap<>();

        public LabelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle2 = new Bundle();
            // The pending post is consumed once, by whichever page is created next.
            if (postPending && post != null) {
                postPending = false;
                bundle2.putSerializable("post", post);
            }
            // Each page gets its label id, fixed zone 2 and type 5, its position as the string
            // posttype, and the city name.
            bundle2.putInt("labelId", labels.get(position).getLabel_id());
            bundle2.putInt("topic_zone", 2);
            bundle2.putString("posttype", String.valueOf(position));
            bundle2.putInt("type", 5);
            bundle2.putString("city_str", cityName);
            Fragment fragment = Fragment.instantiate(getActivity(), PostListFragment2.class.getName(), bundle2);
            // Registered so that onActivityResult can reach the live page at this position.
            fragmentMap.put(position, (PostListFragment2) fragment);
            return fragment;
        }

        @Override
        public void destroyItem(int position) {
            fragmentMap.remove(position);
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // The tab layout is inflated only when no view is passed in for reuse; the title is
            // set on every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_label_name)).setText(labels.get(position).getLabel_name());

            return convertView;
        }

    }
}
