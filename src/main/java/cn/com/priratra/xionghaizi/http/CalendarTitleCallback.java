package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.SchoolCalendarResponse;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class CalendarTitleCallback extends com.lidroid.xutils.d.a.d<String> {
    private ApiClient owner;
    CalendarTitleCallback(ApiClient owner) {
        this.owner = owner;
    }
    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
    }
    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        if (!StringUtils.isEmpty(result.a)) {
            Gson gson = new Gson();
            String titleStr = "";
            SchoolCalendarResponse response = gson.fromJson(ResponseDecoder.decode(result.a),
                    SchoolCalendarResponse.class);
            SimpleDateFormat titleFormat = new SimpleDateFormat("");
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
