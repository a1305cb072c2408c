/*
 * Reacts to HomeFragment2's tab indicator. Selecting a page toggles the marker on tab 1 and the
 * floating action menu, and clicking tab 1 opens the classes popup at that tab's window position.
 * The menu and its toggle button are looked up in the activity the first time they are needed and
 * cached on the fragment. For non-teachers, moving to page 0 shrinks the toggle and
 * FabAnimationListener hides the menu when the shrink ends; moving away from page 0 grows the
 * toggle back and shows the menu.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionMenu;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionToggleButton;
import cn.com.priratra.xionghaizi.view.materialindicator.IndicatorController;

final class TabChangeListener implements IndicatorController.OnIndicatorPageListener {

    final HomeFragment2 outer;

    TabChangeListener(HomeFragment2 homeFragment2) {
        this.outer = homeFragment2;
    }

    @Override
    public final void onPageSelected(int position) {
        // Tab 1's marker is visible only while page 1 is selected.
        ImageView iv_label_canchoose_flag = (ImageView) outer.tabIndicator.getTabView(1).findViewById(R.id.iv_label_canchoose_flag);
        if (position == 1) {
            iv_label_canchoose_flag.setVisibility(View.VISIBLE);
        } else {
            iv_label_canchoose_flag.setVisibility(View.GONE);
        }
        if (outer.floatingMenu == null) {
            outer.floatingMenu = (FloatingActionMenu) outer.getActivity().findViewById(R.id.fam);
            outer.fabToggle = (FloatingActionToggleButton) outer.getActivity().findViewById(R.id.fab_toggle);
        }
        if (outer.floatingMenu != null) {
            // Visitors never see the menu.
            if (outer.isVisit) {
                outer.floatingMenu.setVisibility(View.GONE);
            } else {
                // Teachers skip both animation branches and reach the setVisibility call below, so
                // the menu is shown on every page.
                if (!MyApplication.getInstance().isTeacher(outer.isVisit)) {
                    if (position == 0
                            && outer.floatingMenu.getVisibility() == View.VISIBLE) {
                        {
                            com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                                    outer.fabToggle, "scaleX", 1.0f, 0)
                                    .setDuration(200);
                            animator.addListener(new FabAnimationListener(this));
                            animator.start();
                        }
                        return;
                    } else if (position != 0
                            && outer.floatingMenu.getVisibility() == View.GONE) {
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(outer.fabToggle, "scaleX", 0, 1.0f).setDuration(200).start();
                    } else {
                        // The menu already matches the page (hidden on 0, visible elsewhere), so
                        // nothing changes.
                        return;
                    }
                }
                outer.floatingMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageClicked(int position) {
        if (position == 1) {
            View v = outer.tabIndicator.getTabView(1);
            // getLocationInWindow writes x into index 0 and y into index 1.
            int[] location = new int[2];
            v.getLocationInWindow(location);
            outer.showClassesPopup(location[0], location[1]);
        }
    }
}
