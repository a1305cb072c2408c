/*
 * Keeps a local SQLite cache, opened through the xUtils DbUtils helper, holding labels, ads,
 * contacts, classes, posts and home books. Every method reads the static dbUtils field, which only
 * the private constructor assigns, so getInstance must run once before any other method is called;
 * until then dbUtils is null. A post is stored as a parent row plus child rows (voice, video, user
 * and images) that point back to it through a findID column equal to the post's topic_id. Saving a
 * post replaces its children, and findPosts attaches them again. Multi-step writes are bracketed
 * by beginTransaction and endTransaction, so work not marked successful is discarded.
 */
package cn.com.priratra.xionghaizi.db;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.entity.AD;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.BabyAuth;
import cn.com.priratra.xionghaizi.entity.BaseChildEntity;
import cn.com.priratra.xionghaizi.entity.BaseEntity;
import cn.com.priratra.xionghaizi.entity.Classes;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.entity.VoteList;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostUser;
import cn.com.priratra.xionghaizi.entity.post.PostVideo;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.entity.post.VoteNofity;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbManager {
    /**
     * Shared by every static method below; the constructor assigns it only while it is still null,
     * so it is set once.
     */
    private static DbUtils dbUtils;

    private static DbManager instance = null;

    private DbManager() {
        if (dbUtils == null) {
            // Opens or creates the database at schema version 1 and registers UpgradeListener,
            // which gets this manager and does nothing when the version changes.
            dbUtils = DbUtils.create(MyApplication.getInstance(), "qinziyuan.db", 1, new UpgradeListener(this));
            // Turns on the transaction brackets that the post, clear and phone-address methods
            // rely on.
            dbUtils.configAllowTransaction(true);
            dbUtils.configDebug(false);
        }
    }

    /**
     * Creates the instance lazily. The null check is repeated inside the lock so that two threads
     * which both saw null still build only one DbManager.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same helper the static methods use; it is null before the first getInstance
     * call.
     */
    public static DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * Upserts each label keyed by label_id together with the given type. The type is stamped on
     * the label first, so one label_id can be stored once per type. Returns true for any non-empty
     * list even if single rows failed, and false for null or empty input.
     */
    public static boolean saveLabels(List<Label> labels, int type) {
        boolean result = false;
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                Label label = labels.get(i);
                label.setLabelType(type);
                try {
                    Label save = dbUtils.findFirst(Selector.from(label.getClass()).where("label_id", "=", label.getLabel_id()).and("labelType", "=", type));
                    if (save == null) {
                        dbUtils.save(label);
                    } else {
                        // Copying the stored row's id makes saveOrUpdate overwrite that row
                        // instead of inserting a second one.
                        label.setId(save.getId());
                        dbUtils.saveOrUpdate(label);
                    }
                } catch (DbException e) {

                    // If the lookup or save threw, one plain saveOrUpdate is tried and a second
                    // failure is ignored, so one bad label does not stop the loop.
                    try {
                        dbUtils.saveOrUpdate((Object) label);
                    } catch (DbException ignored) {
                    }
                }
            }
            result = true;

        }
        return result;
    }

    /**
     * Only the first ad is used. If its advertise_id is not stored yet, every AD row is deleted
     * before it is inserted, so the table holds just that ad; otherwise it is updated in place.
     * Example: for [A, B] with A unknown, the table is cleared and A is saved, and B is never
     * written.
     */
    public static boolean saveAds(List<AD> ads) {
        boolean result = false;
        try {
            if (ads != null && ads.size() > 0) {

                AD ad = ads.get(0);
                AD temp = dbUtils.findFirst(Selector.from(AD.class).where("advertise_id", "=", ad.getAdvertise_id()));
                if (temp == null) {
                    dbUtils.delete(AD.class, null);
                    dbUtils.save(ad);
                } else {
                    dbUtils.saveOrUpdate((Object) ad);
                }
                result = true;
            }
        } catch (DbException e) {
        }
        return result;
    }

    /**
     * 保存通讯录人员
     */
    public static boolean saveContacts(List<PhoneAddr> contactList, String school_id, int contactType, String typeName) {
        boolean result = false;
        // The group key joins school and contact type, so school "s1" with contactType 2 gives
        // "s1_2". The same key is written into each PhoneAddr.type, which is how getContactGroups
        // matches people to their group.
        String type = school_id + "_" + contactType;
        int cnt = 0;
        cnt = contactList == null ? 0 : contactList.size();

        ContactType contact_type = new ContactType();
        contact_type.setName(typeName);
        contact_type.setSchool_id(school_id);
        contact_type.setType(type);
        contact_type.setCount(cnt);
        try {
            // The ContactType row is upserted even for a null or empty list, and it then records a
            // count of 0.
            ContactType save = dbUtils.findFirst(Selector.from(ContactType.class).where("type", "=", type).and("school_id", "=", school_id));
            if (save == null) {
                dbUtils.save(contact_type);
            } else {
                contact_type.setId(save.getId());
                dbUtils.saveOrUpdate(contact_type);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (contactList != null && contactList.size() > 0) {
            for (int i = 0; i < contactList.size(); i++) {
                PhoneAddr addr = contactList.get(i);
                addr.setType(school_id + "_" + contactType);
                // Marks these rows as school-contact entries (1). clearAllData deletes only rows
                // with this mark, while savePhoneAddr inserts unknown people with 2.
                addr.setUser_from_type(1);
            }
            try {
                // The result becomes true only when the list was non-empty and this insert
                // succeeded; an earlier ContactType failure is only printed.
                dbUtils.saveAll(contactList);
                result = true;
            } catch (DbException e) {

            }
        }
        return result;
    }

    /**
     * Uses the same upsert pattern as saveLabels, keyed by class_id and school_id, with the school
     * id stamped on each class first.
     */
    public static boolean saveClasses(List<Classes> classesList, String school_id) {
        boolean result = false;
        if (classesList != null && classesList.size() > 0) {
            for (int i = 0; i < classesList.size(); i++) {
                Classes classes = classesList.get(i);
                classes.setSchool_id(school_id);
                try {
                    Classes ret = dbUtils.findFirst(Selector.from(Classes.class).where("class_id", "=", classes.getClass_id()).and("school_id", "=", school_id));
                    if (ret == null) {
                        dbUtils.save(classes);
                    } else {
                        classes.setId(ret.getId());
                        dbUtils.saveOrUpdate(classes);
                    }
                } catch (DbException e) {

                    try {
                        dbUtils.saveOrUpdate((Object) classes);
                    } catch (DbException ignored) {
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Tags each post with its feed (type, labelId and classId, plus the school for type "1") and
     * inserts it with its children. No lookup for an existing row is made, unlike in savePost.
     * Returns true for any non-empty list.
     */
    public static boolean savePosts(List<Post> posts, String type, int labelId, String classId, String schoolId) {
        boolean result = false;
        if (posts != null && posts.size() > 0) {
            for (int i = 0; i < posts.size(); i++) {
                Post post = posts.get(i);
                post.setType(type);
                post.setLabelId(labelId);
                post.setClassId(classId);

                if (post.getVote() != null) {
                    // Vote and inform objects are flattened to JSON strings on the post, and
                    // findPosts parses them back into VoteList and VoteNofity.
                    post.setVoteStr(new Gson().toJson(post.getVote()));//转换为字符串
                }
                if (post.getInform() != null) {
                    post.setInformStr(new Gson().toJson(post.getInform()));
                }
                if ("1".equals(type)) {
                    post.setSchool_id(schoolId);
                }
                try {
                    // Each post and its four children are handled in their own
                    // beginTransaction()/setTransactionSuccessful() bracket, with endTransaction()
                    // in finally. A failure on one post is printed and the loop goes on
                    // to the next.
                    dbUtils.beginTransaction();
                    dbUtils.saveBindingId(post);
                    // Children are keyed by topic_id, not by the post's row id. Each helper first
                    // deletes rows of its class that already carry this findID.
                    saveChildEntity(post.getVoicelist(), post.getTopic_id(), type);
                    saveChildEntity(post.getVideolist(), post.getTopic_id(), type);
                    saveChildEntity(post.getUser(), post.getTopic_id(), type);
                    saveChildEntities(post.getImagelist(), post.getTopic_id(), type);
                    dbUtils.setTransactionSuccessful();
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    dbUtils.endTransaction();
                }

            }
            result = true;
        }
        return result;
    }

    /**
     * Upserts one post. The lookup matches topic_id within the same type, labelId, classId and
     * non-draft state, plus school_id for type "1", so the same topic can be stored once per feed.
     * A DbException from the lookup or the post write returns false, and endTransaction then
     * discards the bracket.
     */
    public static boolean savePost(Post post, String type, int labelId, String classId, String schoolId) {
        post.setType(type);
        post.setLabelId(labelId);
        post.setClassId(classId);

        try {
            dbUtils.beginTransaction();

            Selector queryBuilder = Selector.from(Post.class).where("topic_id", "=", post.getTopic_id())
                    .and("type", "=", type)
                    .and("labelId", "=", labelId)
                    .and("classId", "=", classId)
                    .and("isDrafts", "=", false);

            // The school filter and stamp apply only to type "1", as in savePosts.
            if ("1".equals(type)) {
                post.setSchool_id(schoolId);
                queryBuilder = queryBuilder.and("school_id", "=", schoolId);
            }
            Post temp = dbUtils.findFirst(queryBuilder);
            if (temp == null) {
                dbUtils.saveBindingId(post);
            } else {
                post.setId(temp.getId());
                dbUtils.update(post);
            }

            saveChildEntity(post.getVoicelist(), post.getTopic_id(), type);
            saveChildEntity(post.getVideolist(), post.getTopic_id(), type);
            saveChildEntity(post.getUser(), post.getTopic_id(), type);
            saveChildEntities(post.getImagelist(), post.getTopic_id(), type);
            dbUtils.setTransactionSuccessful();
        } catch (DbException e) {
            return false;
        } finally {
            dbUtils.endTransaction();
        }
        return true;
    }

    /**
     * Works like savePost but matches only on topic_id, type and the draft flag, so a draft and a
     * published copy of one topic are separate rows. Label, class and school are neither set nor
     * matched here.
     */
    public static boolean saveOrUpdatePost(Post post, String type, boolean isDrafts) {
        try {
            dbUtils.beginTransaction();
            Post temp = dbUtils.findFirst(Selector.from(Post.class).where("topic_id", "=", post.getTopic_id())
                    .and("type", "=", type)
                    .and("isDrafts", "=", isDrafts)
            );
            if (temp == null) {
                dbUtils.saveBindingId(post);
            } else {
                post.setId(temp.getId());
                dbUtils.update(post);
            }

            saveChildEntity(post.getVoicelist(), post.getTopic_id(), type);
            saveChildEntity(post.getVideolist(), post.getTopic_id(), type);
            saveChildEntity(post.getUser(), post.getTopic_id(), type);
            saveChildEntities(post.getImagelist(), post.getTopic_id(), type);
            dbUtils.setTransactionSuccessful();
        } catch (DbException e) {
            return false;
        } finally {
            dbUtils.endTransaction();
        }
        return true;
    }

    /**
     * Deletes every post of the given type and label, narrowed to classId only when type is 1,
     * together with all their child rows. Returns false when nothing matched or the lookup failed.
     * A failure on one post is printed and the rest are still deleted in the same transaction.
     */
    public static boolean deletePostsByType(int type, int labelId, String classId) {

        try {
            dbUtils.beginTransaction();

            Selector queryBuilder = Selector.from(Post.class).where("type", "=", type)
                    .and("labelId", "=", labelId);

            if (type == 1) {
                queryBuilder = queryBuilder.and("classId", "=", classId);
            }

            List<Post> temp = dbUtils.findAll(queryBuilder);
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    Post post = temp.get(i);
                    try {
                        // Children are removed by findID equal to topic_id, because that is the
                        // only link they keep to the post.
                        deleteChildEntities(PostImage.class, post.getTopic_id());
                        deleteChildEntities(PostVideo.class, post.getTopic_id());
                        deleteChildEntities(PostVoice.class, post.getTopic_id());
                        deleteChildEntities(PostUser.class, post.getTopic_id());
                        dbUtils.deleteById(Post.class, post.getId());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                dbUtils.setTransactionSuccessful();
            } else {
                // Marked successful even though nothing matched, so endTransaction commits rather
                // than rolls back; the false result only reports that no post matched.
                dbUtils.setTransactionSuccessful();
                return false;
            }
        } catch (DbException e) {
            return false;

        } finally {
            dbUtils.endTransaction();
        }
        return true;
    }

    /**
     * Removes the post row by id and its four kinds of child rows by topic_id. Because
     * deleteChildEntities rethrows, any failure skips setTransactionSuccessful and none of the
     * deletes are kept.
     */
    public static boolean deletePost(Post post) {

        try {
            dbUtils.beginTransaction();
            deleteChildEntities(PostImage.class, post.getTopic_id());
            deleteChildEntities(PostVideo.class, post.getTopic_id());
            deleteChildEntities(PostVoice.class, post.getTopic_id());
            deleteChildEntities(PostUser.class, post.getTopic_id());
            dbUtils.deleteById(Post.class, post.getId());
            dbUtils.setTransactionSuccessful();
        } catch (DbException e) {
            return false;
        } finally {
            dbUtils.endTransaction();
        }
        return true;
    }

    /**
     * Replaces all rows of the list's element class that carry this findID. Old rows are deleted
     * first, then each element is stamped and inserted. The class is taken from the first element,
     * so a null or empty list leaves stored rows untouched. A blank type keeps each element's own
     * type.
     */
    private static <K extends BaseChildEntity> void saveChildEntities(List<K> childEntities, long findID, String type) {
        if (childEntities != null && childEntities.size() != 0) {
            try {
                deleteChildEntities(childEntities.get(0).getClass(), findID);
                for (int i = 0; i < childEntities.size(); i++) {
                    childEntities.get(i).setFindID(findID);
                    if (!StringUtils.isEmpty(type)) {
                        childEntities.get(i).setType(type);
                    }
                    dbUtils.saveBindingId(childEntities.get(i));
                }
            } catch (DbException e) {
                // Errors are printed and swallowed, so the calling save method still reaches
                // setTransactionSuccessful.
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets DbException reach the caller, so deletePost and deletePostsByType can abort; the save
     * helpers catch it themselves.
     */
    private static <K extends BaseChildEntity> void deleteChildEntities(Class<K> clazz, long findID) throws DbException {
        WhereBuilder whereBuilder = WhereBuilder.b("findID", "=", findID);
        dbUtils.delete(clazz, whereBuilder);
    }

    /**
     * Replaces the stored child entity of its class that belongs to the given findID.
     */
    public static <K extends BaseChildEntity> void saveChildEntity(K childEntity, long findID, String type) {
        // A null child leaves any stored row for this findID in place.
        if (childEntity != null) {
            try {
                deleteChildEntities(childEntity.getClass(), findID);

                childEntity.setFindID(findID);
                if (!StringUtils.isEmpty(type)) {
                    childEntity.setType(type);
                }
                dbUtils.createTableIfNotExist(childEntity.getClass());
                dbUtils.save(childEntity);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    private static <K extends BaseChildEntity> List<K> findChildEntities(Class<K> clazz, long findID) {
        List<K> list = null;
        try {
            // findID is compared as the decimal text of the long. A query error yields null
            // instead of an exception, so callers must accept a null list.
            list = dbUtils.findAll(Selector.from(clazz).where("findID", "=", String.valueOf(findID)));
        } catch (DbException e) {
        }

        return list;
    }

    public static <K extends BaseChildEntity> K findChildEntity(Class<K> clazz, long findID) {
        K entity = null;
        try {
            entity = dbUtils.findFirst(Selector.from(clazz).where("findID", "=", String.valueOf(findID)));
        } catch (DbException e) {
        }
        return entity;
    }

    /**
     * Loads up to 50 posts of one feed and attaches JSON fields and children. Drafts are filtered
     * only by draft flag, type and, for type 1, school. Published posts are also filtered by
     * classId and labelId. A non-empty lastDate pages to older rows.
     */
    public static List<Post> findPosts(String lastDate, boolean isDrafts, int postFamily, int labelId, String classId, String schoolId) {
        List<Post> posts = null;
        try {
            Selector queryBuilder = Selector.from(Post.class)
                    .where("isDrafts", "=", isDrafts)
                    .and("type", "=", postFamily);
            if (postFamily == 1) {
                queryBuilder = queryBuilder.and("school_id", "=", schoolId);
            }
            if (!isDrafts) {
                queryBuilder = queryBuilder.and("classId", "=", classId)
                        .and("labelId", "=", labelId)
                        .limit(50);
            }

            // types 2 and 3 are paged and ordered by creation time, the others by update time
            if (postFamily == 2
                    || postFamily == 3) {
                if (!StringUtils.isEmpty(lastDate)) {
                    // Example: postFamily 2 with a non-empty lastDate adds createtime < lastDate
                    // and sorts on createtime descending. Family 0 does the same on updatetime
                    // instead.
                    queryBuilder = queryBuilder.and("createtime", "<", lastDate);
                }
                queryBuilder = queryBuilder.orderBy("createtime", true);
            } else {
                if (!StringUtils.isEmpty(lastDate)) {
                    queryBuilder = queryBuilder.and("updatetime", "<", lastDate);
                }
                // For labelId 4 no ordering is added on this path, so rows come back in the order
                // SQLite returns them.
                if (labelId != 4) {
                    queryBuilder = queryBuilder.orderBy("updatetime", true);
                }
            }

            posts = dbUtils.findAll(queryBuilder.limit(50));
            // Vote and inform are parsed only for non-drafts, so drafts keep just their JSON
            // strings.
            if (posts != null && posts.size() > 0) {
                for (int i = 0; i < posts.size(); i++) {
                    if (!StringUtils.isEmpty(posts.get(i).getVoteStr())
                            && !posts.get(i).isDrafts()) {
                        posts.get(i).setVote(new Gson().fromJson(posts.get(i).getVoteStr(), VoteList.class));
                    }
                    if (!StringUtils.isEmpty(posts.get(i).getInformStr())
                            && !posts.get(i).isDrafts()) {
                        posts.get(i).setInform(new Gson().fromJson(posts.get(i).getInformStr(), VoteNofity.class));
                    }
                    // Each post costs four more queries, all matching findID to its topic_id.
                    posts.get(i).setVideolist(findChildEntity(PostVideo.class, posts.get(i).getTopic_id()));
                    posts.get(i).setVoicelist(findChildEntity(PostVoice.class, posts.get(i).getTopic_id()));
                    posts.get(i).setUser(findChildEntity(PostUser.class, posts.get(i).getTopic_id()));
                    posts.get(i).setImagelist(findChildEntities(PostImage.class, posts.get(i).getTopic_id()));
                }
            }
        } catch (DbException e) {
            // On a query error the method returns whatever posts holds at that point, which may be
            // null.
            e.printStackTrace();
        }

        return posts;
    }

    /**
     * Looks up a row by the entity's own id and updates it when found; otherwise it inserts with
     * saveBindingId. Unlike most methods here, it lets DbException reach the caller. Returns false
     * only for null input.
     */
    public static <K extends BaseEntity> boolean saveOrUpdateEntity(K baseEntity) throws DbException {
        boolean result = false;
        if (baseEntity != null) {
            BaseEntity entity = dbUtils.findFirst(Selector.from(baseEntity.getClass()).where("id", "=", baseEntity.getId()));
            if (entity == null) {
                dbUtils.saveBindingId(baseEntity);
            } else {
                baseEntity.setId(entity.getId());
                dbUtils.update(baseEntity);
            }
            result = true;
        }
        return result;
    }

    public static <K> void deleteAllOfClass(Class<K> clazz) {
        try {
            // A null WhereBuilder deletes every row of the class; errors are printed and
            // swallowed.
            dbUtils.delete(clazz, null);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes contact groups, school contacts, schools, accounts and baby authorisations in one
     * transaction. PhoneAddr rows saved by savePhoneAddr with user_from_type 2 survive. Posts,
     * labels, ads, classes and home books are left alone.
     */
    public static void clearAllData() {
        dbUtils.beginTransaction();
        try {
            dbUtils.delete(ContactType.class, (WhereBuilder) null);
            dbUtils.delete(PhoneAddr.class, WhereBuilder.b("user_from_type", "=", "1"));
            dbUtils.delete(School.class, (WhereBuilder) null);
            dbUtils.delete(Account.class, (WhereBuilder) null);
            dbUtils.delete(BabyAuth.class, (WhereBuilder) null);
            dbUtils.setTransactionSuccessful();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            dbUtils.endTransaction();
        }
    }

    /**
     * Builds the contact view for the current school as [List of ContactType, Map from group key
     * to List of PhoneAddr]. It returns null when the school has no group or a query fails. Every
     * real group gets a list in the map, empty rather than null.
     */
    public static Object[] getContactGroups() {
        try {
            List<ContactType> typeList = dbUtils.findAll(Selector.from(ContactType.class).where("school_id", "=", MyApplication.getInstance().getSchoolId()));
            if (typeList == null || typeList.size() == 0) {
                return null;
            }
            Map<String, List<PhoneAddr>> accountList = new HashMap<>();
            for (int i = 0; i < typeList.size(); i++) {
                List<PhoneAddr> temp = dbUtils.findAll(Selector.from(PhoneAddr.class).where("type", "=", typeList.get(i).getType()));
                if (temp == null) {
                    temp = new ArrayList<>();
                }
                accountList.put(typeList.get(i).getType(), temp);
            }
            // Two header entries typed "show" are inserted: one at index 0 and, if the list then
            // has more than three entries, another at index 3. Example: [a, b, c] becomes [header,
            // a, b, header, c]. Headers have no entry in the map.
            if (typeList.size() > 0) {
                ContactType type = new ContactType();
                type.setType("show");
                type.setName("老师组");
                typeList.add(0, type);
            }
            if (typeList.size() > 3) {
                ContactType type = new ContactType();

                type.setType("show");
                type.setName("家长组");
                typeList.add(3, type);
            }
            return new Object[]{typeList, accountList};
        } catch (DbException e) {
        }
        return null;
    }

    /**
     * Replaces a class's home books: rows for the school and class are deleted, then the list is
     * inserted. Each book must already carry matching school_id and class_id for the next call's
     * delete to find it.
     */
    public static void saveHomeBooks(String school_id, String classId, List<HomeBook> bookList) {
        try {
            dbUtils.delete(HomeBook.class, WhereBuilder.b("school_id", "=", school_id)
                    .and("class_id", "=", classId));
            dbUtils.saveAll(bookList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static PhoneAddr findPhoneAddr(String account_id) {
        PhoneAddr addr = null;
        try {
            // Sorting by user_from_type ascending prefers a school-contact row (1) over a
            // separately saved one (2) when both exist for the account.
            addr = dbUtils.findFirst(Selector.from(PhoneAddr.class).where("account_id", "=", account_id).orderBy("user_from_type"));
        } catch (DbException e) {

        }
        return addr;
    }

    /**
     * If the account already has rows, only their nick_name and account_icon are updated from
     * addr. Otherwise addr is inserted as a standalone entry with user_from_type 2, which
     * clearAllData keeps.
     */
    public static void savePhoneAddr(PhoneAddr addr) {
        try {
            List<PhoneAddr> temp = dbUtils.findAll(Selector.from(PhoneAddr.class).where("account_id", "=", addr.getAccount_id()));
            if (temp != null && temp.size() != 0) {

                for (PhoneAddr phoneAddr : temp) {
                    phoneAddr.setNick_name(addr.getNick_name());
                    phoneAddr.setAccount_icon(addr.getAccount_icon());
                }
                // update only the name and icon columns of every matching row in one transaction
                WhereBuilder whereBuilder = WhereBuilder.b("account_id", "=", addr.getAccount_id());
                String[] columns = {"nick_name", "account_icon"};
                if (temp != null && temp.size() != 0 && dbUtils.tableIsExist(temp.get(0).getClass())) {
                    try {
                        dbUtils.beginTransaction();
                        for (Object item : temp) {
                            dbUtils.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtils, item, whereBuilder, columns));
                        }
                        dbUtils.setTransactionSuccessful();
                    } finally {
                        dbUtils.endTransaction();
                    }
                }
            } else {
                addr.setUser_from_type(2);
                dbUtils.save(addr);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
