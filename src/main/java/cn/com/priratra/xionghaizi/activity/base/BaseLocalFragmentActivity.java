/*
 * Location-aware base activity. It stores the first non-empty city name from location callbacks in
 * shared preferences under gps_city and stops the client, or stops it after five failed fixes.
 * Subclasses must assign locationClient before callbacks arrive.
 */
package cn.com.priratra.xionghaizi.activity.base;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

public abstract class BaseLocalFragmentActivity extends BaseNoActionBarFragmentActivity implements BDLocationListener {

	public LocationClient locationClient;
	
	/**
	 * Counts null locations and fixes with an empty city. It is reset to 0 on reaching 5, so a
	 * restarted client gets another five attempts.
	 */
	private int failedLocateCount = 0;
	
	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (location != null) {
			if (!StringUtils.isEmpty(location.getCity())) {
				String city = location.getCity();
				String cityName = city;
				SharedPreferences sp = MyApplication.getInstance()
						.getSharedPreferences("com.example.demo_file",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("gps_city", cityName);
				editor.commit();
				// After the first saved city the client stops, so later movement is not recorded
				// until it is restarted.
				locationClient.stop();
			} else {
				failedLocateCount++;
				if (failedLocateCount == 5) {
					failedLocateCount = 0;
					// 为定定成功尝试5次,停止联网定位
					locationClient.stop();// 销毁
				}
			}
		} else {
			failedLocateCount++;
			if (failedLocateCount == 5) {
				failedLocateCount = 0;
				// 为定定成功尝试5次,停止联网定位
				locationClient.stop();// 销毁
			}
		}
	}
}
