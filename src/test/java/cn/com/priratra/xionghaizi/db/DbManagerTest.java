/*
 * Exercises DbManager's SQLite cache through its static save and find methods, with open() calling
 * getInstance before each test. Posts are checked for their nested images, voice, video and user,
 * for paging back by createtime, for scoping by class, and for updating in place when saved again.
 * Labels are checked to stay unique per id within each label type, and contact groups are checked
 * against the school of the account set on MyApplication. Test data is parsed with Gson from
 * lenient JSON, so nested objects fill in the same way as a parsed reply.
 */
package cn.com.priratra.xionghaizi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The local cache the feeds, labels and the address book read when offline. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Before
    public void open() {
        // Runs before every test so that the static DbManager calls below follow it; the returned
        // instance is not kept.
        DbManager.getInstance();
    }

    private static Post post(long topicId, String createtime) {
        // Lenient Gson JSON with unquoted keys and single quotes; the content is "c" plus the id,
        // so 9001 gives "c9001", and every post gets two images, one voice, one video and the same
        // user.
        return new Gson().fromJson("{topic_id:" + topicId + ",content:'c" + topicId + "',createtime:'" + createtime
                + "',imagelist:[{image:'a.jpg'},{image:'b.jpg'}],voicelist:{voice_url:'v.spx'},"
                + "videolist:{video_url:'m.mp4'},user:{account_id:5,nick_name:'Lin'}}", Post.class);
    }

    @Test
    public void postsComeBackWithTheirMediaAndPageByDate() {
        // Both posts are saved in one call under the same trailing arguments, and the first in the
        // list has the later createtime.
        DbManager.savePosts(Arrays.asList(post(9001, "2026-12-02 10:00"), post(9002, "2026-12-01 10:00")),
                "2", 0, "class-a", "s1");

        // An empty first argument sets no createtime bound; the newer post 9001 comes back at
        // index 0, so results are newest first.
        List<Post> newest = DbManager.findPosts("", false, 2, 0, "class-a", "s1");
        assertEquals(2, newest.size());
        Post first = newest.get(0);
        assertEquals(9001, first.getTopic_id());
        assertEquals(2, first.getImagelist().size());
        assertEquals("v.spx", first.getVoicelist().getVoice_url());
        assertEquals("m.mp4", first.getVideolist().getVideo_url());
        assertEquals("Lin", first.getUser().getNick_name());

        // Passing the newer post's own createtime as the bound returns only the older post, so the
        // bound excludes the given time and the next page goes back in time.
        List<Post> older = DbManager.findPosts("2026-12-02 10:00", false, 2, 0, "class-a", "s1");
        assertEquals(1, older.size());
        assertEquals(9002, older.get(0).getTopic_id());
        // The same numbers and school with another class string find nothing, so saved rows are
        // scoped by that argument.
        assertEquals(0, DbManager.findPosts("", false, 2, 0, "class-b", "s1").size());
    }

    @Test
    public void savingAPostAgainUpdatesItsRow() {
        Post post = post(9100, "2026-12-03 08:00");
        DbManager.savePost(post, "3", 1, "class-c", "s1");
        // A separate object with the same topic id and createtime, which differs only in content
        // after the next line.
        Post edited = post(9100, "2026-12-03 08:00");
        edited.setContent("edited");
        DbManager.savePost(edited, "3", 1, "class-c", "s1");

        List<Post> found = DbManager.findPosts("", false, 3, 1, "class-c", "s1");
        assertEquals(1, found.size());
        assertEquals("edited", found.get(0).getContent());
        // The id of the first saved object matches the row found after the second save, so saving
        // by the same topic id reuses the row instead of adding one.
        assertEquals(post.getId(), found.get(0).getId());
    }

    @Test
    public void labelsAreKeptOncePerType() throws Exception {
        Label label = new Gson().fromJson("{label_id:77,label_name:'Art'}", Label.class);
        DbManager.saveLabels(Collections.singletonList(label), 0);
        Label renamed = new Gson().fromJson("{label_id:77,label_name:'Arts'}", Label.class);
        // Same label id and same type 0 with a new name; the type 1 save on the next line uses the
        // first name again.
        DbManager.saveLabels(Collections.singletonList(renamed), 0);
        DbManager.saveLabels(Collections.singletonList(new Gson().fromJson("{label_id:77,label_name:'Art'}", Label.class)), 1);

        // Queries DbUtils directly by the column names label_id and labelType to see raw rows
        // rather than a DbManager view.
        List<Label> kindergarten = DbManager.getDbUtils().findAll(Selector.from(Label.class).where("label_id", "=", 77).and("labelType", "=", 0));
        assertEquals(1, kindergarten.size());
        // One row at type 0 holding the later name shows a re-save replaces within a type, while
        // type 1 still gets its own row for the same id.
        assertEquals("Arts", kindergarten.get(0).getLabel_name());
        assertEquals(1, DbManager.getDbUtils().findAll(Selector.from(Label.class).where("label_id", "=", 77).and("labelType", "=", 1)).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactGroupsAreListedForTheAccountsSchool() {
        // getContactGroups reads the signed-in account from MyApplication, so a teacher at school
        // s7 is set first.
        Account account = new Gson().fromJson("{account_id:3,user_type:'teacher',userSchool:{school_id:'s7'}}", Account.class);
        MyApplication.getInstance().setAccount(account);
        PhoneAddr mum = new Gson().fromJson("{account_id:31,nick_name:'Mum'}", PhoneAddr.class);
        PhoneAddr dad = new Gson().fromJson("{account_id:32,nick_name:'Dad'}", PhoneAddr.class);
        // Group keys are the school id and the number joined by an underscore, so "s7" with 4 is
        // read back below as "s7_4".
        DbManager.saveContacts(Arrays.asList(mum, dad), "s7", 4, "Class 1");
        // A null member list still registers the group, which comes back as "s7_1" with an empty
        // list.
        DbManager.saveContacts(null, "s7", 1, "Admin");

        Object[] groups = DbManager.getContactGroups();
        // Index 0 holds the ordered list of group types and index 1 the map from group key to
        // members.
        List<ContactType> types = (List<ContactType>) groups[0];
        Map<String, List<PhoneAddr>> members = (Map<String, List<PhoneAddr>>) groups[1];
        assertEquals("老师组", types.get(0).getName());
        assertEquals(2, members.get("s7_4").size());
        assertEquals(0, members.get("s7_1").size());

        MyApplication.getInstance().setAccount(null);
        MyApplication.getInstance().setAccount(new Gson().fromJson("{account_id:4,userSchool:{school_id:'s8'}}", Account.class));
        // For an account at school s8, where nothing was saved, the result is null rather than
        // empty lists.
        assertNull(DbManager.getContactGroups());
    }
}
