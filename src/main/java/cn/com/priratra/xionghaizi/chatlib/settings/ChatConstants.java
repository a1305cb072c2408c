/*
 * An empty final class that declares no members.
 */
package cn.com.priratra.xionghaizi.chatlib.settings;

public final class ChatConstants {
}
