package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

final class Status131Callback extends com.lidroid.xutils.d.a.d<String> {

	final ApiClient owner;

	Status131Callback(ApiClient apiClient) {
		this.owner = apiClient;
	}

	@Override
	public void a(com.lidroid.xutils.c.c error, String msg) {
		ApiClient.notifyError(null, this.owner.handler);
	}

	@Override
	public void a(com.lidroid.xutils.d.e<String> responseInfo) {
		BaseResponse baseResponse = (new Gson()).fromJson(ResponseDecoder.decode((String)responseInfo.a), BaseResponse.class);
		if (baseResponse.getCode() == 0) {
			Message message = this.owner.handler.obtainMessage();
			message.what = 131;
			message.obj = "";
			message.sendToTarget();
		} else {
			ApiClient.notifyError(baseResponse.getMsg(), this.owner.handler);
		}
	}
}
