/*
 * Runs the login screen. It shows a three-page auto-scrolling banner, buttons that open the
 * registration flow, a guest entry into MainActivity, and QQ or Wechat sign-in through ShareSDK.
 * For third-party sign-in, a click clears any stored authorization, shows a progress dialog, makes
 * this fragment the platform listener and requests the user's profile. onComplete fills
 * loginRequest with profile and device data and passes it to httpManager.login, whose reply
 * reaches onDataReceived. loginRequest is created in setViewData, so the sign-in callbacks depend
 * on that having run first.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.adapt.BannerAdapter;
import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.model.ImageBean;
import cn.com.priratra.xionghaizi.ui.DepthPageTransformer_navigation;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FixedDurationScroller;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.AutoScrollViewPager;
import cn.com.priratra.xionghaizi.view.ToastHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the ShareSDK listener for both QQ and Wechat, and onComplete tells the two apart by
 * platform name.
 */
public final class LoginFragment extends BaseHttpFragment
  implements PlatformActionListener
{

    @ViewInject(R.id.btn_visit)
    private TextView visitButton;

    @ViewInject(R.id.imagebrowser_svp_pager)
    private AutoScrollViewPager viewPager;
    /**
     * Created in setViewData and filled in onComplete; when the server asks for registration it is
     * handed on to RegisterFragment.
     */
    private LoginRequest loginRequest;

    public static LoginFragment newInstance()
    {
        LoginFragment localLoginFragment = new LoginFragment();
        // No arguments are needed, because the screen's two modes come from
        // LoginNavigator.visitorMode rather than from a bundle.
        localLoginFragment.setArguments(null);
        return localLoginFragment;
    }

    @OnClick({ 2131624175 })
    public final void onLogin(View paramView)
    {
        // Auto-scroll is stopped before this fragment is replaced so the banner does not keep
        // paging while hidden; onRegiest does the same and differs only in passing mode 2 instead
        // of 1.
        this.viewPager.stopAutoScroll();
        FragmentUtils.replaceFragment(getActivity(), RegisterFragment.newInstance(1));
    }

    @OnClick({ 2131624387 })
    public final void onLoginQQ(View paramView)
    {
        Platform localPlatform = ShareSDK.getPlatform(getActivity(), QQ.NAME);
        if (localPlatform != null)
        {
            // Dropping a still-valid stored authorization makes showUser authorize again instead
            // of reusing the cached account.
            if (localPlatform.isAuthValid())
                localPlatform.removeAccount(true);
            this.progressDialog = ProgressDialog.show(getActivity(), null, "正在登陆,请稍后...");
            // When the QQ client is not installed, passing true turns off client single sign-on,
            // so authorization goes through the web page instead.
            localPlatform.SSOSetting(!localPlatform.isClientValid());
            localPlatform.setPlatformActionListener(this);
            // Passing null asks for the authorizing user's own profile; the result arrives in
            // onComplete, onError or onCancel.
            localPlatform.showUser(null);
        }
    }

    @OnClick({ 2131624388 })
    public final void onLoginWx(View paramView)
    {
        Platform localPlatform = ShareSDK.getPlatform("Wechat");
        // Wechat sign-in is only attempted when its client is installed; otherwise only a toast is
        // shown and no dialog or listener is set up.
        if (!localPlatform.isClientValid())
        {
            ToastHelper.showToast("未安装微信");
        }
        else if (localPlatform != null)
        {
            if (localPlatform.isAuthValid())
                localPlatform.removeAccount(true);
            this.progressDialog = ProgressDialog.show(getActivity(), null, "正在登陆,请稍后...");
            localPlatform.setPlatformActionListener(this);
            localPlatform.showUser(null);
        }
    }

    @OnClick({ 2131624386 })
    public final void onRegiest(View paramView)
    {
        this.viewPager.stopAutoScroll();
        FragmentUtils.replaceFragment(getActivity(), RegisterFragment.newInstance(2));
    }

    @OnClick({ 2131624389 })
    public final void onVisit(View paramView)
    {
        Intent localIntent = new Intent(getActivity(), MainActivity.class);
        // In visitor mode the guest is already inside the app, so the button only closes this
        // screen with transition 5. Otherwise MainActivity is started before this activity
        // finishes, with transition 1.
        if (LoginNavigator.visitorMode)
        {
            getActivity().finish();
            LoginNavigator.overrideTransition(getActivity(), 5);
        }
        else
        {
            startActivity(localIntent);
            LoginNavigator.overrideTransition(getActivity(), 1);
            getActivity().finish();
        }
    }

    @Override
    public final void onCancel(Platform paramPlatform, int paramInt)
    {
        // The dialog is dismissed and nulled so the next sign-in attempt creates a fresh one;
        // onError does the same.
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        ToastHelper.showToast("取消授权");
    }

    @Override
    public final void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap)
    {
        paramHashMap.entrySet();
        // For QQ, the id and nickname come from the platform's stored account data and the avatar
        // from the "figureurl_2" entry. Any other platform is treated as Wechat, with "unionid",
        // "headimgurl" and "nickname" read from the map. Each key read here must be present,
        // because its value is dereferenced with toString.
        if (QQ.NAME.equals(paramPlatform.getName()))
        {
            this.loginRequest.setLoginType("QQ");
            this.loginRequest.setQq_id(paramPlatform.getDb().getUserId());
            this.loginRequest.setAvatar_url(paramHashMap.get("figureurl_2").toString());
            this.loginRequest.setNick_name(paramPlatform.getDb().getUserName());
        }
        else
        {
            this.loginRequest.setLoginType("WX");
            this.loginRequest.setWx_id(paramHashMap.get("unionid").toString());
            this.loginRequest.setAvatar_url(paramHashMap.get("headimgurl").toString());
            this.loginRequest.setNick_name(paramHashMap.get("nickname").toString());
        }
        // Push id, OS release and device model are added for both platforms before the request is
        // sent.
        this.loginRequest.setPush_id(DensityUtil.getPushId(getActivity()));
        this.loginRequest.setSystem_os(Build.VERSION.RELEASE);
        this.loginRequest.setMobile_type(Build.MODEL);
        this.httpManager.login(this.loginRequest);
    }

    @Override
    protected final void onDataReceived(Message paramMessage)
    {
        BaseResponse localBaseResponse = (BaseResponse) paramMessage.obj;
        // Response codes 11 and 12 open RegisterFragment with the filled loginRequest so
        // registration can start from the third-party profile; any other code counts as a
        // completed login.
        if ((localBaseResponse.getCode() == 11) || (localBaseResponse.getCode() == 12))
            FragmentUtils.replaceFragment(getActivity(), RegisterFragment.newInstance(this.loginRequest));
        else
            LoginNavigator.onLoginSuccess(getActivity());
    }

    @Override
    protected final void onErrorReceived(Message paramMessage)
    {
        // The message object carries the error text, shown as-is in a toast.
        ToastHelper.showToast(paramMessage.obj.toString());
    }

    @Override
    public final void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable)
    {
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        ToastHelper.showToast("授权失败");
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        this.viewPager.stopAutoScroll();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        AutoScrollViewPager localViewPager = this.viewPager;
        // Re-enables auto-scroll whenever the fragment comes back to the foreground, pairing with
        // stopAutoScroll in onPause.
        localViewPager.isAutoScroll = true;
        localViewPager.startAutoScroll(1000L);
    }

    @Override
    protected final void lazyLoad(boolean paramBoolean)
    {
    }

    @Override
    protected final View onUserCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
    {
        View localView = paramLayoutInflater.inflate(R.layout.navigation_login, paramViewGroup, false);
        // Binds the @ViewInject fields and @OnClick handlers to the inflated view; setViewData
        // uses viewPager and visitButton, so this must run first.
        ViewUtils.inject(this, localView);
        return localView;
    }

    @Override
    protected final void setViewData(Bundle paramBundle)
    {
        super.setViewData(paramBundle);
        AutoScrollViewPager localViewPager = this.viewPager;
        try
        {
            // Overwrite ViewPager's private mScroller field through reflection, so every page
            // change takes FixedDurationScroller's fixed duration.
            Field localField = ViewPager.class.getDeclaredField("mScroller");
            localField.setAccessible(true);
            localField.set(localViewPager, new FixedDurationScroller(getActivity(), new AccelerateInterpolator()));
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        // The button label matches onVisit's two branches: cancel in visitor mode, try-first
        // otherwise.
        if (LoginNavigator.visitorMode)
            this.visitButton.setText("取消");
        else
            this.visitButton.setText("先试用");
        // Three placeholder beans give the banner three pages.
        List<ImageBean> localList = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            localList.add(new ImageBean());
        this.viewPager.setPageTransformer(true, new DepthPageTransformer_navigation());
        this.viewPager.setAdapter(new BannerAdapter(getActivity(), localList));
        this.viewPager.setAutoScrollDurationFactor(3000);
        // Created after the view is set up; the QQ and Wechat callbacks write into this object.
        this.loginRequest = new LoginRequest();
    }
}
