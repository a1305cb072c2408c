/*
 * Runs on the UI thread, posted by refreshConversations. It updates MainActivity's chat and home
 * badges from the unread counts. It then reloads conversations into the fragment's shared list and
 * notifies the adapter.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

import cn.com.priratra.xionghaizi.activity.MainActivity;

final class ConversationRefresher implements Runnable {
    final ConversationListFragment fragment;

    ConversationRefresher(ConversationListFragment convList) {
        this.fragment = convList;
    }

    @Override
    public final void run() {

        if (fragment.getActivity() instanceof MainActivity)
            ((MainActivity) fragment.getActivity()).updateBadges(MainActivity.getUnreadChatCount() > 0,
                MainActivity.getUnreadHomeBookCount() > 0);

        // Clears and refills in place because the adapter holds this same list instance. Replacing
        // the list would leave the adapter showing old data.
        fragment.conversations.clear();
        fragment.conversations.addAll(fragment.loadConversations());
        // The adapter is null when onActivityCreated skipped setup.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        // The empty-state header is only removed here and never added back, even if the list later
        // becomes empty.
        if (fragment.conversations.size() > 0) {
            fragment.listView.removeHeaderView(fragment.emptyView);
        }
    }
}
