package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.entity.DiyCourseDetailResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

public final class DiyCourseCallback extends com.lidroid.xutils.d.a.d<String> {

    final ApiClient owner;

    public DiyCourseCallback(ApiClient helper) {
        owner = helper;
    }

    public void a(com.lidroid.xutils.c.c httpexception, String s) {
        ApiClient.notifyError(null, owner.handler);
    }

    public void a(com.lidroid.xutils.d.e<String> responseinfo) {
        DiyCourseDetailResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.a), DiyCourseDetailResponse.class);
        ApiClient.notifySuccess(response.getData(), owner.handler);
    }
}
