package cn.com.priratra.xionghaizi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.priratra.xionghaizi.crypto.RsaEncryptor;
import cn.com.priratra.xionghaizi.entity.PhotoModel;

import com.google.gson.Gson;
import com.lidroid.xutils.c_2;
import com.lidroid.xutils.d.a.d;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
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

        int type = intent.getIntExtra("type", 0);

        String url = intent.getStringExtra("url");
        Serializable object = intent.getSerializableExtra("object");

        if (type == 1) {
            postJson(url, object, new UploadCallback(this));
        } else {
            @SuppressWarnings("unchecked")
            List<PhotoModel> files = (List<PhotoModel>) intent.getSerializableExtra("files");
            if (url != null) {
                postFiles(url, files, object);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private static com.lidroid.xutils.d.c<String> postJson(String url, Object object,
                                                           d<String> callBack) {
        com.lidroid.xutils.d.c<String> httpHandler = null;
        c_2 httpUtils = new c_2();
        httpUtils.a();
        com.lidroid.xutils.d.d params = new com.lidroid.xutils.d.d("utf-8");
        params.a("Content-Type", "application/json;charset=UTF-8");
        try {
            StringEntity entity = new StringEntity(new Gson().toJson(object), "utf-8");
            params.a(entity);
        } catch (UnsupportedEncodingException e) {
            return httpHandler;
        }
        httpHandler = httpUtils.a(com.lidroid.xutils.d.b.c_2.a_2.POST, url + "", params,
                callBack);
        return httpHandler;
    }

    private com.lidroid.xutils.d.c<String> postFiles(String url, List<PhotoModel> files,
                                                     Object object) {

        c_2 httpUtils = new c_2();
        httpUtils.a();

        com.lidroid.xutils.d.d params = new com.lidroid.xutils.d.d();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                params.a((i + 1) + "", new File(files.get(i).getOriginalPath()));
            }
        }
        try {
            params.b("str", RsaEncryptor.encrypt(new Gson().toJson(object).toString().getBytes(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpUtils.a(com.lidroid.xutils.d.b.c_2.a_2.POST, url + "", params, new PostUploadCallback(this, object, files));
    }

}
