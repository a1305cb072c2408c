/*
 * Static rules page with no network use. It inflates the layout, injects the title and back views,
 * sets the title text and attaches the back handler.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.BaseFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class IntegralRuleFragment extends BaseFragment {
    @ViewInject(R.id.common_left)
    private ImageView back;
    @ViewInject(R.id.common_title)
    private TextView text;

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    protected final View onUserCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // inject fills back and text, which setViewData dereferences, so it must stay before that
        // call.
        View inflate = layoutInflater.inflate(R.layout.fragment_intergral_rule, viewGroup, false);
        ViewUtils.inject(this, inflate);
        return inflate;
    }

    @Override
    protected final void setViewData(Bundle bundle) {
        this.text.setText("积分规则");
        this.back.setOnClickListener(new IntegralRuleBackListener(this));
    }
}
