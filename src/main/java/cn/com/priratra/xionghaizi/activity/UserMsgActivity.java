/*
 * Shows a user's avatar, loaded from the URL in the "icon" extra and cropped to a circle. On API
 * 21 and up, back reverses the activity's enter transition instead of finishing at once.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserMsgActivity extends AppCompatActivity {
    @ViewInject(R.id.iv_user_icon)
    private ImageView userIcon;

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT < 21) {
            super.onBackPressed();
        } else {
            finishAfterTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_usermsg);
        // Injection must follow setContentView so that userIcon can be found. Placeholder and
        // error image are both ic_default, so a missing or broken URL still shows the default
        // icon.
        ViewUtils.inject(this);
        Glide.with(this).load(getIntent().getStringExtra("icon")).bitmapTransform(new CropCircleTransformation(this)).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(userIcon);

    }
}
