/*
 * Sorts the Pairs built in loadConversations by their Long time in descending order, so newer
 * conversations come first. Both arguments must be Pairs whose first value is a non-null Long.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

import android.util.Pair;

import java.util.Comparator;

final class ConversationTimeComparator implements Comparator {
    final ConversationListFragment fragment;

    ConversationTimeComparator(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Pair o_lhs = (Pair) lhs;
        Pair o_rhs = (Pair) rhs;

        // 比较时间
        if (((Long) o_lhs.first).longValue() == ((Long) o_rhs.first).longValue()) {
            return 0;
        } else {
            // A larger time sorts first. Example: lhs 100 and rhs 200 return 1, placing rhs before
            // lhs.
            return (Long) o_rhs.first > (Long) o_lhs.first ? 1 : -1;
        }

    }
}
