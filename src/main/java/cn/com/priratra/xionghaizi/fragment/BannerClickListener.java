/*
 * Opens the target of a tapped banner ad, branching on the ad's type: type 1 swaps a WebFragment
 * into the hosting activity, type 2 launches PostDetailActivity. The listener keeps the fragment
 * and the ad it was built with, so a tap follows whichever ad showBanner last attached.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.entity.AD;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class BannerClickListener implements View.OnClickListener {
    final DiscoveryFragment discoveryFragment;
    final AD advertise;

    BannerClickListener(DiscoveryFragment discoveryFragment, AD ad) {
        this.discoveryFragment = discoveryFragment;
        this.advertise = ad;
    }

    @Override
    public final void onClick(View v) {
        // type 1 opens a web page, type 2 opens a post
        if (this.advertise.getAdvertise_type() == 1) {
            // For web ads the ad's URL is passed as the "content" argument with isWeb set, and the
            // page title is a fixed string.
            String url = this.advertise.getAdvertise_url();
            Bundle bundle = new Bundle();
            bundle.putString("title", "亲子园");
            bundle.putString("content", url);
            bundle.putBoolean("isWeb", true);
            FragmentUtils.replaceFragment(this.discoveryFragment.getActivity(), WebFragment.newInstance(bundle));
        } else if (this.advertise.getAdvertise_type() == 2) {
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("isFromComment", false);
            bundle2.putInt("type", 10);
            // For post ads the same advertise_url field carries the topic id rather than a web
            // address. Any other type value does nothing.
            bundle2.putString("topic_id", this.advertise.getAdvertise_url());
            bundle2.putBoolean("isVisit", false);
            Intent intent = new Intent(this.discoveryFragment.getActivity(), PostDetailActivity.class);
            intent.putExtras(bundle2);
            this.discoveryFragment.startActivity(intent);
        }
    }
}
