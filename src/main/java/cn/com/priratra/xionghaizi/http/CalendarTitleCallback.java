/*
 * Builds a one-line title from the first school-calendar entry and posts it to the owner's handler
 * as message 317. The title is the entry's start time, parsed as yyyy-MM-dd and re-rendered
 * through titleFormat, then a colon, then the entry's title. An empty body or a transport failure
 * posts nothing.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.SchoolCalendarResponse;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class CalendarTitleCallback extends RequestCallBack<String> {
    private ApiClient owner;
    CalendarTitleCallback(ApiClient owner) {
        this.owner = owner;
    }
    /**
     * Unlike the other callbacks, a network failure sends no message at all, so the handler gets
     * no 317.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
    @Override
    public void onSuccess(ResponseInfo<String> result) {
        // An empty response body also ends the call without posting anything.
        if (!StringUtils.isEmpty(result.result)) {
            Gson gson = new Gson();
            // Left empty when the reply has no entries, and then posted as is.
            String titleStr = "";
            SchoolCalendarResponse response = gson.fromJson(ResponseDecoder.decode(result.result),
                    SchoolCalendarResponse.class);
            SimpleDateFormat titleFormat = new SimpleDateFormat("");
            // A start time that does not match yyyy-MM-dd throws ParseException, which is handled
            // below.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
            Message msg = owner.handler.obtainMessage();
            msg.what = 317;
            try {
                // title of the first calendar entry, prefixed with its start date
                if (response.getData() != null && response.getData().size() != 0) {
                    titleStr = titleFormat.format(serverFormat.parse(response.getData().get(0)
                            .getStarttime()))
                            + ":"
                            + response.getData().get(0).getTitle();
                }
                msg.obj = titleStr;
            } catch (ParseException e) {
                msg.obj = "";
                e.printStackTrace();
            }
            msg.sendToTarget();
        }
    }
}
