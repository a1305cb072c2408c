/*
 * Backs a chat ListView with the messages of one conversation from the chat SDK. requestRefresh
 * and requestReload post codes to ChatHandler, which copies the conversation into the messages
 * array or scrolls to the end. getCount and getView only read that array. getView resolves the
 * peer's avatar from the local database, or from attributes carried in the message, and saves a
 * new contact on a background thread. For one-to-one chats it shows read and delivered marks on
 * sent messages and sends read receipts for received text and location messages. Sent text
 * messages show progress or failure, or are sent through SendCallback. A timestamp appears only
 * when the previous message is not close enough in time.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class ChatAdapter extends BaseAdapter {
  /**
   * 消息列表
   */
  public EMMessage[] messages = null;
  public List<EMMessage>  messageList;

  private Map<String, Timer> timers = new Hashtable<String, Timer>();

  private LayoutInflater inflater;
  private Context context;

  /**
   * ChatHandler is created here with no explicit Looper, so the adapter has to be built on a
   * Looper thread, normally the UI thread, where all refreshes then run.
   */
  public Handler handler = new ChatHandler(this);
  private TextView tipView;
  View emptyView;
  /**
   * Holds the empty-state header in modes 1 and 2; ChatHandler removes the header from this list
   * once messages exist.
   */
  ListView listView;
   // Activity environment
  Activity activity;
  // 为1、2时显示空记录提示，为4时不加载会话
  int mode;

  //会话对象
  EMConversation conversation;

  public ChatAdapter(Context context, String username, int mode, ListView listView) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    // The context must be an Activity, or this cast throws. MessageStatusTask and SendCallback use
    // it for runOnUiThread and toasts.
    activity = (Activity) context;
    this.listView = listView;
    this.mode = mode;
    // Modes 1 and 2 add a header with a fixed prompt while the history is empty.
    if (mode == 1 || mode == 2) {
      emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
      tipView = (TextView) emptyView.findViewById(R.id.tv_tip_str);
      tipView.setText("暂无聊天记录,我来说一句");
      listView.addHeaderView(emptyView);
    }
    // In mode 4 the conversation stays null, so the request methods post nothing and ChatHandler's
    // reload returns early.
    if(mode != 4){
      conversation = EMChatManager.getInstance().getConversation(username);
    }
  }

  /**
   * 刷新消息列表
   */
  public void requestRefresh() {
    // Skips posting while a refresh is already queued, so several requests in a row collapse into
    // one reload.
    if (mode != 4 && !handler.hasMessages(0)) {
      Message message = handler.obtainMessage(0);
      handler.sendMessage(message);
    }
  }

  /**
   * 刷新消息列表并滚动到最后一条
   */
  public void requestReload() {
    if (mode != 4) {
      // Both codes go to the same handler in order, so the scroll in code 1 sees the array length
      // set by code 0.
      handler.sendMessage(handler.obtainMessage(0));
      handler.sendMessage(handler.obtainMessage(1));
    }
  }

  /**
   * 获取item总数
   */
  @Override
  public int getCount() {
    // Zero until the first code-0 refresh fills the array.
    return messages == null ? 0 : messages.length;
  }

  /**
   * 获取item内容
   */
  @Override
  public Object getItem(int position) {
    return getMessage(position);
  }
  public EMMessage getMessage(int position){
    // A position at or past the end of the array, or no array yet, gives null instead of throwing.
    return messages!=null &&position<messages.length ? messages[position] : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Types come in received/sent pairs: text 0/1, location 4/3, image 5/2, voice 7/6, video 9/8,
   * file 11/10, voice-call text 13/12, video-call text 15/14. A null or other message gives -1.
   */
  @Override
  public int getItemViewType(int position) {
    EMMessage message = getMessage(position);
    if (message == null) {
      return -1;
    }
    if (message.getType() == EMMessage.Type.TXT) {
      if (message.getBooleanAttribute("is_voice_call",
          false))
        return message.direct == EMMessage.Direct.RECEIVE ? 13
            : 12;
      else if (message.getBooleanAttribute("is_video_call",
          false))
        return message.direct == EMMessage.Direct.RECEIVE ? 15
            : 14;
      else
        return message.direct == EMMessage.Direct.RECEIVE ? 0
            : 1;
    }
    if (message.getType() == EMMessage.Type.IMAGE) {
      return message.direct == EMMessage.Direct.RECEIVE ? 5
          : 2;

    }
    if (message.getType() == EMMessage.Type.LOCATION) {
      return message.direct == EMMessage.Direct.RECEIVE ? 4
          : 3;
    }
    if (message.getType() == EMMessage.Type.VOICE) {
      return message.direct == EMMessage.Direct.RECEIVE ? 7
          : 6;
    }
    if (message.getType() == EMMessage.Type.VIDEO) {
      return message.direct == EMMessage.Direct.RECEIVE ? 9
          : 8;
    }
    if (message.getType() == EMMessage.Type.FILE) {
      return message.direct == EMMessage.Direct.RECEIVE ? 11
          : 10;
    }
    return -1;// invalid
  }

  @Override
  public int getViewTypeCount() {
    // Sixteen covers types 0 through 15 returned by getItemViewType.
    return 16;
  }

  /**
   * Caches the row's child views; ackView and deliveredView are filled in getView only for sent
   * one-to-one messages.
   */
  public static final class MessageHolder{
    // 气泡布局
    TextView contentView;
    ImageView statusIcon;
    ProgressBar sendingProgress;
    // 显示已读回执状态
    TextView ackView;
    // 显示送达回执状态
    TextView deliveredView;
    // 头像
    ImageView avatar;
  }
  /**
   * 获取item布局
   */
  @SuppressLint("NewApi")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final EMMessage message = getMessage(position);
    final EMMessage.ChatType chatType = message.getChatType();
    MessageHolder holder = null;
    if (convertView == null) {
      holder = new MessageHolder();
      int layoutId;
      // The layout depends only on direction. ListView passes convertView only from the same view
      // type, and sent and received messages never share a type, so a recycled row already has the
      // right layout.
      if (message.direct == EMMessage.Direct.RECEIVE)
        layoutId = R.layout.row_received_message;
      else
        layoutId = R.layout.row_sent_message;
      convertView = inflater.inflate(layoutId, null);

      holder.sendingProgress = ((ProgressBar) convertView
          .findViewById(R.id.pb_sending));
      holder.statusIcon = ((ImageView) convertView
          .findViewById(R.id.msg_status));
      holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
      holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
      convertView.setTag(holder);

    } else {
      holder = ((MessageHolder) convertView.getTag());
    }
    DbManager.getInstance();
    // Looks the sender up by the "userId" attribute, with "-1" when the message has none.
    PhoneAddr friendAddr = DbManager.findPhoneAddr(message.getStringAttribute("userId","-1"));
    // When the contact is not stored yet, one is built from the message's own attributes and saved
    // off the UI thread, so later rows can find it in the database.
    if(friendAddr==null){
      friendAddr = new PhoneAddr();
      try {
        // Example: userId "123" gives account id 123; a missing attribute parses the default "0".
        friendAddr.setAccount_id(Long.parseLong(message.getStringAttribute("userId", "0")));
      } catch (NumberFormatException e) {
        // A non-numeric userId keeps account id 0.
      }
      friendAddr.setNick_name(message.getStringAttribute("nickName", null));
      friendAddr.setAccount_icon(message.getStringAttribute("userIcon", null));
      //保存消息中带的联系人信息
      AddrFetchThread fetchThread = new AddrFetchThread(this, friendAddr);
      fetchThread.start();
    }

    com.easemob.chat.EMMessage.Direct direct = message.direct;
    ImageView imageView = holder.avatar;
    String icon = friendAddr.getAccount_icon();
    if(imageView!=null){
      // Sent rows show the signed-in account's icon from MyApplication; received rows show the
      // peer icon resolved above.
      if(direct== EMMessage.Direct.SEND){
        Glide.with(context)
            .load(MyApplication.getInstance().getAccountIcon())
            .bitmapTransform(new Transformation[] { new CropCircleTransformation(context)})
            .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(imageView);
      }else{
        Glide.with(context)
            .load(icon)
            .bitmapTransform(new Transformation[] { new CropCircleTransformation(context)})
            .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(imageView);
      }
    }

    if(chatType==EMMessage.ChatType.GroupChat || chatType==EMMessage.ChatType.ChatRoom){
      if(message.direct== EMMessage.Direct.RECEIVE){

      }
    }
    //单聊中发送的消息显示已读/送达状态，group不带已读回执
    if(chatType!=EMMessage.ChatType.GroupChat && chatType!=EMMessage.ChatType.ChatRoom && message.direct== EMMessage.Direct.SEND){
      // These views are looked up again on every bind of a sent one-to-one row, not when the
      // holder is first made.
      holder.ackView = ((TextView) convertView.findViewById(R.id.tv_ack));
      holder.deliveredView = ((TextView) convertView.findViewById(R.id.tv_delivered));
      if(holder.ackView!=null){
        // Read wins over delivered: an acked message hides the delivered mark and shows the read
        // mark. Otherwise the delivered mark follows isDelivered. Each view is null-checked
        // because the row layout may not contain it.
        if(message.isAcked){
          if(holder.deliveredView!=null){
            holder.deliveredView.setVisibility(View.INVISIBLE);
          }
          holder.ackView.setVisibility(View.VISIBLE);
        }else{
          holder.ackView.setVisibility(View.INVISIBLE);
          if(holder.deliveredView!=null){
            if(message.isDelivered){
              holder.deliveredView.setVisibility(View.VISIBLE);
            }else{
              holder.deliveredView.setVisibility(View.INVISIBLE);
            }
          }
        }
      }

    }else{
      if(message.getType()==EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION){
        //因为这里只发送单聊回执，忽略群聊的回执情况
        if(!message.isAcked && chatType!=EMMessage.ChatType.GroupChat && chatType!=EMMessage.ChatType.ChatRoom){
          //这个语音通话记录不发已读回执
          if(!message.getBooleanAttribute("is_voice_call", false)){
            // The read receipt goes out while the row is bound, so a message counts as read once
            // it is displayed. Setting isAcked afterwards stops repeat receipts on later binds. If
            // ackMessageRead throws, isAcked stays false and the next bind tries again.
            try {
              //发送已读回执
              EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
              //将会话中此消息置为已读
              message.isAcked = true;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }

    }

    // Only TXT messages set the bubble text and send status; every other type leaves the row as it
    // is here.
    switch (message.getType()) {
      case TXT:
        // Call-record texts show their body only, with no send-status handling.
        if (message.getBooleanAttribute("is_voice_call", false) ||
            message.getBooleanAttribute("is_video_call", false)) {
          TextMessageBody txtBody = (TextMessageBody) message.getBody();
          holder.contentView.setText(txtBody.getMessage());

        } else{
          TextMessageBody txtBody = (TextMessageBody) message.getBody();
          holder.contentView.setText(txtBody.getMessage());
          if(message.direct== EMMessage.Direct.SEND){
            // SUCCESS hides both indicators, FAIL shows the status icon, and INPROGRESS shows the
            // spinner. Any other status sends the message now; SendCallback then re-binds the row
            // through MessageStatusTask.
            switch(message.status){
              case SUCCESS:
                holder.sendingProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
              case FAIL:
                holder.sendingProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
              case INPROGRESS:
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
              default:
                holder.statusIcon.setVisibility(View.GONE);
                holder.sendingProgress.setVisibility(View.VISIBLE);
                System.currentTimeMillis();

                EMChatManager.getInstance().sendMessage(message, new SendCallback(this, message, holder));
                break;
            }

          }
        }
        break;
      default:
        break;
    }

    if(message.direct!= EMMessage.Direct.SEND){
      context.getResources().getString(R.string.Into_the_blacklist);
    }
    TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
    // The first row always shows its time, because there is no earlier message to compare with.
    if (position == 0) {
      timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
      timestamp.setVisibility(View.VISIBLE);
    } else {
      // show time stamp unless the previous message was sent close enough in time
      EMMessage prevMessage = getMessage(position -1);
      if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
        timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        timestamp.setVisibility(View.VISIBLE);
      } else {
        timestamp.setVisibility(View.GONE);
      }
    }
    return convertView;
  }


}
