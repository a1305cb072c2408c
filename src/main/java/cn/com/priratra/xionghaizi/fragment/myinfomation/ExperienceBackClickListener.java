/*
 * When the attached view is clicked, sends a back press to the activity hosting the given
 * ExperienceFragment.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

final class ExperienceBackClickListener implements View.OnClickListener {
    final ExperienceFragment fragment;

    ExperienceBackClickListener(ExperienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
