/*
 * Receives the SDK's send result for one message and passes both success and error to
 * MessageStatusTask through runOnUiThread. The row update therefore runs on the UI thread
 * whichever thread calls back. Progress reports are ignored.
 */
package cn.com.priratra.xionghaizi.adapt;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

final class SendCallback implements EMCallBack{
  final ChatAdapter adapter;
  final EMMessage message;
  final ChatAdapter.MessageHolder holder;

  SendCallback (ChatAdapter adapter,EMMessage message, ChatAdapter.MessageHolder holder){
    this.adapter = adapter;
    this.message = message;
    this.holder = holder;
  }

  @Override
    public void onSuccess() {
      adapter.activity.runOnUiThread(new MessageStatusTask(adapter,message,holder));
    }
  @Override
    public void onError(int i, String s) {
      adapter.activity.runOnUiThread(new MessageStatusTask(adapter,message,holder));
    }
  @Override
    public void onProgress(int i, String s) {
    }
}
