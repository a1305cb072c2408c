/*
 * Opens a tapped post. Types other than 2 go to the detail screen with request code 123. Type 2
 * reopens the post in a composer with request code 124, using the vote composer when the topic tag
 * is 2. Both activities are started through the parent fragment, so their results return to that
 * fragment rather than to this list.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.activity.vote.PostVoteActivity;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.Serializable;

final class PostItemClickListener implements AdapterView.OnItemClickListener {

    final PostListFragment owner;

    PostItemClickListener(PostListFragment mPostListFragment4) {
        this.owner = mPostListFragment4;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come first in the ListView, so the header count is subtracted; with the
        // calendar header present, a tap at position 3 selects dataList item 2.
        owner.currentPosition = (position - owner.listView.getHeaderViewsCount());

        if (owner.type != 2) {

            Intent intent = new Intent(owner.getActivity(), PostDetailActivity.class);
            intent.putExtra("post", (Serializable) owner.dataList.get(position - owner.listView.getHeaderViewsCount()));
            intent.putExtra("isFromComment", false);
            intent.putExtra("type", owner.type);
            // The visitor flag is passed on so the detail screen runs in the same mode as the
            // list.
            intent.putExtra("isVisit", owner.visitMode);
            owner.getParentFragment().startActivityForResult(intent, 123);
            LoginNavigator.overrideTransition(owner.getParentFragment().getActivity(), 1);

        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", owner.type);
            bundle.putSerializable("post", (Serializable) owner.dataList.get(position - owner.listView.getHeaderViewsCount()));
            // The composer restores a draft's label and topic only when told its from_type.
            bundle.putInt("from_type", ((Post) owner.dataList.get(position - owner.listView.getHeaderViewsCount())).getFromtype());

            //投票类型
            Intent intent = null;
            // A topic tag of 2 picks the vote composer; any other tag opens the plain composer.
            if (((Post) owner.dataList.get(position - owner.listView.getHeaderViewsCount())).getTopic_tag() == 2) {
                intent = new Intent(owner.getActivity(), PostVoteActivity.class);

            } else {
                intent = new Intent(owner.getActivity(), PostActivity.class);
            }

            intent.putExtras(bundle);
            owner.getParentFragment().startActivityForResult(intent, 124);
            LoginNavigator.overrideTransition(owner.getParentFragment().getActivity(), 1);
        }

    }
}
