/*
 * Runs the "my" tab: a profile header plus rows leading to account, settings, experience, posts,
 * messages, school messages, school contacts and phone contacts. onUserCreateView injects the
 * views and registers this fragment as the click listener for every row. For each row, onClick
 * chooses between a login prompt, a RegisterFragment or the target screen, using the account,
 * school id and class id held by MyApplication. lazyLoad refreshes the two unread badges from
 * MainActivity counters, and onResume posts a ProfileRefreshTask. setViewData wires
 * ProfileMeasureListener so the bounce scroll view gets the header image once it has been
 * measured.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.activity.MyPostActivity;
import cn.com.priratra.xionghaizi.activity.PhoneAddrActivity;
import cn.com.priratra.xionghaizi.activity.account.MyInformationActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsDetailActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsListActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.CreateContact;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;
import cn.com.priratra.xionghaizi.fragment.chat.ConversationListFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegisterFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.ExperienceFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.FragmentSetting;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.BounceScrollView;
import cn.com.priratra.xionghaizi.view.CircleImageView;
import cn.com.priratra.xionghaizi.view.SizeImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyInformationFragment extends LazyLoadFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_join_time)
    public TextView joinTimeText;
    @ViewInject(R.id.iv_homebook_notify_msg)
    public ImageView homeBookNotifyIcon;
    @ViewInject(R.id.iv_red_notify_msg)
    public ImageView redNotifyIcon;
    /**
     * Package-private so ProfileMeasureListener can pass it to dampView. userImage is likewise
     * reached from ProfileAvatarTarget.
     */
    @ViewInject(R.id.img)
    SizeImageView sizeImage;
    @ViewInject(R.id.dampview)
    BounceScrollView dampView;
    @ViewInject(R.id.layout_account)
    private RelativeLayout accountLayout;
    @ViewInject(R.id.layout_setting)
    private RelativeLayout settingLayout;
    @ViewInject(R.id.layout_experience)
    private RelativeLayout experienceLayout;
    @ViewInject(R.id.layout_mypost)
    private RelativeLayout myPostLayout;
    @ViewInject(R.id.layout_mymsg)
    private RelativeLayout myMsgLayout;
    @ViewInject(R.id.layout_school_msg)
    private RelativeLayout schoolMsgLayout;
    @ViewInject(R.id.civ_user_img)
    CircleImageView userImage;
    @ViewInject(R.id.tv_user_name)
    TextView userNameText;
    @ViewInject(R.id.layout_constacts)
    private RelativeLayout constactsLayout;
    @ViewInject(R.id.layout_school_contact)
    private RelativeLayout schoolContactLayout;

    public MyInformationFragment() {
    }

    @Override
    protected final void lazyLoad(boolean isFragmentVisibleChanged) {
        // Badges are recomputed only when visibility changes. Each icon is shown (0) when its
        // unread count is positive and hidden (8) otherwise.
        if (isFragmentVisibleChanged) {
            if (MainActivity.getUnreadChatCount() > 0) {
                this.redNotifyIcon.setVisibility(0);
            } else {
                this.redNotifyIcon.setVisibility(8);
            }
            if (MainActivity.getUnreadHomeBookCount() > 0) {
                this.homeBookNotifyIcon.setVisibility(0);
            } else {
                this.homeBookNotifyIcon.setVisibility(8);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_account:
                // A null account means nobody is logged in, so the row prompts instead of opening
                // the account screen.
                if (MyApplication.getInstance().getAccount() == null) {
                    LoginNavigator.enterHomeOrPrompt(getActivity(), false);
                    return;
                } else if (Build.VERSION.SDK_INT >= 21) {
                    // shared-element transition for avatar and name
                    intent = new Intent(getActivity(), MyInformationActivity.class);
                    // makeSceneTransitionAnimation exists only from API 21, which is why older
                    // devices take the plain startActivity branch. The avatar and name are paired
                    // with transition names from string resources, and the target activity must
                    // use the same names for the shared elements to animate.
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), Pair.create(this.userImage, getResources().getString(R.string.tn_imageshow)), Pair.create(this.userNameText, getResources().getString(R.string.tn_textshow)));
                    getActivity().startActivity(intent, options.toBundle());
                    return;
                } else {
                    startActivity(new Intent(getActivity(), MyInformationActivity.class));
                    LoginNavigator.overrideTransition(getActivity(), 1);
                    return;
                }
            case R.id.layout_setting:
                FragmentUtils.replaceFragment(getActivity(), FragmentSetting.loadIfReady());
                return;
            case R.id.layout_experience: {
                FragmentActivity activity = getActivity();
                ExperienceFragment experienceFragment = new ExperienceFragment();
                // Arguments are set explicitly to null, so ExperienceFragment receives no bundle.
                experienceFragment.setArguments(null);
                FragmentUtils.replaceFragment(activity, experienceFragment);
                return;
            }
            case R.id.layout_mypost:
                if (MyApplication.getInstance().getAccount() == null) {
                    LoginNavigator.enterHomeOrPrompt(getActivity(), false);
                    return;
                } else {
                    startActivity(new Intent(getActivity(), MyPostActivity.class));
                    LoginNavigator.overrideTransition(getActivity(), 1);
                    return;
                }
            case R.id.layout_mymsg:
                FragmentUtils.replaceFragment(getActivity(), new ConversationListFragment());
                return;
            case R.id.layout_school_msg:
                // School messages need a login first, then a school id. Without a school id the
                // user gets RegisterFragment mode 8; with one, mode 5.
                if (MyApplication.getInstance().getAccount() == null) {
                    LoginNavigator.enterHomeOrPrompt(getActivity(), false);
                    return;
                } else if (StringUtils.isEmpty(MyApplication.getInstance().getSchoolId())) {
                    FragmentUtils.replaceFragment(getActivity(), RegisterFragment.newInstance(8));
                    return;
                } else {
                    FragmentUtils.replaceFragment(getActivity(), RegisterFragment.newInstance(5));
                    return;
                }
            case R.id.layout_school_contact:
                // Unlike the school-message row, this row checks only the class id, and sends
                // users without one to RegisterFragment mode 8.
                if (StringUtils.isEmpty(MyApplication.getInstance().getClassId())) {
                    FragmentUtils.replaceFragment(getActivity(), RegisterFragment.newInstance(8));
                    return;
                }
                // Teachers get the contact list, authenticated parents get their own contact
                // detail keyed by auth id and baby name, and everyone else is sent to create a
                // contact.
                if (MyApplication.getInstance().isTeacher(false)) {
                    intent = new Intent(getActivity(), ContactsListActivity.class);
                } else if (MyApplication.getInstance().isBabyAuth()) {
                    intent = new Intent(getActivity(), ContactsDetailActivity.class);
                    intent.putExtra("auth_id", MyApplication.getInstance().getAuthId());
                    intent.putExtra("baby_name", MyApplication.getInstance().getAccount().getBaby_name());
                } else {
                    intent = new Intent(getActivity(), CreateContact.class);
                }
                startActivity(intent);
                LoginNavigator.overrideTransition(getActivity(), 1);
                return;
            case R.id.layout_constacts:
                // The phone address book opens only once a school id is set.
                if (StringUtils.isEmpty(MyApplication.getInstance().getSchoolId())) {
                    FragmentUtils.replaceFragment(getActivity(), RegisterFragment.newInstance(8));
                    return;
                } else {
                    startActivity(new Intent(getActivity(), PhoneAddrActivity.class));
                    LoginNavigator.overrideTransition(getActivity(), 1);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A Handler created here on the main thread posts the refresh, so it runs after onResume
        // returns, on a later pass of the message loop.
        new Handler().post(new ProfileRefreshTask(this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.information_my, container, false);
        ViewUtils.inject(this, view);
        this.accountLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
        this.myPostLayout.setOnClickListener(this);
        this.myMsgLayout.setOnClickListener(this);
        this.schoolMsgLayout.setOnClickListener(this);
        this.experienceLayout.setOnClickListener(this);
        this.constactsLayout.setOnClickListener(this);
        this.schoolContactLayout.setOnClickListener(this);
        return view;
    }

    @Override
    protected void setViewData(Bundle bundle) {
        // The scroll view can use the header image only after its size is known, so the hand-off
        // waits for the measure callback.
        this.sizeImage.setOnMeasureListener(new ProfileMeasureListener(this));
    }
}
