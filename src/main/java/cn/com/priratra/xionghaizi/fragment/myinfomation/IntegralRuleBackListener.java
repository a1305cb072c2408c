/*
 * When clicked, sends a back press to the activity hosting the given IntegralRuleFragment.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

final class IntegralRuleBackListener implements View.OnClickListener {
    final IntegralRuleFragment fragment;

    IntegralRuleBackListener(IntegralRuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
