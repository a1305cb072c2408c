/*
 * Posted to the UI thread by the fragment's onEvent. Its run only calls refreshConversations,
 * which posts ConversationRefresher in turn.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

final class ConversationReloader implements Runnable {
    final ConversationListFragment fragment;

    ConversationReloader(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refreshConversations();
    }
}
