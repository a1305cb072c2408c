package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

final class ObtainDataCallback extends com.lidroid.xutils.d.a.d<String> {

	final ApiClient owner;

	ObtainDataCallback(ApiClient apiClient) {
		this.owner = apiClient;
	}

	@Override
	public void a(com.lidroid.xutils.c.c error, String msg) {
		ApiClient.notifyError(null, this.owner.handler);
	}

	@Override
	public void a(com.lidroid.xutils.d.e<String> responseInfo) {
		BaseResponse response = new Gson().fromJson(ResponseDecoder.decode((String)responseInfo.a), BaseResponse.class);
		if (response.getCode() == 0) {
			Message message = this.owner.handler.obtainMessage();
			message.what = -6;
			message.obj = response.getData();
			message.arg1 = 21;
			message.sendToTarget();
		} else
			ApiClient.notifyError(response.getMsg(), this.owner.handler);
	}
}
