/*
 * Splash screen that shows the welcome layout, starts location updates on the application's shared
 * location client and starts a WelcomeLoadThread in onStart. Pause and resume are also reported to
 * the push service. createFilePath prepares the storage folders.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Environment;

import java.io.File;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseLocalFragmentActivity;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class WelcomeActivity extends BaseLocalFragmentActivity {

    //初始化百度定位并开始定位
    void startLocation() {
        // The client comes from the application object and is stored in the inherited
        // locationClient field. The activity registers itself as the listener, so it must
        // implement the location listener interface.
        this.locationClient = MyApplication.getInstance().locationClient;
        LocationClient client = this.locationClient;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 1000 asks for a fix every 1000 ms. bd09ll selects the coordinate system,
        // and address type "all" asks for full address details with each fix.
        option.setScanSpan(1000);
        option.setAddrType("all");
        client.setLocOption(option);
        this.locationClient.registerLocationListener(this);
        this.locationClient.start();
    }

    /**
     * Creates the app's file folders on external storage (voice, video and image files are kept
     * under AppPaths.fileDir, downloaded pictures under AppPaths.picDir).
     */
    void createFilePath() {
        // Without mounted external storage nothing is created. Existing folders are skipped, and
        // mkdirs also creates any missing parent folders.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        String[] dirs = {AppPaths.fileDir + "/voice", AppPaths.fileDir + "/video",
                AppPaths.fileDir + "/Image", AppPaths.picDir};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    @Override
    protected final void onGetIntentData() {
        this.setContentView(R.layout.welcome);
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // onStart runs each time the activity returns to the foreground, so a new load thread is
        // started every time, not just once.
        Thread thread = new Thread(new WelcomeLoadThread(this));
        thread.start();
    }

}
