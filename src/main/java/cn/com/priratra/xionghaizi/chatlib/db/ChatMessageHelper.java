package cn.com.priratra.xionghaizi.chatlib.db;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * Local records that go with chat conversations.
 */
public final class ChatMessageHelper {
    private static ChatMessageHelper instance;

    private ChatMessageHelper() {
    }

    public static synchronized ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }
        return instance;
    }

    /**
     * Drops the recent-contact entry kept for a chat partner (the single PhoneAddr entry saved
     * from chat messages, user_from_type 2). Contacts loaded from the school (type 1) stay.
     */
    public void deleteConversationRecent(String username) {
        try {
            DbManager.getDbUtils().delete(PhoneAddr.class,
                    WhereBuilder.b("account_id", "=", username).and("user_from_type", "=", 2));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
