/*
 * Checks that ApiClient.saveLoginData writes the account from a login reply to the database and
 * that MyApplication's getters read it back once the in-memory copy is dropped. Parent and teacher
 * replies are compared for school, class and baby-auth fields. A database trigger forces a later
 * save to fail, to show that the earlier account is still what gets read back.
 */
package cn.com.priratra.xionghaizi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.LoginResponse;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in account as the login callbacks store it and the app reads it back. */
@RunWith(RobolectricTestRunner.class)
public class SignedInAccountTest {

    private static LoginResponse login(String json) {
        // Lenient Gson parsing, so the JSON below can use unquoted keys and single quotes.
        return new Gson().fromJson(json, LoginResponse.class);
    }

    /**
     * A parent reply carrying a school, a class and a baby auth with isAuth 1, which is read back
     * as an auth id of 7 and as baby-authed.
     */
    private static final String PARENT = "{code:0,msg:'',data:{account_id:42,user_type:'patriarch',nick_name:'Lin',"
            + "userSchool:{school_id:'s1',school_name:'Sunshine',class_id:'c1',class_name:'Class 1'},"
            + "babyauth:{auth_id:7,isAuth:1}}}";

    /** Drops the in-memory copy, as a restart does, so the next read comes from the database. */
    private static MyApplication restart() {
        MyApplication app = MyApplication.getInstance();
        app.account = null;
        app.accountLookupEnabled = true;
        return app;
    }

    @Test
    public void parentAccountIsReadBackAfterRestartAndDroppedOnLogout() {
        ApiClient.saveLoginData(login(PARENT));

        MyApplication app = restart();
        Account account = app.getAccount();
        assertEquals(42, account.getAccount_id());
        assertEquals("s1", app.getSchoolId());
        assertEquals("Sunshine", app.getSchoolName());
        assertEquals("c1", app.getClassId());
        assertEquals(7, app.getAuthId());
        assertTrue(app.isBabyAuth());
        assertFalse(app.isTeacher(false));

        app.setAccount(null);
        // setAccount(null) clears the field itself, and the getters then fall back to -1 and an
        // empty school name instead of failing.
        assertNull(app.account);
        assertEquals(-1, app.getAccountId());
        assertEquals("", app.getSchoolName());
    }

    @Test
    public void teacherAccountHasNoBabyAuth() {
        // The teacher reply also carries babyauth, yet the assertions below show it is not exposed
        // for a teacher.
        ApiClient.saveLoginData(login("{code:0,data:{account_id:9,user_type:'teacher',"
                + "userSchool:{school_id:'s2',school_name:'Hill',class_id:'c5'},babyauth:{auth_id:3,isAuth:1}}}"));

        MyApplication app = restart();
        assertTrue(app.isTeacher(false));
        // The same teacher account gives opposite answers for the two flag values.
        assertFalse(app.isTeacher(true));
        assertEquals("s2", app.getSchoolId());
        // The reply had auth_id 3, but a teacher reads back -1.
        assertEquals(-1, app.getAuthId());
        assertFalse(app.isBabyAuth());
    }

    @Test
    public void failedSaveKeepsThePreviousAccount() throws Exception {
        ApiClient.saveLoginData(login(PARENT));
        // a trigger that refuses the new account makes the save fail inside the transaction
        String table = com.lidroid.xutils.db.table.TableUtils.getTableName(Account.class);
        DbManager.getInstance();
        // Aborts any insert with account_id of 100 or more: the stored 42 is below the limit and
        // the 500 that follows is refused.
        DbManager.getDbUtils().execNonQuery("CREATE TRIGGER refuse_account BEFORE INSERT ON " + table
                + " WHEN NEW.account_id >= 100 BEGIN SELECT RAISE(ABORT, 'refused'); END");

        try {
            ApiClient.saveLoginData(login("{code:0,data:{account_id:500,user_type:'teacher',userSchool:{school_id:'s9'}}}"));

            MyApplication app = restart();
            // Account 42 is still read back after the refused insert, so the failed save did not
            // leave the earlier row removed.
            assertEquals(42, app.getAccountId());
            assertEquals("s1", app.getSchoolId());
        } finally {
            // Dropped in finally so the trigger is removed even when an assertion fails.
            DbManager.getDbUtils().execNonQuery("DROP TRIGGER refuse_account");
        }
    }
}
