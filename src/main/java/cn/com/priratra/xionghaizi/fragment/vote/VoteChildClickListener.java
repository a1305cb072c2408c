/*
 * Handles a tap on a voter row in the vote statistics list. It looks up that voter through the
 * owning fragment's adapter. Unless the voter is the signed-in account, it opens a one-to-one chat
 * screen and passes the voter's names, id and icon as extras. Tapping one's own row shows a toast
 * and reports the click as not handled.
 */
package cn.com.priratra.xionghaizi.fragment.vote;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.entity.VoteUser;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class VoteChildClickListener implements ExpandableListView.OnChildClickListener {

    /**
     * Gives access to the adapter that maps group and child positions to voters, and to the
     * activity used to start the chat.
     */
    final VoteStatisticsFragment fragment;

    VoteChildClickListener(VoteStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        final VoteUser.UserEntity userEntity =
                fragment.adapter.getUserEntity(groupPosition, childPosition);
        // Compares account ids so the current user cannot open a chat with themselves. Only the
        // chat branch returns true.
        if (MyApplication.getInstance().getAccountId() != userEntity.getUser_id())
        {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            intent.putExtra("isFromContacts", false);
            intent.putExtra("chatType", 1);
            intent.putExtra("title", userEntity.getNick_name());
            intent.putExtra("title_remark", userEntity.getAlias_nick_name());
            // The numeric id travels as a string built by concatenation, so 42 becomes "42".
            intent.putExtra("userId", userEntity.getUser_id() + "");
            intent.putExtra("userIcon", userEntity.getAccount_icon());
            fragment.startActivity(intent);
            // Runs after startActivity so the transition override applies to the chat screen that
            // was just launched.
            LoginNavigator.overrideTransition(fragment.getActivity(), 1);
            return true;
        }else {
            ToastHelper.showToast("不能给自己发私信");
        }

        return false;
    }

}
