/*
 * Drives the discovery tab: a banner ad that slides open at the top, a collapsible list of two
 * visit entries, and links to the forum and DIY screens. On re-creation setViewData restores the
 * ads from the saved-state bundle; otherwise it reads the local database cache and then sends a
 * network request. Each path that finds ads ends in showBanner, which displays only the first ad.
 * onSaveInstanceState stores the current list under "ads" so the restore path skips both the
 * database and the network. BannerAnimListener and VisitContainerAnimListener apply the height
 * animations by reading the package-private banner and visitContainer fields directly.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.BBSActivity;
import cn.com.priratra.xionghaizi.activity.DiyActivity;
import cn.com.priratra.xionghaizi.activity.VisitActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.AD;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.AdCallback;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class DiscoveryFragment extends BaseHttpFragment implements View.OnClickListener {

    @ViewInject(R.id.layout_layout_visit)
    private RelativeLayout visitLayout;
    @ViewInject(R.id.layout_layout_bbs)
    private RelativeLayout bbsLayout;
    @ViewInject(R.id.layout_layout_diy)
    private RelativeLayout diyLayout;
    @ViewInject(R.id.banner)
    ImageView banner;
    /**
     * Current ad list. It stays null until it is loaded from cache, network or saved state, and
     * both showBanner and onSaveInstanceState read it.
     */
    List<AD> ads;
    @ViewInject(R.id.layout_contain_visit)
    LinearLayout visitContainer;
    @ViewInject(R.id.iv_pulldown_icon)
    private ImageView pulldownIcon;
    @ViewInject(R.id.tv_visit_yangpu)
    private TextView yangpuText;
    @ViewInject(R.id.tv_visit_xuhui)
    private TextView xuhuiText;

    public DiscoveryFragment() {
    }

    private void showBanner(List<AD> ads) {
        final AD advertise = ads.get(0);
        // 8 and 0 are View.GONE and View.VISIBLE. The grow animation runs only the first time the
        // banner is revealed, so later refreshes swap the image and click target without animating
        // again.
        if (this.banner.getVisibility() == 8) {
            this.banner.setVisibility(0);
            // Target height is screen width times 9/32 with integer division. For example, a
            // 1080-pixel-wide screen gives 9720/32 = 303 pixels. The listener writes each animated
            // value into the banner's layout height over 400 ms.
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, (DensityUtil.getDisplayMetrics(getActivity()).widthPixels * 9) / 32});
            animator.addUpdateListener(new BannerAnimListener(this));
            animator.setDuration(400L);
            animator.start();
        }
        // The listener is set again on every call, so a click always follows the ad whose image is
        // loaded below.
        this.banner.setOnClickListener(new BannerClickListener(this, advertise));
        Glide.with(this).load(advertise.getImage()).error(R.drawable.bg_default_photo).placeholder(R.drawable.bg_default_photo).into(this.banner);
    }

    @Override
    protected final void onDataReceived(Message msg) {
        // A null or empty payload leaves the banner as it was.
        List<AD> obj = (List) msg.obj;
        if (obj != null && obj.size() > 0) {
            if (this.ads != null && this.ads.size() > 0) {
                // Only the first ad's id decides whether the list is replaced. If the id matches,
                // the list already held is kept even when later entries differ, and the banner is
                // redrawn either way.
                if (obj.get(0).getAdvertise_id() != this.ads.get(0).getAdvertise_id()) {
                    this.ads = obj;
                }
                showBanner(this.ads);
                return;
            }
            this.ads = obj;
            showBanner(this.ads);
        }
    }

    @Override
    protected final void lazyLoad(boolean isFragmentVisibleChanged) {
    }

    @Override
    protected final void onErrorReceived(Message msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.layout_layout_bbs:
                startActivity(new Intent(getActivity(), BBSActivity.class));
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
            case R.id.layout_layout_visit:
                // expand or collapse the visit list and turn the arrow with it
                ValueAnimator animator;
                // Height 0 means collapsed, so a tap expands to 100 dp and turns the arrow to 180
                // degrees. Any other height, including one partway through an animation, collapses
                // starting from the full 100 dp.
                if (this.visitContainer.getHeight() == 0) {
                    animator = ValueAnimator.ofInt(new int[]{0, DensityUtil.dipToPx(getActivity(), 100.0f)});
                    ObjectAnimator.ofFloat(this.pulldownIcon, "rotation", new float[]{0.0f, 180.0f}).setDuration(400L).start();
                } else {
                    ObjectAnimator.ofFloat(this.pulldownIcon, "rotation", new float[]{180.0f, 0.0f}).setDuration(400L).start();
                    animator = ValueAnimator.ofInt(new int[]{DensityUtil.dipToPx(getActivity(), 100.0f), 0});
                }
                animator.addUpdateListener(new VisitContainerAnimListener(this));
                animator.setDuration(400L);
                animator.start();
                break;
            case R.id.layout_layout_diy:
                startActivity(new Intent(getActivity(), DiyActivity.class));
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
            case R.id.tv_visit_yangpu:
                bundle = new Bundle();
                // Each visit entry opens VisitActivity with a fixed set of school and class
                // extras. Only these literals tell the two entries apart.
                bundle.putString("account_id", "campus-one.example");
                bundle.putBoolean("isVisit", true);
                bundle.putString("schoolId", "24");
                bundle.putString("classId", "29149");
                bundle.putString("className", "大一班");
                bundle.putString("schoolName", "示例学校甲");
                intent = new Intent(getActivity(), VisitActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
            case R.id.tv_visit_xuhui:
                bundle = new Bundle();
                bundle.putString("account_id", "campus-two.example");
                bundle.putBoolean("isVisit", true);
                bundle.putString("schoolId", "38");
                bundle.putString("classId", "29151");
                bundle.putString("className", "大蒙班");
                bundle.putString("schoolName", "示例学校乙");
                intent = new Intent(getActivity(), VisitActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is cast to Serializable so setViewData can read it back from the bundle after
        // re-creation.
        outState.putSerializable("ads", (Serializable) this.ads);
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.discovery, container, false);
        // Injection must run before the listeners below are set, because it fills the annotated
        // fields they are set on.
        ViewUtils.inject(this, view);
        this.bbsLayout.setOnClickListener(this);
        this.visitLayout.setOnClickListener(this);
        this.diyLayout.setOnClickListener(this);
        this.xuhuiText.setOnClickListener(this);
        this.yangpuText.setOnClickListener(this);
        return view;
    }

    @Override
    protected void setViewData(Bundle bundle) {
        super.setViewData(bundle);
        if (bundle == null) {
            // show cached ads first, then ask the server for fresh ones
            try {
                DbManager.getInstance();
                // A DbException is only logged. That leaves ads null, so no cached banner is
                // shown, but the network request still goes out.
                this.ads = DbManager.getDbUtils().findAll(Selector.from(AD.class));
            } catch (DbException exception) {
                exception.printStackTrace();
            }
            if (this.ads != null && this.ads.size() > 0) {
                showBanner(this.ads);
            }
            ApiClient apiClient = this.httpManager;
            // The request goes through the static ApiClient.get, with a callback built around this
            // fragment's httpManager.
            ApiClient.get("/advertise/list", new AdCallback(apiClient));
            return;
        }
        // Restored state replaces both the cache read and the network call.
        this.ads = (List) bundle.getSerializable("ads");
        if (this.ads != null && this.ads.size() > 0) {
            showBanner(this.ads);
        }
    }
}
