package cn.com.priratra.xionghaizi.service;

import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

final class UploadCallback extends d<String> {

    final UploadService service;

    UploadCallback(UploadService service) {
        this.service = service;
    }

    @Override
    public final void a(com.lidroid.xutils.c.c error, String msg) {
    }

    @Override
    public final void a(e<String> responseInfo) {
    }
}
