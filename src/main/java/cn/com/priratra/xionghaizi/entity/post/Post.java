/*
 * Models one post with its author, media, vote, labels and timestamps, on top of BaseEntity.
 * Fields marked @Transient from xUtils are left out of the database columns: the image list,
 * voice, video, vote, inform and user. The other fields map to columns. Vote and inform each have
 * a plain string twin, voteStr and informStr, which is not transient. Nothing in this class
 * converts between an object and its string, so whoever sets one must keep the other in step.
 * Every method is a plain getter or setter.
 */
package cn.com.priratra.xionghaizi.entity.post;

import cn.com.priratra.xionghaizi.entity.BaseEntity;
import cn.com.priratra.xionghaizi.entity.VoteList;

import com.lidroid.xutils.db.annotation.Transient;

import java.util.List;

public class Post extends BaseEntity {

    private static final long serialVersionUID = 1L;
    /**
     * Transient so the list of images is not mapped to a column of the post row.
     */
    @Transient
    private List<PostImage> imagelist;
    /**
     * Transient like the image list; a post holds at most one voice object here, despite the list
     * name.
     */
    @Transient
    private PostVoice voicelist;
    /**
     * An int rather than a boolean; the meaning of each value is set by whoever fills it.
     */
    private int isCollect;
    private int isPraise;
    private int praiseCount;
    private String classId;
    private String className;
    private String content;
    /**
     * Times are kept as raw strings; nothing here parses or compares them.
     */
    private String createtime;
    private String showtime;
    private String updatetime;
    private int fromtype;
    /**
     * Not stored in the database; voteStr is the persisted string counterpart, filled separately.
     */
    @Transient
    private VoteList vote;
    @Transient
    private PostVideo videolist;
    private int site;
    /**
     * Kept as a String, so any arithmetic on the count needs parsing first.
     */
    private String replayCount;
    private String school_id;
    /**
     * A long here, while classId and school_id are strings.
     */
    private long topic_id;
    private int receiver;
    /**
     * Public as well as transient, so code may reach the author directly or through
     * getUser/setUser; both refer to the same field.
     */
    @Transient
    public PostUser user;
    private String type;
    private String title;
    private int labelId;
    private String labelName;
    private int topic_tag;
    private String informStr;
    /**
     * Not persisted; informStr is the stored string counterpart and is not updated by setInform.
     */
    @Transient
    private VoteNofity inform;
    /**
     * Persisted string beside the transient vote; setVote does not change it.
     */
    private String voteStr;
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }
    /**
     * Not transient, so it is mapped like the other plain fields; its accessors are isDrafts and
     * setDrafts.
     */
    private boolean isDrafts;
    private String topicType;

    public PostUser getUser() {
        return user;
    }

    public void setUser(PostUser user) {
        this.user = user;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTopicType()
    {
        return topicType;
    }

    public void setTopicType(String topicType)
    {
        this.topicType = topicType;
    }

    public int getTopic_tag()
    {
        return topic_tag;
    }

    public void setTopic_tag(int topic_tag)
    {
        this.topic_tag = topic_tag;
    }

    public int getSite()
    {
        return site;
    }

    public void setSite(int site)
    {
        this.site = site;
    }

    public int getReceiver()
    {
        return receiver;
    }

    public void setReceiver(int receiver)
    {
        this.receiver = receiver;
    }

    public boolean isDrafts()
    {
        return isDrafts;
    }

    public void setDrafts(boolean isDrafts)
    {
        this.isDrafts = isDrafts;
    }

    public PostVoice getVoicelist()
    {
        return voicelist;
    }

    public void setVoicelist(PostVoice voicelist)
    {
        this.voicelist = voicelist;
    }

    public PostVideo getVideolist()
    {
        return videolist;
    }

    public void setVideolist(PostVideo videolist)
    {
        this.videolist = videolist;
    }

    public VoteList getVote()
    {
        return vote;
    }

    public void setVote(VoteList vote)
    {
        this.vote = vote;
    }

    public VoteNofity getInform() {
        return inform;
    }

    public void setInform(VoteNofity inform) {
        this.inform = inform;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getClassId()
    {
        return classId;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getCreatetime()
    {
        return createtime;
    }

    public void setCreatetime(String createtime)
    {
        this.createtime = createtime;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getUpdatetime()
    {
        return updatetime;
    }

    public void setUpdatetime(String updatetime)
    {
        this.updatetime = updatetime;
    }

    public int getFromtype()
    {
        return fromtype;
    }

    public void setFromtype(int fromtype)
    {
        this.fromtype = fromtype;
    }

    public String getReplayCount()
    {
        return replayCount;
    }

    public void setReplayCount(String replayCount)
    {
        this.replayCount = replayCount;
    }

    public List<PostImage> getImagelist()
    {
        return imagelist;
    }

    public void setImagelist(List<PostImage> imagelist)
    {
        this.imagelist = imagelist;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getSchool_id()
    {
        return school_id;
    }

    public void setSchool_id(String school_id)
    {
        this.school_id = school_id;
    }

    public long getTopic_id()
    {
        return topic_id;
    }

    public void setTopic_id(long topic_id)
    {
        this.topic_id = topic_id;
    }

    public void setInformStr(String informStr) {
        this.informStr = informStr;
    }

    public String getInformStr() {
        return informStr;
    }

    public String getVoteStr() {
        return voteStr;
    }

    public void setVoteStr(String voteStr) {
        this.voteStr = voteStr;
    }
}
