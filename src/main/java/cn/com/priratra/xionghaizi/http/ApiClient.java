/*
 * Builds and sends the app's HTTP requests and reports their results to a UI Handler. Most request
 * methods fill a JSONObject or take a request entity and pass it to a static sender. The sender
 * serializes the payload, runs it through RsaEncryptor.encrypt with a fixed key literal, and POSTs
 * the result to server() plus a path. Uploads instead send multipart bodies: image parts plus the
 * encrypted payload in a "str" part. Each instance method builds its callback with this client and
 * records the returned handle through keep, so cancelAll can stop what the instance started. The
 * static send helpers turn outcomes into Handler messages whose what and arg1 codes separate
 * success, network failure and server text, and saveLoginData rewrites the stored account after
 * login.
 */
package cn.com.priratra.xionghaizi.http;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.crypto.RsaEncryptor;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.BabyAuth;
import cn.com.priratra.xionghaizi.entity.BaseEntity;
import cn.com.priratra.xionghaizi.entity.CommentRequest;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.entity.LoginResponse;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.ReplyListRequest;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.util.BitmapUtils;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, with a private constructor, so instances come only from newInstance; the static senders
 * can be used without an instance, but then nothing records their handles.
 */
public final class ApiClient {

    /**
     * Package-visible and set once by the constructor; the callback objects receive this client,
     * so they can reach this Handler, while the static send helpers take their Handler as a
     * parameter instead.
     */
    Handler handler;

    /**
     * The tracking map is created here, so keep and cancelAll can rely on it being non-null for
     * the life of the instance.
     */
    private ApiClient(Handler handler) {
        this.handler = handler;
        callbacks = new HashMap<>();
    }

    /**
     * The Handler may be null; the null-checking send helpers then drop their messages instead of
     * failing.
     */
    public static ApiClient newInstance(Handler h) {
        
        return new ApiClient(h);
    }

    /**
     * 服务器地址：系统属性 xionghaizi.server，每次请求时读取
     */
    static String server() {
        // Read on every request, so changing the system property redirects later requests without
        // rebuilding any client; when the property is unset, the built-in default base address is
        // used.
        return System.getProperty("xionghaizi.server", "http://m.school-service.example/app");
    }
    
