/*
 * Builds each row's swipe menu for the conversation list. The menu holds one delete item with a
 * solid color background, the ic_delete icon and a width of 90 passed through DensityUtil.dipToPx.
 * Because there is only this item, the menu index passed to the click listener always refers to
 * delete.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.ui.swipmenulist.SwipeMenu;
import cn.com.priratra.xionghaizi.ui.swipmenulist.SwipeMenuCreator;
import cn.com.priratra.xionghaizi.ui.swipmenulist.SwipeMenuItem;
import cn.com.priratra.xionghaizi.util.DensityUtil;

final class ConversationMenuCreator implements SwipeMenuCreator {
    final ConversationListFragment fragment;

    ConversationMenuCreator(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                fragment.getActivity());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        deleteItem.setWidth(DensityUtil.dipToPx(fragment.getActivity(), 90.0F));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);

    }

}
