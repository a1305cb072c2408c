/*
 * Holds a vote breakdown as two parallel sides, "no" and "ok". Each side is a list of per-class
 * entries, each with a count and that class's users, plus one total int per side. VoteEntity and
 * UserEntity implement Parcelable, so entries can travel in an Android Parcel, but VoteUser itself
 * does not. Each Parcel constructor reads fields in exactly the order its writeToParcel writes
 * them. VoteEntity writes two strings, an int, then the user list; UserEntity writes two longs,
 * then four strings.
 */
package cn.com.priratra.xionghaizi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VoteUser {

    /**
     * no : [{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]}]
     * nocounts : 30
     * ok : [{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]}]
     * okcounts : 30
     */
    private ArrayList<VoteEntity> no;
    /**
     * Stored on its own and never computed from the entries: in the sample above, three entries of
     * count 9 sit beside nocounts 30, so the total need not equal the sum.
     */
    private int nocounts;
    /**
     * Same shape as no; getOk exposes it as a List, but setOk only accepts an ArrayList.
     */
    private ArrayList<VoteEntity> ok;
    /**
     * Like nocounts, set directly and not derived from the ok entries' counts.
     */
    private int okcounts;
    
    /**
     * A static nested class, so that its CREATOR can be static, as unparceling needs.
     */
    public static class VoteEntity implements Parcelable {

        /**
         * class_id :
         * class_name :
         * count : 9
         * user : [{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]
         */
        private String class_id;
        /**
         * class_id here is a String, while UserEntity keeps its class_id as a long.
         */
        private String class_name;
        /**
         * Held apart from user; nothing here ties it to user.size(), and the sample shows count 9
         * beside three users.
         */
        private int count;
        private List<UserEntity> user;

        /**
         * Must read in the same order as writeToParcel: class_id, class_name, count, then the
         * list. Reordering either side shifts every later read.
         */
        protected VoteEntity(Parcel in) {
            class_id = in.readString();
            class_name = in.readString();
            count = in.readInt();
            // readList fills a list it is given rather than returning one, so a fresh list must
            // exist first. The UserEntity class loader lets the Parcel rebuild those Parcelable
            // items.
            user = new ArrayList<UserEntity>();
            in.readList(user, UserEntity.class.getClassLoader());
        }

        /**
         * Leaves every field at its default, with user null until setUser is called.
         */
        public VoteEntity() {
        }

        @Override
        public int describeContents() {
            // 0 because none of the written fields carries a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(class_id);
            dest.writeString(class_name);
            dest.writeInt(count);
            // writeList writes the size, then each element through the Parcel's generic value
            // writer, which handles Parcelable items like UserEntity. A null list is written as
            // size -1 and comes back from readList as an empty list.
            dest.writeList(user);
        }

        /**
         * The Parcel framework finds this static field by its exact name CREATOR to rebuild
         * instances; newArray supplies typed arrays for Parcelable arrays.
         */
        public static final Creator<VoteEntity> CREATOR =
                new Creator<VoteEntity>() {

                    public VoteEntity createFromParcel(Parcel in) {
                        return new VoteEntity(in);
                    }

                    public VoteEntity[] newArray(int size) {
                        return new VoteEntity[size];
                    }
                };

        public String getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getCount() {
            return count;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this entry and
         * in anything later parceled from it.
         */
        public List<UserEntity> getUser() {
            return user;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setUser(List<UserEntity> user) {
            this.user = user;
        }
    }

   /**
    * One user inside a VoteEntity, with numeric class and user ids, unlike the string class_id of
    * VoteEntity.
    */
   public static class UserEntity implements Parcelable {

        /**
         * class_id :
         * class_name :
         * user_id :
         * nick_name :
         * alias_nick_name :
         * account_icon :
         */
        private long class_id;
        private long user_id;
        private String class_name;
        private String nick_name;
        private String alias_nick_name;
        private String account_icon;

        /**
         * Reads two longs and then four strings, matching writeToParcel field for field; both must
         * change together.
         */
        protected UserEntity(Parcel in) {
            class_id = in.readLong();
            user_id = in.readLong();
            class_name = in.readString();
            nick_name = in.readString();
            alias_nick_name = in.readString();
            account_icon = in.readString();
        }

        public UserEntity() {
        }

        public static final Creator<UserEntity> CREATOR =
                new Creator<UserEntity>() {

                    public UserEntity createFromParcel(Parcel in) {
                        return new UserEntity(in);
                    }

                    public UserEntity[] newArray(int size) {
                        return new UserEntity[size];
                    }
                };
        /**
         * 0 since only longs and strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(class_id);
            parcel.writeLong(user_id);
            parcel.writeString(class_name);
            parcel.writeString(nick_name);
            parcel.writeString(alias_nick_name);
            parcel.writeString(account_icon);
        }

        public String getAccount_icon() {
            return account_icon;
        }

        public String getAlias_nick_name() {
            return alias_nick_name;
        }

        public long getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setAccount_icon(String account_icon) {
            this.account_icon = account_icon;
        }

        public void setAlias_nick_name(String alias_nick_name) {
            this.alias_nick_name = alias_nick_name;
        }

        public void setClass_id(long class_id) {
            this.class_id = class_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Returns the ArrayList field typed as a List; callers get the same list object, not a copy.
     */
    public List<VoteEntity> getNo() {
        return no;
    }

    public int getNocounts() {
        return nocounts;
    }

    public List<VoteEntity> getOk() {
        return ok;
    }

    public int getOkcounts() {
        return okcounts;
    }

    /**
     * Takes an ArrayList rather than a List, so the field keeps its concrete type.
     */
    public void setNo(ArrayList<VoteEntity> no) {
        this.no = no;
    }

    public void setNocounts(int nocounts) {
        this.nocounts = nocounts;
    }

    public void setOk(ArrayList<VoteEntity> ok) {
        this.ok = ok;
    }

    public void setOkcounts(int okcounts) {
        this.okcounts = okcounts;
    }


}