    /**
     * Sends with a null callback and without keep, so the result is never delivered to any Handler
     * and cancelAll cannot stop it; the handle may also be null if encryption failed.
     */
    public static HttpHandler<String> praisePhoto(int photoId) {
        // A JSONException while filling the object is only printed, so the request still goes out
        // with whatever fields were put before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("imei", DensityUtil.getImei(MyApplication.getInstance()));
            json.put("photo_id", photoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postJsonObject("/discover/prisePhoto", json, null);
    }
    
    /**
     * The RequestParams carry only the charset, so any query must already be part of url, which is
     * appended to server() as is.
     */
    public static HttpHandler<String> get(String url,
            RequestCallBack<String> callback) {
        // A fresh HttpUtils is created per call; no connection settings are shared between
        // requests.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("utf-8"); // 编码
        return httpUtils.send(HttpRequest.HttpMethod.GET,
                server() + url,
                params, callback);
    }

    /**
     * Accepts any object Gson can serialize, so request entity classes such as LoginRequest,
     * ReplyListRequest and CommentRequest can be sent without building JSON by hand.
     */
    public static HttpHandler<String> postJson(String url, Object content,
            RequestCallBack<String> callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            // The body is the string returned by RsaEncryptor.encrypt over the JSON bytes from the
            // platform default charset, not the JSON text itself, even though the header names a
            // JSON content type.
            String encryptVoice = RsaEncryptor.encrypt(new Gson().toJson(content).toString().getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC413C9eqzMPAIupDTTsb8av+4OgbObWxmCdcJ2+/izcjNyx9pelpDTbX5oDSRNbNsi9lkGmwCX6WcGnpqlhBJBumXc7/BQnI6xbzXadeHisoHXLIEjwBA0JGAGF/RjUYk4I9muZI7nzUfIJZEnKcXoGrGLKi19L8NC5Sad0/V3BwIDAQAB");
            StringEntity stringEntity = new StringEntity( encryptVoice, "utf-8"  );
            params.setBodyEntity( stringEntity );
            
        } catch ( Exception e1 ) {
           // Any failure in encryption or entity creation returns null before anything is sent;
           // keep ignores null, so callers must handle a null handle and no callback will ever
           // run.
           return null;
        }
        return httpUtils.send(HttpRequest.HttpMethod.POST,
                server() + url,
                params, callback);
    }

    /**
     * Same flow as postJson, but the JSON comes from JSONObject.toString instead of Gson, so keys
     * and value types are exactly what the caller put.
     */
    private static HttpHandler<String> postJsonObject(String url, JSONObject object,
            RequestCallBack<String> callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            String encryptVoice = RsaEncryptor.encrypt(object.toString().getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC413C9eqzMPAIupDTTsb8av+4OgbObWxmCdcJ2+/izcjNyx9pelpDTbX5oDSRNbNsi9lkGmwCX6WcGnpqlhBJBumXc7/BQnI6xbzXadeHisoHXLIEjwBA0JGAGF/RjUYk4I9muZI7nzUfIJZEnKcXoGrGLKi19L8NC5Sad0/V3BwIDAQAB");
            StringEntity stringEntity = new StringEntity( encryptVoice, "utf-8"  );
            params.setBodyEntity( stringEntity );
            
        } catch ( Exception e1 ) {
           return null;
        }
        return httpUtils.send(HttpRequest.HttpMethod.POST,
                server() + url,
                params, callback);
    }

    /**
     * Starting JPEG quality for the compression loop in prepareImageStream.
     */
    private static final int QUALITY = 100;
    /**
     * Size limit in kilobytes: files at or below it are streamed unchanged, and larger ones are
     * recompressed until they reach it or the quality hits zero.
     */
    private static final int TARGET_SIZE = 300;

    /**
     * 准备图片输入流，超过300KB的图片压缩为JPEG
     */
    private static InputStream prepareImageStream(File picFile) {
        if (picFile.exists()) {

            // Floating division means a file of 300.5 KB already counts as too large, while the
            // loop below uses integer division, so a 300.9 KB output stops it.
            if (picFile.length() / 1024.0 > TARGET_SIZE) {
                // The rotation is read from the original file before decoding, so the re-encoded
                // JPEG is upright even though re-encoding drops the file's own orientation data.
                int degree = BitmapUtils.readRotationDegrees(picFile.getAbsolutePath());
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(picFile.getAbsolutePath());
                if (degree != 0) { // 按拍摄角度旋转
                    bitmap = TransformationUtils.rotateImage(bitmap, degree);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int quality = QUALITY;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // Worked example: a first pass of 1500 KB drops quality from 100 to 90; a pass of
                // 700 KB then drops it by 5 to 85; a pass of 450 KB drops it by 2 to 83; it stops
                // at the first pass of 300 KB or less.
                while (true) {
                    int temp = baos.toByteArray().length / 1024;
                    // Quality 0 ends the loop even if the output is still above the limit, so the
                    // smallest JPEG the bitmap gives is returned rather than looping forever.
                    if (temp <= TARGET_SIZE || quality <= 0) {
                        break;
                    }
                    // Larger steps when the output is far above the limit keep the number of
                    // recompressions small; 1280 and twice the limit (600) are the step
                    // boundaries.
                    if (temp > 1280) {
                        quality = quality - 10;
                    } else if (temp > TARGET_SIZE * 2) {
                        quality = quality - 5;
                    } else {
                        quality = quality - 2;
                    }
                    // Clamping keeps quality valid for compress when a 10-point step would go
                    // below zero, for example from 5 to 0.
                    quality = Math.max(quality, 0);
                    // compress appends to the stream, so it must be cleared first or the size
                    // check would count every earlier pass too.
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
                return new ByteArrayInputStream(baos.toByteArray());
            } else {
                try {
                    // Files under the limit are sent byte for byte, keeping their format and
                    // orientation data.
                    return new FileInputStream(picFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存登录用户信息，并重写本地的账号、学校和宝宝认证数据
     */
    static void saveLoginData(LoginResponse response) {
        // The in-memory account is set before the transaction, so it stays updated even when the
        // database write below fails.
        MyApplication.getInstance().setAccount(response.getData());
        try {
            DbManager.getInstance().getDbUtils().beginTransaction();
            DbManager.getInstance().getDbUtils().delete(Account.class, (WhereBuilder) null);
            DbManager.getInstance().getDbUtils().delete(School.class, (WhereBuilder) null);
            DbManager.getInstance().getDbUtils().delete(BabyAuth.class, (WhereBuilder) null);
            DbManager.getInstance().saveOrUpdateEntity((BaseEntity) response.getData());
            // Baby authorization records are stored only for the "patriarch" user type; the school
            // record is stored for every user type.
            if ("patriarch".equals(response.getData().getUser_type())) {
                DbManager.getInstance().saveChildEntity(response.getData().getBabyauth(),
                        response.getData().getAccount_id(), null);
            }
            DbManager.getInstance().saveChildEntity(response.getData().getUserSchool(),
                    response.getData().getAccount_id(), null);
            DbManager.getInstance().getDbUtils().setTransactionSuccessful();
        } catch (DbException e) {
            // On a DbException the method returns before setTransactionSuccessful, so
            // endTransaction in finally ends the transaction without marking it successful and the
            // deletes and inserts are not committed.
            e.printStackTrace();
            return;
        } finally {
            DbManager.getInstance().getDbUtils().endTransaction();
        }
    }

    /**
     * 发送成功结果（what = -6）
     */
    static void sendSuccess(Object obj, Handler handler) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = -6;
            message.obj = obj;
            message.arg1 = 11;
            message.sendToTarget();
        }
    }

    /**
     * 发送成功结果，arg1：11 加载更多，10 刷新
     */
    static void sendPagedSuccess(Object obj, Handler handler, boolean isLoadMore) {
        Message message = handler.obtainMessage();
        message.what = -6;
        message.obj = obj;
        message.arg1 = isLoadMore ? 11 : 10;
        message.sendToTarget();
    }

    /**
     * 发送错误信息：无内容时为网络错误（what = -3），否则为服务端提示（what = -5）
     */
    static void sendError(String msg, Handler handler) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = -3;
            // An empty message is taken as a transport failure: what stays -3 and obj becomes one
            // of two fixed texts, chosen by whether NetworkUtil reports a usable network. A
            // non-empty message such as server text is passed through as obj with what -5.
            if (StringUtils.isEmpty(msg)) {
                if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
                    message.obj = "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
                } else {
                    message.obj = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef";
                }
            } else {
                message.obj = msg;
                message.what = -5;
            }
            message.sendToTarget();
        }
    }

    /**
     * 同 sendError，arg1：11 加载更多，10 刷新
     */
    static void sendPagedError(String msg, Handler handler, boolean isLoadMore) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = -3;
            if (StringUtils.isEmpty(msg)) {
                if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
                    message.obj = "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
                } else {
                    message.obj = "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef";
                }
            } else {
                message.obj = msg;
                message.what = -5;
            }
            message.arg1 = isLoadMore ? 11 : 10;
            message.sendToTarget();
        }
    }

