/*
 * Holds three int values about a vote notification; Post keeps one as a transient field beside its
 * persisted informStr. The class is Serializable and only assigns values in its setters, with no
 * checks.
 */
package cn.com.priratra.xionghaizi.entity.post;

import java.io.Serializable;

public class VoteNofity implements Serializable {
    private int isAccept;
    private int acceptNotify;
    private int notNotify;

    public int getAcceptNotify() {
        return acceptNotify;
    }

    public int getIsAccept() {
        return isAccept;
    }

    public int getNotNotify() {
        return notNotify;
    }

    public void setAcceptNotify(int acceptNotify) {
        this.acceptNotify = acceptNotify;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public void setNotNotify(int notNotify) {
        this.notNotify = notNotify;
    }
}
