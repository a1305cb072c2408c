/*
 * Performs uploads requested through start intents. An intent with type 1 posts the serialized
 * "object" extra as a JSON body. Any other type sends a multipart form of the "files" extra, plus
 * the object as an encrypted JSON field. If that multipart post fails, PostUploadCallback saves it
 * as a draft. Both requests are started asynchronously by xUtils HttpUtils, and their handlers are
 * not kept.
 */
package cn.com.priratra.xionghaizi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.priratra.xionghaizi.crypto.RsaEncryptor;
import cn.com.priratra.xionghaizi.entity.PhotoModel;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class UploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A sticky restart after the process was killed delivers no intent, so nothing is uploaded.
        if (intent == null) return;

        // A missing "type" extra reads as 0 and so takes the multipart branch.
        int type = intent.getIntExtra("type", 0);

        String url = intent.getStringExtra("url");
        Serializable object = intent.getSerializableExtra("object");

        if (type == 1) {
            postJson(url, object, new UploadCallback(this));
        } else {
            @SuppressWarnings("unchecked")
            List<PhotoModel> files = (List<PhotoModel>) intent.getSerializableExtra("files");
            // Multipart uploads need a url; without one the intent is dropped.
            if (url != null) {
                postFiles(url, files, object);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation forwards to onStart above, which is where the work happens.
        return super.onStartCommand(intent, flags, startId);
    }

    private static HttpHandler<String> postJson(String url, Object object,
                                                           RequestCallBack<String> callBack) {
        HttpHandler<String> httpHandler = null;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(object), "utf-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedCharsetException e) {
            // If the body cannot be encoded, null is returned and no request is sent.
            return httpHandler;
        }
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url + "", params,
                callBack);
        return httpHandler;
    }

    private HttpHandler<String> postFiles(String url, List<PhotoModel> files,
                                                     Object object) {

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                // Files become form fields named by position: the first is "1", the second "2",
                // and so on.
                params.addBodyParameter((i + 1) + "", new File(files.get(i).getOriginalPath()));
            }
        }
        try {
            params.addBodyParameter("str", RsaEncryptor.encrypt(new Gson().toJson(object).toString().getBytes(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PostUploadCallback gets the same object and files so it can rebuild a draft if the post
        // fails.
        return httpUtils.send(HttpRequest.HttpMethod.POST, url + "", params, new PostUploadCallback(this, object, files));
    }

}
