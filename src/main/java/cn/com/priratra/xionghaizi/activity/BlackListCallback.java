/*
 * Receives the blacklist fetched for the main screen. On success the returned list is saved
 * through the contact manager. On both success and error, ChatHelper is told the blacklist step
 * has finished.
 */
package cn.com.priratra.xionghaizi.activity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;

import java.util.List;

import cn.com.priratra.xionghaizi.chatlib.ChatHelper;

final class BlackListCallback implements EMValueCallBack {
        final MainActivity activity;

        BlackListCallback(MainActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onError(int i, String s) {
                ChatHelper.getInstance().finishBlackList();
        }

        @Override
        public final void onSuccess(Object o) {
                List docs = (List) o;
                EMContactManager.getInstance().saveBlackList(docs);
                ChatHelper.getInstance().finishBlackList();
        }


}
