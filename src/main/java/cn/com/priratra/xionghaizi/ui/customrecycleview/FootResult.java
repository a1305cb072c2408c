package cn.com.priratra.xionghaizi.ui.customrecycleview;

import java.io.Serializable;

/**
 * A footer row's state: a code the adapter binds by (e.g. 1 loading, 2 failed, 3 finished) and an
 * optional message.
 */
public class FootResult implements Serializable {
    private int code;
    private String msg;

    public FootResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
