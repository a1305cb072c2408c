/*
 * Parses the home-book list and stamps each book with the current school and class ids from
 * MyApplication. It saves the list through DbManager under those same ids, then posts it to the
 * owner's handler as message -6. A non-zero code or a transport failure sends an error instead and
 * stores nothing.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.HomeBookResponse;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

final class HomeBookCallback extends RequestCallBack<String> {
    
    private ApiClient owner;
    
    HomeBookCallback(ApiClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null,owner.handler);
    }
    @Override
    public void onSuccess(ResponseInfo<String> result) {
        Gson gson = new Gson();
        HomeBookResponse response = gson.fromJson(ResponseDecoder.decode(result.result),HomeBookResponse.class);
        if(response.getCode() == 0){
            List<HomeBook> books = response.getData();
            // Both ids are read once, so every book in this reply gets the same pair.
            String school_id = MyApplication.getInstance().getSchoolId();
            String class_id = MyApplication.getInstance().getClassId();
            // Ids are set before saveHomeBooks, so each stored row carries the school and class it
            // is saved under.
            for (HomeBook homeBook : books) {
                homeBook.setSchool_id(school_id);
                homeBook.setClass_id(class_id);
            }
            // The save runs on the callback's own thread, so the handler receives the list only
            // after this call returns.
            DbManager.getInstance().saveHomeBooks(school_id, class_id, books);
            Message message = owner.handler.obtainMessage();
            message.what = -6;
            // The posted list is the same stamped list that was saved.
            message.obj = books;
            message.sendToTarget();
        } else {
            // A non-zero code forwards the server's msg text and skips the save.
            ApiClient.sendError(response.getMsg(),owner.handler);
        }
    }
}
