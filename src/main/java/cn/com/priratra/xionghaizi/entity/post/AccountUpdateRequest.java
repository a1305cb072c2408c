/*
 * Carries an account id with a new baby name and nickname for an account update; the setters
 * assign values as given, with no checks.
 */
package cn.com.priratra.xionghaizi.entity.post;

/**
 * 修改信息
 */
public class AccountUpdateRequest {
    private long account_id;
    private String baby_name;
    private String nick_name;

    public long getAccount_id() {
        return account_id;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
