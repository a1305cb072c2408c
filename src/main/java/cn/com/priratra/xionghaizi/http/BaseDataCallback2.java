package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

final class BaseDataCallback2 extends com.lidroid.xutils.d.a.d<String> {

	final ApiClient owner;

	BaseDataCallback2(ApiClient apiClient) {
		this.owner = apiClient;
	}

	@Override
	public void a(com.lidroid.xutils.c.c error, String msg) {
		ApiClient.notifyError(null, this.owner.handler);
	}

	@Override
	public void a(com.lidroid.xutils.d.e<String> responseInfo) {
		BaseResponse baseResponse = (new Gson()).fromJson(ResponseDecoder.decode((String)responseInfo.a), BaseResponse.class);
		if (baseResponse.getCode() == 0)
			ApiClient.notifySuccess(baseResponse.getData(), this.owner.handler);
		else
			ApiClient.notifyError(baseResponse.getMsg(), this.owner.handler);
	}
}
