// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the stored authorization of a platform.
// Nothing is ever authorized here, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void clear() {
        userId = null;
        userName = null;
    }
}