    /**
     * Same encryption and body handling as postJsonObject, plus a fixed X-Auth-Token header value;
     * getUser is the only caller here.
     */
    private static HttpHandler<String> postWithAuthToken(String url, JSONObject object,
            RequestCallBack<String> callback) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("utf-8");
        params.addHeader("Content-Type", "application/json;charset=UTF-8");
        params.addHeader("X-Auth-Token", "login_getuser");
        try {
            String encryptVoice = RsaEncryptor.encrypt(object.toString().getBytes(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC413C9eqzMPAIupDTTsb8av+4OgbObWxmCdcJ2+/izcjNyx9pelpDTbX5oDSRNbNsi9lkGmwCX6WcGnpqlhBJBumXc7/BQnI6xbzXadeHisoHXLIEjwBA0JGAGF/RjUYk4I9muZI7nzUfIJZEnKcXoGrGLKi19L8NC5Sad0/V3BwIDAQAB");
            StringEntity stringEntity = new StringEntity( encryptVoice, "utf-8"  );
            params.setBodyEntity( stringEntity );
            
        } catch ( Exception e1 ) {
           return null;
        }
        return httpUtils.send(HttpRequest.HttpMethod.POST,
                server() + url,
                params, callback);
    }

    /**
     * Handles of every request started through keep, keyed by insertion order; entries are never
     * removed, so the map grows with each request for the life of the instance.
     */
    private Map<String, HttpHandler<String>> callbacks;

    /**
     * 记录发出的请求，cancelAll 时取消
     */
    private HttpHandler<String> keep(HttpHandler<String> httpHandler) {
        if (httpHandler != null) {
            callbacks.put(String.valueOf(callbacks.size()), httpHandler);
        }
        return httpHandler;
    }
    
    /**
     * 主题告知回执 请求参数 account_id，topic_id，site
     * 
     */
    public HttpHandler<String> informTopicReceipt(int pos,String topicId, String site) {
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccount().getAccount_id());
            json.put("topic_id", topicId);
            json.put("site", site);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/topic/informreceipt", json,
                new MessageWhatCallback(this,pos)));
    }

    /**
     * 点赞 请求参数：topic_id，account_id
     */
    public HttpHandler<String> praiseTopic(long topicId) {
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id", topicId);
            // Uses getAccountId rather than getAccount(), so this request does not dereference the
            // account object; JSON errors are swallowed silently here.
            json.put("account_id", MyApplication.getInstance().getAccountId());
        } catch (JSONException e) {

        }
        return keep(postJsonObject("/topic/praise", json,
                new PraiseTopicCallback(this)));
    }

    /**
     * 搜索帖子,account_id,school_id,user_type,title,topic_zone,createtime
     */
    public HttpHandler<String> searchTopics(String createTime, String title,
            String zone, String schoolId, boolean isLoadMore,String userType) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_type", userType);
            json.put("topic_zone", zone);
            json.put("createtime", createTime);
            json.put("school_id", schoolId);
            json.put("title", title);
            json.put("pagecount", 20);
            // A logged-out state, where getAccountId() is -1, is sent as an empty string instead
            // of -1; page size is fixed at 20.
            json.put("account_id", MyApplication.getInstance().getAccountId() ==-1 ? "":MyApplication.getInstance().getAccountId());
        } catch (JSONException e) {
        }
        return keep(postJsonObject("/replay/searchTopic2", json, new PostCallback(this,
                isLoadMore)));
    }
    
    /**
     * 广告详情列表
     * @param id
     * @param createTime
     * @param isLoadMore
     * @param characterCode
     * @param start
     * @return
     */
    public HttpHandler<String> getAdvertiseDetail(String id,String createTime,boolean isLoadMore,String characterCode,int start) {
        JSONObject json = new JSONObject();
        try {
            json.put("start", start);
            json.put("query_type", characterCode);
            json.put("topic_id", id);
            json.put("createtime", createTime);
            json.put("pagecount", 20);
            json.put("account_id", MyApplication.getInstance().getAccountId());
        } catch (JSONException e) {
        }
        return keep(postJsonObject("/advertise/detail2", json,
                new PostDetailCallback(this, isLoadMore)));
    }
    
    /**
     * The school name is given to the callback as well, so the result handling can use it without
     * parsing it from the response.
     */
    public HttpHandler<String> addSchool(String schoolName,String provinceName,String cityName,String schoolType){
        JSONObject json = new JSONObject();
        try {
            json.put("school_name", schoolName);
            json.put("province", provinceName);
            json.put("city", cityName);
            json.put("school_type", schoolType);
        } catch (JSONException e) {
            
        }
        return keep(postJsonObject("/school/addSchool", json,
                new AddSchoolCallback(this,schoolName)));
    }
    
    /**
     * 获取班级列表
     * @return
     */
    public HttpHandler<String> searchClasses(String schoolID) {
        JSONObject json = new JSONObject();
        try {
            json.put("schoolId", schoolID);
            json.put("start", 0);
            // Asks for a fixed window from 0 to 100, so a school with more classes than that
            // window allows is cut off in this one request.
            json.put("end", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/school/searchClass", json,
                new ClassesCallback(this, schoolID)));
    }
    
    /**
     * 新增班级
     * @param className
     * @param schoolId
     * @return
     */
    public HttpHandler<String> addClass(String className,String schoolId){
        // The class name goes to the callback as well, the same way addSchool passes its school
        // name.
        JSONObject json = new JSONObject();
        try {
            json.put("class_name", className);
            json.put("school_id", schoolId);
        } catch (JSONException e) {
            
        }
        return keep(postJsonObject("/school/addClass", json,
                new AddClassCallback(this,className)));
    }
    
    /**
     * 缺勤签到
     * @param topicId
     * @param topicTag
     * @param answer
     * @param site
     * @param voteId
     * @param receiver
     * @return
     */
    public HttpHandler<String> joinRecord(String topicId,String topicTag,String answer,String site,String voteId, int receiver){
        
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccount().getAccount_id());
            json.put("topic_id", topicId);
            json.put("topic_tag", topicTag);
            json.put("site", site);
            json.put("receiver", receiver);
            // vote_id is left out entirely when empty or null, rather than sent as an empty value.
            if(!StringUtils.isEmpty(voteId)){
                json.put("vote_id", voteId);
            }
           
            json.put("answer_id", answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/topic/joinrecord", json,
                new VoteUserCallback(this)));
    }

    /**
     * 点赞评论
     * 
     * @param replayId
     */
    public HttpHandler<String> praiseReply(long replayId) {
        JSONObject object = new JSONObject();
        try {
            object.put("replay_id", replayId);
            // Requires a current account object; a JSON error leaves the body partly filled
            // without any log.
            object.put("account_id", MyApplication.getInstance().getAccount()
                    .getAccount_id());
        } catch (JSONException e) {

        }
        return keep(postJsonObject("/topic/praisereplay", object,
                new BaseDataCallback(this)));
    }

    /**
     * 查询帖子列表
     * 
     * @param request
     * @param url
     * @param isLoadMore
     * @return
     */
    public HttpHandler<String> postReplyList(ReplyListRequest request,
            String url, boolean isLoadMore) {
        return keep(postJson(url, request,
                new PostListCallback(this, isLoadMore)));
    }

    /**
     * 查询评论列表
     * 
     * @param request
     * @param isLoadMore
     * @return
     */
    public HttpHandler<String> getReplyDetail(CommentRequest request, boolean isLoadMore) {

        // The page flag travels with the callback, not in the request body, so the CommentRequest
        // itself must carry any paging fields.
        return keep(postJson("/replay/detail2", request,
                new CommentListCallback(this, isLoadMore)));
    }

    /**
     * 删除评论
     * 
     * @param replaytopicId
     * @return
     */
    public HttpHandler<String> deleteReplay(String replaytopicId) {
        // Only the reply id is sent; no account field is added here.
        JSONObject object = new JSONObject();
        try {
            object.put("replaytopic_id", replaytopicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/replay/deleteReplay", object,
                new Status131Callback(this)));
    }

    /**
     * 删除帖子
     * 
     * @param topicId
     * @return
     */
    public HttpHandler<String> deleteTopic(String topicId) {
        JSONObject object = new JSONObject();
        try {
            object.put("account_id", MyApplication.getInstance().getAccountId());
            object.put("topic_id", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/topic/deleteTopic", object,
                new Status127Callback(this)));
    }

    /**
     * 获取用户信息
     * 
     * @param account_Id
     * @return
     */
    public HttpHandler<String> getUser(long account_Id) {
        JSONObject object = new JSONObject();
        try {
            object.put("account_id", account_Id);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return keep(postWithAuthToken("/user/getUser", object,
                new LoginSaveCallback(this)));
    }

    /**
     * 提交意见反馈
     * 
     * @param text
     * @return
     */
    public HttpHandler<String> submitFeedback(String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccountId());
            // Requires a current account for the nickname, even though the id comes from
            // getAccountId.
            json.put("nickname", MyApplication.getInstance().getAccount().getNick_name());
            json.put("content", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/feedback", json, new Status127Callback(this)));
    }

    /**
     * 获取有课程安排的日期
     * @param schoolId
     * @param time
     * @return
     */
    public HttpHandler<String> getIncident(String schoolId,String time){
        JSONObject json = new JSONObject();
        try {
            json.put("time", time);
            json.put("school_id", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The time string and school id are sent as given, with no formatting here.
        return keep(postJsonObject("/school/incident", json, new CalendarCallback(this)));
    }
    
    /**
     * 更新园服
     * @param city
     * @param province
     * @param school
     * @param schoolId
     * @param classId
     * @param schoolName
     * @param className
     * @return
     */
    public HttpHandler<String> updateSchool(String city,String province,String school,String schoolId
            ,String classId,String schoolName,String className){
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccount().getAccount_id());
            json.put("region", province);
            json.put("city", city);
            json.put("school_type", school);
            json.put("school_id", schoolId);
            json.put("class_id", classId);
            json.put("school_name", schoolName);
            json.put("class_name", className);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/updateSchool", json, new UpdateSchoolCallback(this)));
    }
    
    
    /**
     * 绑定微信或者QQ
     * @param isBindingQQ
     * @param openid
     * @return
     */
    public HttpHandler<String> bindAccount(boolean isBindingQQ,String openid){
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccount().getAccount_id());
            // QQ binds send buildType "QQ" with qq_id, otherwise buildType "WX" with wx_id; the
            // open id and the flag also go to the callback.
            if(isBindingQQ){
                json.put("buildType", "QQ");
                json.put("qq_id", openid);
                
            }else{
                json.put("wx_id", openid);
                json.put("buildType", "WX");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/bindingAccount", json, new PositiveMessageCallback(this,openid,isBindingQQ)));
        
    }
    
    /**
     * 图片上传
     * 
     * @param uriString
     * @param filePath
     * @param object
     * @return
     */

    public HttpHandler<String> uploadWithFile(String uriString,
            String filePath,
            Object object) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                InputStream stream = prepareImageStream(file);
                try {
                    // available() is used as the part length, which for a ByteArrayInputStream is
                    // the full compressed size; for a FileInputStream it is the platform's
                    // estimate of the remaining bytes.
                    params.addBodyParameter("file", stream, stream.available(),
                            file.getName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            String encrypt = null;
            // A JSONObject is encrypted from its own toString, and any other object from its Gson
            // JSON, so both shapes of payload end up as one encrypted string.
            if (object instanceof JSONObject) {
                encrypt = RsaEncryptor.encrypt(((JSONObject) object).toString()
                        .getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC413C9eqzMPAIupDTTsb8av+4OgbObWxmCdcJ2+/izcjNyx9pelpDTbX5oDSRNbNsi9lkGmwCX6WcGnpqlhBJBumXc7/BQnI6xbzXadeHisoHXLIEjwBA0JGAGF/RjUYk4I9muZI7nzUfIJZEnKcXoGrGLKi19L8NC5Sad0/V3BwIDAQAB");
            } else {
                encrypt = RsaEncryptor.encrypt(new Gson().toJson(object)
                        .toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC413C9eqzMPAIupDTTsb8av+4OgbObWxmCdcJ2+/izcjNyx9pelpDTbX5oDSRNbNsi9lkGmwCX6WcGnpqlhBJBumXc7/BQnI6xbzXadeHisoHXLIEjwBA0JGAGF/RjUYk4I9muZI7nzUfIJZEnKcXoGrGLKi19L8NC5Sad0/V3BwIDAQAB");
            }

            params.addBodyParameter("str", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the JSON senders, a failed encryption does not return null, so this path always
        // yields a handle from send.
        return keep(httpUtils.send(HttpRequest.HttpMethod.POST,
                server() + uriString,
                params, new BabyInfoCallback(this, uriString, object)));
    }



    /** 社区板块 */
    public void loadCommunityLabels() {
        keep(get("/replay/communityLabel",
                new CommunityLabelCallback(this)));
    }

    /**
     * 查询投票结果字段
     * 
     * @return
     */
    public HttpHandler<String> getLabels() {
        JSONObject json = new JSONObject();
        try {
            // Both values are fixed constants sent with every label request.
            json.put("labelType", 2);
            json.put("version", 210);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/replay/label", json, new  LabelCallback(this)));
    }
    
    /**
     * 提交投票结果
     * @param topicId
     * @param answerlist
     * @param site
     * @return
     */
    public HttpHandler<String> submitVote(long topicId,JSONArray answerlist,int site){
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("topic_id", topicId);
            json.put("answerlist",answerlist);
            json.put("site", site);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // answerlist is embedded as a JSON array inside the object before encryption.
        return keep(postJsonObject("/topic/voteresult", json, new  Status133Callback(this)));
    }

    /**
     * 上传多图
     * 
     * @param url
     * @param list
     * @param object
     * @param toCompress
     * @return
     */
    public HttpHandler<String> uploadPhotos(String url,
            List<PhotoModel> list,
            Object object, boolean toCompress) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        if (list != null) {
            if (toCompress) {
                for (int i = 0; i < list.size(); i++) {
                    File mFile = new File(list.get(i).getOriginalPath());
                    // Items whose original file no longer exists are skipped only when compression
                    // is requested.
                    boolean isExists = true & mFile.exists();
                    if (isExists) {

                        String absolutePath = mFile.getAbsolutePath();
                        int dot = absolutePath.lastIndexOf(".");
                        // The extension is taken from the last dot; a path without a dot gives an
                        // empty string and goes down the non-GIF branch.
                        String substring = dot < 0 ? "" : absolutePath.substring(dot);
                        // The check is case-sensitive and matches any extension containing "gif".
                        // GIFs are never recompressed, so animation survives; they are attached as
                        // files only when 2000 KB or smaller, and larger ones are left out without
                        // notice.
                        if (substring.contains("gif")) {
                            long length = mFile.length();
                            // Integer division: a 2000.9 KB file gives 2000 and is still accepted.
                            if (length / 1024 <= 2000) {
                                params.addBodyParameter("" + (i + 1), mFile);
                            }
                        } else {
                            // Non-GIF images go through the same 300 KB compression as single
                            // uploads.
                            InputStream isStream = prepareImageStream(mFile);

                            try {
                                params.addBodyParameter("" + (i + 1), isStream, isStream.available(),
                                        mFile.getName());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // Without compression every entry is attached as a file as is, with no existence
                // or size check.
                for (int i = 0; i < list.size(); i++) {
                    params.addBodyParameter("" + (i + 1), new File(list.get(i)
                            .getOriginalPath()));
                }
            }
        }
        // Same payload encryption as uploadWithFile: a failure is printed and the upload goes out
        // without the "str" part.
        try {
            String encrypt = null;
            if (object instanceof JSONObject) {
                encrypt = RsaEncryptor.encrypt(((JSONObject) object).toString()
                        .getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC413C9eqzMPAIupDTTsb8av+4OgbObWxmCdcJ2+/izcjNyx9pelpDTbX5oDSRNbNsi9lkGmwCX6WcGnpqlhBJBumXc7/BQnI6xbzXadeHisoHXLIEjwBA0JGAGF/RjUYk4I9muZI7nzUfIJZEnKcXoGrGLKi19L8NC5Sad0/V3BwIDAQAB");
            } else {
                encrypt = RsaEncryptor.encrypt(new Gson().toJson(object)
                        .toString().getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC413C9eqzMPAIupDTTsb8av+4OgbObWxmCdcJ2+/izcjNyx9pelpDTbX5oDSRNbNsi9lkGmwCX6WcGnpqlhBJBumXc7/BQnI6xbzXadeHisoHXLIEjwBA0JGAGF/RjUYk4I9muZI7nzUfIJZEnKcXoGrGLKi19L8NC5Sad0/V3BwIDAQAB");
            }

            params.addBodyParameter("str", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL is given to the callback as well, so one callback class can tell apart the
        // endpoints that use this upload.
        return keep(httpUtils.send(HttpRequest.HttpMethod.POST,
                server() + url,
                params, new MultiRequestCallback(this, url)));
    }

    /**
     * 注册/登录
     */

    public HttpHandler<String> login(LoginRequest request) {
        // The only request that uses the Gson path for login; its callback receives this client,
        // and saveLoginData is the helper that rewrites local login data.
        return keep(postJson("/user/login", request, new LoginCallback3(this)));
    }
    
    
    /**
     * 查询联系人 请求参数: account_id，school_id，class_id，user_type
     */
    public HttpHandler<String> getContacts(boolean isLoadMore) {
        // Requires a current account for the user type; school and class come from the
        // application's current selection.
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("school_id", MyApplication.getInstance().getSchoolId());
            json.put("class_id", MyApplication.getInstance().getClassId());
            json.put("user_type", MyApplication.getInstance().getAccount().getUser_type());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/contacts2", json, new ContactsCallback(this, isLoadMore)));
    }

    /**
     * 设置别名account_id,alias_account_id,alias_nick_name
     * 
     * @param acountId
     * @param nickName
     * @return
     */
    public HttpHandler<String> updateAlias(String acountId, String nickName) {
        // acountId is the contact being renamed, sent as alias_account_id, while account_id is the
        // current user.
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("alias_account_id", acountId);
            json.put("alias_nick_name", nickName);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return keep(postJsonObject("/user/accountAlias", json, new DataCallback(this)));
    }

    /**
     * 修改性别
     * 
     * @param sex
     * @return
     */
    public HttpHandler<String> updateSex(int sex) {
        // The new sex value is also given to the callback, so the result can be applied without
        // reading it back from the response.
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/updatesex", json,
                new ToggleResultCallback(this, sex)));
    }
    
    /**
     * Sends one large page of up to 300 entries; the key is spelled pageCount here, unlike the
     * pagecount used by the topic requests.
     */
    public HttpHandler<String> getHomebook() {
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("user_type", MyApplication.getInstance().getUserType());
            json.put("school_id", MyApplication.getInstance().getSchoolId());
            json.put("class_id", MyApplication.getInstance().getClassId());
            json.put("pageCount", 300);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/homebook", json, new  HomeBookCallback(this)));
    }

    /**
     * 宝宝便签 请求参数，auth_id，contactes_id，account_id，pageCount
     * @param accountId
     * @param childId
     * @param refreshMore
     * @return
     */
    public HttpHandler<String> getBabyNote(long accountId, long childId, boolean refreshMore) {
        // accountId goes out as auth_id and childId as contactes_id, while account_id is always
        // the current user; refreshMore only reaches the callback.
        JSONObject json = new JSONObject();
        try {
            json.put("auth_id", accountId);
            json.put("contactes_id", childId);
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("pageCount", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/babynote", json,
                new BookNoteCallback(this, refreshMore)));
    }
    
    /**
     * 收藏帖子
     * @param topicId
     * @param colName
     * @return
     */
    public HttpHandler<String> collectTopic(long topicId,int colName){
        // colName is a numeric collect type sent as is; a current account object is required.
        JSONObject json = new JSONObject();
        try {
            json.put("topic_id", topicId);
            json.put("collect_type", colName);
            json.put("account_id", MyApplication.getInstance().getAccount().getAccount_id());
        } catch (JSONException e) {
            
        }
        return keep(postJsonObject("/topic/collectTopic", json, new SimpleDataCallback(this)));
    }
    
    /**
     * 跟读评论
     * @param replayId
     * @param topicId
     * @param receiver
     * @param content
     * @return
     */
    public HttpHandler<String> replyTopic(long replayId,long topicId,String receiver,String content){
        // receiver is sent under to_accountId, and the content also goes to the callback, so the
        // new follow-up can be shown without reloading.
        JSONObject json = new JSONObject();
        try {
            json.put("replay_id", replayId);
            json.put("topic_id", topicId);
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("to_accountId", receiver);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject( "/topic/replayTopic", json,new ReplayFollowCallback(this,content)));
    }
    
    /**
     * 删除跟读评论
     * @param replayId
     * @return
     */
    public HttpHandler<String> deleteFollowup(long replayId){
        JSONObject json = new JSONObject();
        try {
            json.put("replay_id",replayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the follow-up id is sent, with no account field.
        return keep(postJsonObject("/replay/deleteFollowup",
                json, new Status130Callback(this)));
    }
    
    /**
     * 获取家人联系列表
     * @param id
     * @return
     */
    public HttpHandler<String> getFamilyList(long id){
        JSONObject json = new JSONObject();
        try {
            // account_id is the current user and auth_id is the id passed in.
            json.put("account_id", MyApplication.getInstance().getAccountId());
            json.put("auth_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/familyList", json, new ContactFamilyCallback(this)));
    }
    
    /**
     * 提交验证码
     * @param phone
     * @param id
     * @return
     */
    public HttpHandler<String> verifyCode(String phone,String id){
        JSONObject json = new JSONObject();
        try {
            // The code parameter here is named id, and it is sent under the key "code".
            json.put("mobile", phone);
            json.put("code", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/user/code", json, new ObtainDataCallback(this)));
    }
    
    /**
     * 更新手机号及设备信息
     * @param mobile
     * @return
     */
    public HttpHandler<String> updateMobile(String mobile){
        JSONObject json = new JSONObject();
        try {
            json.put("account_id", MyApplication.getInstance().getAccountId());
            // push_id carries the value of DensityUtil.getImei, together with the OS release and
            // device model taken from Build.
            json.put("push_id", DensityUtil.getImei(MyApplication.getInstance()));
            json.put("system_os", Build.VERSION.RELEASE);
            json.put("mobile_type", Build.MODEL);
            json.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject( "/user/updateMobile", json, new DataMessageCallback(this)));
    }
    
    public HttpHandler<String> getSchoolNotice(String schoolId){
        JSONObject json = new JSONObject();
        try {
            // The key is camel-case "schoolId", like searchClasses, while most other requests use
            // "school_id".
            json.put("schoolId", schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keep(postJsonObject("/school/schoolnotice", json, new CalendarTitleCallback(this)));
    }
    
    /**
     * 视频直播列表
     * @param isVisit
     * @param schoolId
     * @param classId
     * @param userType
     * @return
     */
    public HttpHandler<String> getVideoList(int isVisit,String schoolId,String  classId,String  userType){
        // The camel-case keys isVisit and userType sit next to snake-case school_id and class_id,
        // so the names must match exactly what the server expects.
        JSONObject object = new JSONObject();
        try {
            object.put("school_id", schoolId);
            object.put("class_id", classId);
            object.put("isVisit", isVisit);
            object.put("userType", userType);
        } catch (JSONException e) {
            
        }
        return keep(postJsonObject("/school/videoList", object, new LiveDeviceListCallback(this)));
    }
    
    
    
    /**
     * 获取我的作品
     */
    
    public HttpHandler<String> getMyWorks(String createTime) {
        // Identified by the device value from DensityUtil.getImei, not by account, so no login is
        // needed; page size is 20, paged by createtime.
        JSONObject json = new JSONObject();
        try {
            json.put("pagecount", 20);
            json.put("createtime",createTime);
            json.put("imei", DensityUtil.getImei(MyApplication.getInstance()));
        } catch (JSONException e) {
        }
        return keep(postJsonObject("/discover/myworks", json,
                new DiyShowCallback(this)));
    }
    

    
    
    /**
     * Cancels every recorded non-null handle, including ones that have already finished. The map
     * is not cleared, so a later call cancels the same handles again together with any new ones.
     */
    public void cancelAll(){
        if(callbacks!=null&&callbacks.size()>0){
            for(HttpHandler<String> callback:callbacks.values()){
                if(callback!=null){
                    callback.cancel();
                }
            }
        }
    }

}
