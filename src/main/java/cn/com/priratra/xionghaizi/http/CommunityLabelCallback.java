/*
 * Handles the reply to a community label request. The decoded body is parsed into
 * CommunityLabelResponse, and on code 0 its data is posted to the owner's handler as a what -6
 * message tagged with arg1 110.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.entity.CommunityLabelResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class CommunityLabelCallback extends RequestCallBack<String> {

   final ApiClient owner;

   CommunityLabelCallback(ApiClient apiClient) {
       this.owner = apiClient;
   }

   @Override
   public void onFailure(HttpException error, String msg) {
       // Transport failures are reported with a null message.
       ApiClient.sendError(null, owner.handler);
   }

   @Override
   public void onSuccess(ResponseInfo<String> responseInfo) {
       CommunityLabelResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), CommunityLabelResponse.class);
       if (response.getCode() == 0) {
           Message message = owner.handler.obtainMessage();
           message.what = -6;
           message.arg1 = 110;
           message.obj = response.getData();
           message.sendToTarget();
       } else {
           // A nonzero code is also reported with a null message, so the server's msg is not
           // passed on.
           ApiClient.sendError(null, owner.handler);
       }
   }
}
