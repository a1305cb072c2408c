/*
 * Handles tab selection and tab clicks in the community label bar. It shows the flag icon on tab 1
 * and on the tab whose label id is 19. It shrinks the post button away on tab 0 and grows it back
 * on other tabs. A click on one of those two tabs opens a popup or ChooseRegionActivity. The flag
 * views and the index of the label-19 tab are cached on the CommunityFragment owner, so they
 * persist across calls.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChooseRegionActivity;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.materialindicator.IndicatorController;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * IndicatorController的Page的监听器
 */
final class LabelPageListener implements IndicatorController.OnIndicatorPageListener {

    final CommunityFragment owner;

    LabelPageListener(CommunityFragment c) {
        this.owner = c;
    }

    @Override
    public final void onPageSelected(int index) {
        //只有选中第1个标签时显示它的箭头
        if (null == owner.rightArrow) {
            // The view is looked up once and kept on the owner; later calls reuse the cached view.
            owner.rightArrow = (ImageView) owner.indicator.getTabView(1).findViewById(R.id.iv_label_canchoose_flag);
        }
        if (index == 1) {
            owner.rightArrow.setVisibility(View.VISIBLE);
        } else {
            owner.rightArrow.setVisibility(View.INVISIBLE);
        }


        //初始化标签id为19的标签位置
        if (owner.selectedIndex == -1) {
            // While selectedIndex is still -1, the label-19 tab is found only when that tab itself
            // is selected; any other selection leaves selectedIndex unset.
            int classLabelIndex= ((Label) owner.labels.get(index)).getLabel_id();
            if (classLabelIndex == 19) {
                owner.selectedIndex = index;
                if (null == owner.leftArrow) {
                    owner.leftArrow = (ImageView) owner.indicator.getTabView(owner.selectedIndex).findViewById(R.id.iv_label_canchoose_flag);
                }
                owner.leftArrow.setVisibility(View.VISIBLE);
            }
        } else {

            if (null == owner.leftArrow) {
                owner.leftArrow = (ImageView) owner.indicator.getTabView(owner.selectedIndex).findViewById(R.id.iv_label_canchoose_flag);
            }

            if (index == owner.selectedIndex) {
                owner.leftArrow.setVisibility(View.VISIBLE);
            } else {
                owner.leftArrow.setVisibility(View.INVISIBLE);
            }
        }

        // On tab 0 the button shrinks horizontally from 1 to 0 over 200 ms; the listener given
        // this object runs when the animation ends.
        if (index == 0 && owner.postButton.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(owner.postButton, "scaleX", new float[]{1f, 0f}).setDuration(200L);
            animator.addListener(new HideOnAnimationEndListener(this));
            animator.start();
        } else if (index != 0 && owner.postButton.getVisibility() == View.INVISIBLE) {
            ObjectAnimator.ofFloat(owner.postButton, "scaleX", new float[]{0f, 1f}).setDuration(200L).start();
            // The button is made visible at once so the grow from 0 to 1 can be seen; the
            // visibility checks stop repeated selections from restarting either animation.
            owner.postButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onPageClicked(int index) {
        //点击的是第1个标签，则在其位置弹出选择窗口
        if (index == 1) {
            View labelView = owner.indicator.getTabView(1);
            int[] location = new int[2];
            labelView.getLocationInWindow(location);
            // The popup is anchored at tab 1's window coordinates; because this branch is tested
            // first, it wins if selectedIndex is also 1.
            owner.showPopupWindow(location[0], location[1]);

        } else if (index == owner.selectedIndex) {
            //点击的是标签id为19的标签，则跳转到选择区域界面
            Intent intent = new Intent(owner.getActivity(), ChooseRegionActivity.class);
            owner.startActivityForResult(intent, 2);
            LoginNavigator.overrideTransition(owner.getActivity(), 1);
        }
    }
}
