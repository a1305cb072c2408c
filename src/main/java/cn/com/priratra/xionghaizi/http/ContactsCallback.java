/*
 * Parses the contacts reply and, when showHeaders is set, builds a sectioned list for the UI. It
 * posts message -6 whose obj is an Object array holding the ordered type rows and a map from type
 * key to that group's contacts. Each key joins the school id and a group id with an underscore: -2
 * for admins, -1 for teachers, and the class id for each class. After any post, the category data
 * is passed to ContactsSaveTask to be stored. A transport failure or a non-zero code only sends an
 * error and stores nothing.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.Contact;
import cn.com.priratra.xionghaizi.entity.ContactCatagory;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.ContactsResponse;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContactsCallback extends RequestCallBack<String> {
    
    /**
     * Despite its name this is the ApiClient; handler.handler is the Handler that receives the
     * messages.
     */
    private ApiClient handler;
    
    /**
     * When false, a successful reply posts nothing and the contacts are only saved.
     */
    private boolean showHeaders;
    
    ContactsCallback(ApiClient handler, boolean showHeaders) {
        this.handler = handler;
        this.showHeaders = showHeaders;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, handler.handler);
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        ContactCatagory contacts = null;
        Gson gson = new Gson();
        ContactsResponse response = gson.fromJson(ResponseDecoder.decode(result.result), ContactsResponse.class);
        // Returning here skips both the UI message and the save task.
        if (response.getCode() != 0) {
            ApiClient.sendError(response.getMsg(), handler.handler);
            return;
        }
        contacts = response.getData();
        
        if (showHeaders) {
            List<PhoneAddr> phoneList = null;
            final List<ContactType> types = new ArrayList<ContactType>();
            final Map<String, List<PhoneAddr>> contactsMap = new HashMap<String, List<PhoneAddr>>();
    
            // "show" entries are section rows without contacts
            ContactType type = new ContactType();
            type.setType("show");
            type.setName("");
            types.add(type);
            
            phoneList = contacts.getListAdmin();
            // A null admin or teacher list adds neither a row nor a map entry, so the number of
            // rows varies.
            if (phoneList != null) {
                ContactType typeAdmin = new ContactType();
                // With school id 12 this key is "12_-2"; the teacher key below is "12_-1".
                typeAdmin.setType(MyApplication.getInstance().getSchoolId() + "_-2");
                typeAdmin.setName("");
                typeAdmin.setCount(phoneList.size());
                contactsMap.put(typeAdmin.getType(), phoneList);
                types.add(typeAdmin);
            }
            phoneList = contacts.getListTeacher();
            if (phoneList != null) {
                ContactType typeTeacher = new ContactType();
                typeTeacher.setType(MyApplication.getInstance().getSchoolId() + "_-1");
                typeTeacher.setName("");
                typeTeacher.setCount(phoneList.size());
                contactsMap.put(typeTeacher.getType(), phoneList);
                types.add(typeTeacher);
            }
    
            ContactType classTitleType = new ContactType();
            classTitleType.setType("show");
            classTitleType.setName("");
            types.add(classTitleType);
    
            List<Contact> list = contacts.getListUser();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ContactType classType = new ContactType();
                    // Class id 7 in school 12 gives the key "12_7", which maps to that class's
                    // user list.
                    classType.setType(MyApplication.getInstance().getSchoolId() + "_"
                            + list.get(i).getClass_id());
                    classType.setName(list.get(i).getClass_name());
                    classType.setCount(list.get(i).getUser_list().size());
                    contactsMap.put(classType.getType(), list.get(i).getUser_list());
                    types.add(classType);
                }
            }
    
            Message msg = handler.handler.obtainMessage();
            msg.what = -6;
            // Receivers must read obj as an array of two: the type list first, then the map.
            msg.obj = new Object[]{types, contactsMap};
            msg.sendToTarget();
        }
        // The database write runs on its own thread, so the message above is posted without
        // waiting for storage.
        new ContactsSaveTask(this, contacts).start();
    }
}
