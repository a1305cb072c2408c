package cn.com.priratra.xionghaizi.chatlib.data;

/**
 * The chat contacts' cache. Holds nothing itself: the contacts are kept by
 * chatlib.db.ChatDataManager.
 */
public class ContactCache {
}
