package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

final class HideOnAnimationEndListener implements com.b.a.a_2.a_3 {
    final LabelPageListener owner;
    HideOnAnimationEndListener(LabelPageListener labelPageListener) {
        owner = labelPageListener;
    }

    public final void onAnimationCancel(com.b.a.a_2 animator) {}

    /**
     * INVISIBLE keeps the button's layout space. A cancelled animation leaves it visible.
     */
    public final void onAnimationEnd(com.b.a.a_2 animator) {
        owner.owner.postButton.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(com.b.a.a_2 animator) {}

    public final void onAnimationStart(com.b.a.a_2 animator) {}
}
