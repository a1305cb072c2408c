/*
 * Runs on the UI thread after a send reports back, updating the row and telling the user about
 * failures. Video messages hide the content bubble. A failed send shows a toast whose second part
 * depends on the error code. The adapter is notified in every case, so getView redraws the row
 * from message.status.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.R;

import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;

final class MessageStatusTask implements Runnable {
  final ChatAdapter adapter;
  final EMMessage message;
  final ChatAdapter.MessageHolder holder;

  MessageStatusTask(ChatAdapter adapter,EMMessage message,ChatAdapter.MessageHolder holder) {
    this.adapter = adapter;
    this.message = message;
    this.holder = holder;
  }

  @Override
  public void run() {
    if(message.getType() == EMMessage.Type.VIDEO){
      holder.contentView.setVisibility(View.GONE);
    }
    EMLog.d("msg", "message status : " + message.status);
    if(message.status==EMMessage.Status.SUCCESS){

    }else  if(message.status==EMMessage.Status.FAIL){
      // Error -2001 appends error_send_invalid_content, -2000 appends error_send_not_in_the_group,
      // and any other code appends connect_failuer_toast.
      if (message.getError()==-2001) {
        Toast.makeText(adapter.activity,
            adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.error_send_invalid_content),
            Toast.LENGTH_SHORT).show();
      } else if (message.getError()==-2000) {
        Toast.makeText(adapter.activity,
            adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.error_send_not_in_the_group),
            Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(
            adapter.activity,
            adapter.activity.getString(R.string.send_fail)+ adapter.activity.getString(R.string.connect_failuer_toast),
            Toast.LENGTH_SHORT).show();
      }
    }
    // Re-binding lets the status switch in getView hide the spinner or show the failure icon.
    adapter.notifyDataSetChanged();
  }
}
