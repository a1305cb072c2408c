// Stand-in for Umeng update's com.umeng.update.UpdateStatus: the result codes of an update check.
package com.umeng.update;

public class UpdateStatus {
    /** No newer version. */
    public static final int No = 1;
}
