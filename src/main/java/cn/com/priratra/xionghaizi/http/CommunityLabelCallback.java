package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.entity.CommunityLabelResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

final class CommunityLabelCallback extends com.lidroid.xutils.d.a.d<String> {

   final ApiClient owner;

   CommunityLabelCallback(ApiClient apiClient) {
       this.owner = apiClient;
   }

   @Override
   public void a(com.lidroid.xutils.c.c error, String msg) {
       ApiClient.notifyError(null, owner.handler);
   }

   @Override
   public void a(com.lidroid.xutils.d.e<String> responseInfo) {
       CommunityLabelResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.a), CommunityLabelResponse.class);
       if (response.getCode() == 0) {
           Message message = owner.handler.obtainMessage();
           message.what = -6;
           message.arg1 = 110;
           message.obj = response.getData();
           message.sendToTarget();
       } else {
           ApiClient.notifyError(null, owner.handler);
       }
   }
}
