/*
 * Keeps the signed-in account in memory, loading it from the local database on demand, and starts
 * the share, push, location and chat libraries when the app is created. getAccount reads the first
 * stored Account and attaches its School and, for patriarch users, its BabyAuth. The
 * accountLookupEnabled flag says whether another lookup is worthwhile, so an empty table is not
 * queried again until setAccount re-enables lookups. The field getters use the cached account
 * first and otherwise call getAccount once. setAccount also turns push on or off to match sign-in.
 */
package cn.com.priratra.xionghaizi;

import android.app.NotificationManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.BabyAuth;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.fragment.dialog.LiveVideoFragment;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.exception.DbException;

public class MyApplication extends MultiDexApplication {

    /**
     * Cached account; null means not loaded yet or signed out.
     */
    public Account account;
    /**
     * When false, the getters skip the database. getAccount sets it from whether a row was found,
     * and setAccount from whether the new account has a positive id.
     */
    public boolean accountLookupEnabled = true;

    private static MyApplication instance = null;
    public LocationClient locationClient;
    public LocationLogger locationLogger;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Queries only when nothing is cached and lookups are enabled. A DbException is printed and
     * handled like an empty table, which turns lookups off. The School is always fetched by
     * account id; BabyAuth is fetched only for user type patriarch.
     */
    public final synchronized Account getAccount() {
        if(this.account == null && this.accountLookupEnabled) {
            try {
                this.account = DbManager.getInstance().getDbUtils().findFirst(Account.class);
            } catch (DbException ex) {
                ex.printStackTrace();
            }

            if(this.account == null) {
                this.accountLookupEnabled = false;
            } else {
                this.accountLookupEnabled = true;
                School school = DbManager.getInstance().findChildEntity(School.class, this.account.getAccount_id());
                this.account.setUserSchool(school);
                if("patriarch".equals(this.account.getUser_type())) {
                    BabyAuth babyAuth = DbManager.getInstance().findChildEntity(BabyAuth.class, this.account.getAccount_id());
                    this.account.setBabyauth(babyAuth);
                }
            }
        }

        return this.account;
    }

    /**
     * Swapping one non-null account for another changes only the object and leaves push alone.
     * Otherwise, a new account with id above 0 turns lookups on, resumes push and registers the
     * alias. Null, or an id of 0 or below, turns lookups off, clears the live video device list,
     * stops push and cancels all notifications.
     */
    public final synchronized void setAccount(Account newAccount) {
        if(this.account != null && newAccount != null) {
            this.account = newAccount;
        } else {
            this.account = newAccount;
            if(newAccount != null && newAccount.getAccount_id() > 0L) {
                this.accountLookupEnabled = true;
                JPushInterface.resumePush(getApplicationContext());
                // The alias is the id as decimal text, so id 42 becomes "42"; AliasCallback stops
                // push if registration fails.
                JPushInterface.setAlias(this, this.account.getAccount_id() + "", new AliasCallback(this));
            } else {
                this.accountLookupEnabled = false;
                LiveVideoFragment.deviceList = null;
                JPushInterface.stopPush(getApplicationContext());
                ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            }
        }
    }

    /**
     * Passing force true returns false without looking at the account. Otherwise it checks for
     * user type teacher and loads the account first if needed. Unlike getAccount, this method is
     * not synchronized.
     */
    public final boolean isTeacher(boolean force) {
        boolean teacher = false;
        if(!force) {
            if(this.account != null) {
                teacher = "teacher".equals(this.account.getUser_type());
            } else if(this.accountLookupEnabled) {
                this.getAccount();
                if(this.account != null) {
                    teacher = "teacher".equals(this.account.getUser_type());
                }
            }
        }

        return teacher;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support so classes in secondary dex files can load once the base
        // context is attached.
        MultiDex.install(this);
    }

    /**
     * Returns -1 when no account is cached and none can be loaded.
     */
    public final synchronized long getAccountId() {
        long id = -1L;
        if(this.account != null) {
            id = this.account.getAccount_id();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null) {
                id = this.account.getAccount_id();
            }
        }

