/*
 * Adds findID and type to BaseEntity; both are protected, so subclasses such as BabyAuth can read
 * them directly.
 */
package cn.com.priratra.xionghaizi.entity;

public class BaseChildEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    protected long findID;
    protected String type;

    public long getFindID() {
        return this.findID;
    }

    public String getType() {
        return this.type;
    }

    public void setFindID(long findID) {
        this.findID = findID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
