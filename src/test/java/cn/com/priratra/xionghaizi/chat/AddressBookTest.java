/*
 * Tests the address book as a parent reaches it: ChatScreens.start signs in and waits for the chat
 * user, and openAddressBook goes through the mine page and waits until groups are listed. The
 * tests check the order of the groups and their contacts, fetching the groups when none are
 * stored, and saving a contact's remark.
 */
package cn.com.priratra.xionghaizi.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.ContactType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The address book (PhoneAddrActivity → PhoneAddrFragment) and the remark of a contact, from the mine page. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /** A parent's book: the school's admins and teachers, and the parents of his own class only. */
    @Test
    public void theAddressBookListsTheSchoolsGroupsAndTheirContacts() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");

            Activity book = ChatScreens.openAddressBook(app, main);

            ExpandableListView groups = ChatScreens.groups(book);
            String school = MyApplication.getInstance().getSchoolId();
            // The first four groups are compared by type in this order: two "show" groups wrap the
            // school's two entries, built from the school id as "<id>_-2" and "<id>_-1".
            String[] types = {"show", school + "_-2", school + "_-1", "show"};
            for (int i = 0; i < types.length; i++) {
                assertEquals(types[i], ((ContactType) groups.getExpandableListAdapter().getGroup(i)).getType());
            }
            // ChatScreens.row waits until a row with this exact line is shown, so the loop fails
            // the test if the group never appears.
            for (String group : new String[]{"小一班"}) {
                ChatScreens.row(groups, group);
            }
            // The parent's own class row includes the line "2", while "中二班", another class, is not
            // listed.
            assertTrue(ChatScreens.texts(ChatScreens.row(groups, "小一班")).contains("2"));
            assertFalse(ChatScreens.texts(groups).contains("中二班"));
            ChatScreens.tap(groups, "小一班");
            ChatScreens.row(groups, "小明爸爸");
        }
    }

    @Test
    public void withNoGroupsStoredTheAddressBookFetchesThemAndStoresThem() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // Every stored ContactType is deleted before the book opens; the book must then still
            // list "小一班" and leave groups stored again.
            DbManager.getDbUtils().delete(ContactType.class, null);

            Activity book = ChatScreens.openAddressBook(app, main);

            ChatScreens.row(ChatScreens.groups(book), "小一班");
            AppHarness.idleUntil(() -> DbManager.getContactGroups() != null);
        }
    }

    @Test
    public void aRemarkIsSavedAndShownInTheAddressBook() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            Activity book = ChatScreens.openAddressBook(app, main);
            ExpandableListView groups = ChatScreens.groups(book);
            // Group 1 is tapped by its position because it has no name; after that the contact
            // "李园长" shows.
            ChatScreens.tapGroup(groups, 1);
            View row = ChatScreens.row(groups, "李园长");
            // The long-click listener is called directly. The menu's list fills only after layout,
            // so the test waits for its two items and then clicks the second, which opens the
            // remark screen.
            groups.getOnItemLongClickListener().onItemLongClick(groups, row, groups.getPositionForView(row), 0);
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = menu.getListView();
            AppHarness.idleUntil(() -> items.getChildCount() == 2);
            items.performItemClick(items.getChildAt(1), 1, 1);
            Activity remark = app.next(book);
            assertEquals("修改备注", ((android.widget.TextView) remark.findViewById(R.id.common_title)).getText().toString());

            ((EditText) remark.findViewById(R.id.et_update_name)).setText("园长");
            // Saving with common_right shows "备注成功" and finishes the screen. The new name then
            // shows in the book and is stored as the alias of user 5301.
            remark.findViewById(R.id.common_right).performClick();

            ChatScreens.toast("备注成功");
            AppHarness.idleUntil(remark::isFinishing);
            ChatScreens.row(groups, "园长");
            assertEquals("园长", DbManager.findPhoneAddr("5301").getAlias_nick_name());
        }
    }
}
