package cn.com.priratra.xionghaizi.module;

import android.content.Context;

import com.a.a.d.b.b.f;
import com.a.a.f.a_2;
import com.a.a.h.b.k;
import com.a.a.i_2;
import com.a.a.j_2;

public class MyGlideMoudle implements a_2 {
    @Override
    public void applyOptions(Context context, j_2 builder) {
        k.f();
        // 磁盘缓存目录名为 ImageCache
        builder.h = new f(context, "ImageCache");
    }

    @Override
    public void registerComponents(Context context, i_2 registry) {
    }

}
