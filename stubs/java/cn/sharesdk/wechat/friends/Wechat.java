// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: only its platform name, used with ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
