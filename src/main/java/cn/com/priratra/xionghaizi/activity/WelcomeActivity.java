package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseLocalFragmentActivity;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Splash screen. The content view is set in onGetIntentData, and a WelcomeLoadThread runs whenever
 * the activity starts.
 */
public class WelcomeActivity extends BaseLocalFragmentActivity {

    //初始化百度定位并开始定位
    void startLocation() {
        // The client comes from MyApplication and is shared, so the options set here apply to
        // every user of that client.
        this.locationClient = MyApplication.getInstance().locationClient;
        LocationClient client = this.locationClient;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.a("bd09ll");
        option.d = 1000;
        option.b = "all";
        client.setLocOption(option);
        this.locationClient.a(this);
        this.locationClient.b();
    }

    @Override
    protected final void onGetIntentData() {
        this.setContentView(R.layout.welcome);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush pause and resume are called in step with the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so a new load thread is started each
        // time, not only once.
        Thread thread = new Thread(new WelcomeLoadThread(this));
        thread.start();
    }

}
