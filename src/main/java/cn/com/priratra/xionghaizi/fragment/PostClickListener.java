/*
 * Opens the post editor when its view is tapped, unless the home fragment is in visitor mode, in
 * which case only a warning is shown. At click time it reads what the editor needs from the owning
 * HomeFragment2: the class and school ids, the class name, the labels and the pager's current
 * page.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.Serializable;

final class PostClickListener
implements View.OnClickListener {
    final HomeFragment2 parentFragment;

    PostClickListener(HomeFragment2 homeFragment2) {
        this.parentFragment = homeFragment2;
    }

    public final void onClick(View view) {
        if (this.parentFragment.isVisit) {
            LoginNavigator.showVisitorWarning();
        } else {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this.parentFragment.getActivity(), PostActivity.class);
            bundle.putInt("type", 1);
            bundle.putString("classID", this.parentFragment.classId);
            bundle.putString("schoolId", this.parentFragment.schoolId);
            bundle.putString("topic_id", "");
            bundle.putString("class_name", this.parentFragment.currentClassName);
            bundle.putInt("tag", 0);
            bundle.putInt("from_type", 1);
            bundle.putSerializable("post", null);
            // The cast needs labels to be a Serializable object at runtime, or the click throws
            // ClassCastException.
            bundle.putSerializable("labels", (Serializable)this.parentFragment.labels);
            bundle.putInt("position", this.parentFragment.viewPager.getCurrentItem());
            intent.putExtras(bundle);
            // The editor is started from the home fragment's parent with request code 1, so that
            // parent fragment's onActivityResult receives the editor's result.
            this.parentFragment.getParentFragment().startActivityForResult(intent, 1);
            LoginNavigator.overrideTransition(this.parentFragment.getParentFragment().getActivity(), 2);
        }
    }
}