        return id;
    }

    public final String getUserType() {
        String userType = null;
        if(this.account != null) {
            userType = this.account.getUser_type();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null) {
                userType = this.account.getUser_type();
            }
        }

        return userType;
    }

    /**
     * If the cached account has no School, the fallback getAccount call can't add one, because
     * getAccount returns early while an account is cached, so the result stays null.
     */
    public final String getSchoolId() {
        String schoolId = null;
        if(this.account != null && this.account.getUserSchool() != null) {
            schoolId = this.account.getUserSchool().getSchool_id();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null && this.account.getUserSchool() != null) {
                schoolId = this.account.getUserSchool().getSchool_id();
            }
        }

        return schoolId;
    }

    /**
     * Returns -1 unless a BabyAuth is attached; as with the school, a cached account without one
     * stays without it.
     */
    public final long getAuthId() {
        long authId = -1L;
        if(this.account != null && this.account.getBabyauth() != null) {
            authId = this.account.getBabyauth().getAuth_id();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null && this.account.getBabyauth() != null) {
                authId = this.account.getBabyauth().getAuth_id();
            }
        }

        return authId;
    }

    /**
     * Starts true but returns true only when a BabyAuth is present with isAuth equal to 1; every
     * path without a loaded BabyAuth ends false.
     */
    public final boolean isBabyAuth() {
        boolean authorized = true;
        if(this.account != null && this.account.getBabyauth() != null) {
            if(this.account.getBabyauth().getIsAuth() != 1) {
                authorized = false;
            }
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null && this.account.getBabyauth() != null) {
                if(this.account.getBabyauth().getIsAuth() != 1) {
                    authorized = false;
                }
            } else {
                authorized = false;
            }
        } else {
            authorized = false;
        }

        return authorized;
    }

    /**
     * Returns an empty string rather than null when no school is available, unlike getSchoolId and
     * getClassId.
     */
    public final String getSchoolName() {
        String schoolName;
        if(this.account != null && this.account.getUserSchool() != null) {
            schoolName = this.account.getUserSchool().getSchool_name();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null && this.account.getUserSchool() != null) {
                schoolName = this.account.getUserSchool().getSchool_name();
            } else {
                schoolName = "";
            }
        } else {
            schoolName = "";
        }

        return schoolName;
    }

    public final String getClassName() {
        String className;
        if(this.account != null && this.account.getUserSchool() != null) {
            className = this.account.getUserSchool().getClass_name();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null && this.account.getUserSchool() != null) {
                className = this.account.getUserSchool().getClass_name();
            } else {
                className = "";
            }
        } else {
            className = "";
        }

        return className;
    }

    public final String getAccountIcon() {
        String icon = null;
        if(this.account != null) {
            icon = this.account.getAccount_icon();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null) {
                icon = this.account.getAccount_icon();
            }
        }

        return icon;
    }

    public final String getClassId() {
        String classId = null;
        if(this.account != null && this.account.getUserSchool() != null) {
            classId = this.account.getUserSchool().getClass_id();
        } else if(this.accountLookupEnabled) {
            this.getAccount();
            if(this.account != null && this.account.getUserSchool() != null) {
                classId = this.account.getUserSchool().getClass_id();
            }
        }

        return classId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns this from here on, before any of the libraries below are
        // initialised.
        instance = this;
        ShareSDK.initSDK(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // The location client and listener are created here but not registered or started in this
        // method.
        this.locationClient = new LocationClient(this.getApplicationContext());
        this.locationLogger = new LocationLogger();
        ChatHelper.getInstance().init(instance);
    }


    /**
     * Logs each location fix as multi-line text with time, type code, coordinates and radius. Type
     * 61 adds speed, satellite count and address, and type 161 adds address and operators.
     */
    public final class LocationLogger implements BDLocationListener {

        @Override
        public final void onReceiveLocation(BDLocation location) {
            StringBuffer buffer = new StringBuffer(256);
            buffer.append("time : ");
            buffer.append(location.getTime());
            buffer.append("\nerror code : ");
            buffer.append(location.getLocType());
            buffer.append("\nlatitude : ");
            buffer.append(location.getLatitude());
            buffer.append("\nlontitude : ");
            buffer.append(location.getLongitude());
            buffer.append("\nradius : ");
            buffer.append(location.getRadius());
            if(location.getLocType() == 61) {
                buffer.append("\nspeed : ");
                buffer.append(location.getSpeed());
                buffer.append("\nsatellite : ");
                buffer.append(location.getSatelliteNumber());
                buffer.append("\ndirection : ");
                buffer.append("\naddr : ");
                buffer.append(location.getAddrStr());
                buffer.append(location.getDirection());
            } else if(location.getLocType() == 161) {
                buffer.append("\naddr : ");
                buffer.append(location.getAddrStr());
                buffer.append("\noperationers : ");
                buffer.append(location.getOperators());
            }

            Log.i("BaiduLocationApiDem", buffer.toString());
        }
    }
}
