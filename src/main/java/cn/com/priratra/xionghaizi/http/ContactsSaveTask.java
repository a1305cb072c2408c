/*
 * A background thread that replaces the stored contacts with a fresh server copy. It first deletes
 * every ContactType row and every PhoneAddr row whose user_from_type is "1". It then saves admins
 * under group -2, teachers under -1, and each class under its id and name, all tagged with the
 * current school id. A failed delete is only logged, and saving still goes ahead.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Contact;
import cn.com.priratra.xionghaizi.entity.ContactCatagory;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

final class ContactsSaveTask extends Thread {
    
    private ContactsCallback handler;
    
    private ContactCatagory contacts;
    
    ContactsSaveTask(ContactsCallback handler,
            ContactCatagory contacts) {
        super();
        this.handler = handler;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        long timestamp = System.currentTimeMillis();
        try {
            // drop the stored categories and school contacts before saving the new ones
            DbManager.getInstance().getDbUtils().delete(ContactType.class, null);
            // Only PhoneAddr rows with user_from_type "1" are cleared, so rows with other values
            // survive the refresh.
            DbManager.getInstance().getDbUtils().delete(PhoneAddr.class, WhereBuilder.b("user_from_type", "=", "1"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Admins and teachers take fixed group ids -2 and -1 and an empty class name, in the same
        // scheme as the keys ContactsCallback builds.
        DbManager.getInstance().saveContacts(contacts.getListAdmin(), MyApplication.getInstance().getSchoolId(), -2, "");
        DbManager.getInstance().saveContacts(contacts.getListTeacher(), MyApplication.getInstance().getSchoolId(), -1, "");
        List<Contact> list = contacts.getListUser();
        // A null class list stores only the admin and teacher groups.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                DbManager.getInstance().saveContacts(list.get(i).getUser_list(), MyApplication.getInstance().getSchoolId(), 
                        list.get(i).getClass_id(), list.get(i).getClass_name());
            }
        }
    }
}
