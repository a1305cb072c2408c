package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天历史adapter
 * 
 */
public final class ChatHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	private List<EMConversation> conversations;
	private List<EMConversation> allConversations;
	private ConversationFilter filter;
	private boolean filtering;

	public ChatHistoryAdapter(Context context, List<EMConversation> objects) {
		super(context, 1, objects);
		conversations = objects;
		allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(objects);
		inflater = LayoutInflater.from(context);
	}

	private static String getString2(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ConversationFilter(conversations);
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatHistoryViewHolder holder;
		// 缓存
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.row_chat_history, parent, false);
			holder = new ChatHistoryViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.redDot = (ImageView) convertView.findViewById(R.id.iv_red_notify_msg);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.listItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ChatHistoryViewHolder) convertView.getTag();
		}
		// 获取conversation实例
		EMConversation conversation = getItem(position);
		
		// 查看账户未查看的消息。
		if (conversation.getUnreadMsgCount() > 0) {
			holder.redDot.setVisibility(View.VISIBLE);
		} else {
			holder.redDot.setVisibility(View.GONE);
		}
		// 获取用户在本地数据库中的信息。
		PhoneAddr addr = DbManager.getInstance().findPhoneAddr(conversation.getUserName());
		if (conversation.getMsgCount() != 0) {

			// 消息最后一条消息
			EMMessage lastMessage = conversation.getLastMessage();

			holder.message.setText(getMessageDigest(lastMessage,
					(this.getContext())));
			holder.time.setText(DateUtils.getTimestampString(new Date(
					lastMessage.getMsgTime())));
			if (lastMessage.direct == EMMessage.Direct.SEND) {
				if (addr != null) {
					convertView.setTag(R.id.tag_item_2, addr.getAlias_nick_name());
					convertView.setTag(R.id.tag_item_1, addr.getAccount_icon());
					convertView.setTag(R.id.tag_item, addr.getNick_name());
					holder.name.setText(StringUtils.isEmpty(addr.getAlias_nick_name())?addr.getNick_name():addr.getAlias_nick_name());
					Glide.with(getContext()).load(addr.getAccount_icon()).bitmapTransform(new CropCircleTransformation(getContext())).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holder.avatar);
				} else {
					// The row opens the chat with these tags, so a recycled row's remark and icon are
					// cleared here too.
					convertView.setTag(R.id.tag_item_2, null);
					convertView.setTag(R.id.tag_item_1, "");
					convertView.setTag(R.id.tag_item, conversation.getUserName());
					holder.name.setText(conversation.getUserName());
				}
			} else {
				if (addr != null) {
					convertView.setTag(R.id.tag_item_2, addr.getAlias_nick_name());
					convertView.setTag(R.id.tag_item_1, addr.getAccount_icon());
					convertView.setTag(R.id.tag_item, addr.getNick_name());
					holder.name.setText(StringUtils.isEmpty(addr.getAlias_nick_name())?addr.getNick_name():addr.getAlias_nick_name());
					Glide.with(getContext()).load(addr.getAccount_icon()).bitmapTransform(new CropCircleTransformation(getContext())).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holder.avatar);
				} else {
					// 存入发送的数据到本地数据库。
					PhoneAddr ad = new PhoneAddr();
					try {
						ad.setAccount_id(Long.parseLong(lastMessage.getStringAttribute("userId", "0")));
					} catch (NumberFormatException e) {
						// A non-numeric userId keeps account id 0.
					}
					ad.setNick_name(lastMessage.getStringAttribute("nickName",conversation.getUserName()));
					ad.setAccount_icon(lastMessage.getStringAttribute("userIcon",null));
					DbManager.getInstance().savePhoneAddr(ad);
					new AddrSyncThread(this, ad).start();
					holder.name.setText(ad.getNick_name());
					convertView.setTag(R.id.tag_item_2, ad.getAlias_nick_name());
					convertView.setTag(R.id.tag_item, ad.getNick_name());
					convertView.setTag(R.id.tag_item_1, ad.getAccount_icon());
					Glide.with(getContext()).load(ad.getAccount_icon()).bitmapTransform(new CropCircleTransformation(getContext())).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holder.avatar);
				}
				holder.msgState.setVisibility(View.GONE);
			}
		}
		return convertView;

	}

	private static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// 如果是接收到的位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString2(context, R.string.location_recv);
				digest = String.format(digest,
						message.getFrom());
				return digest;
				// 自己发送的消息
			} else {
				digest = getString2(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getString2(context, R.string.picture)+imageBody.getFileName();
			return digest;
		case VOICE:// 语音消息
			digest = getString2(context, R.string.voice);
			return digest;
		case VIDEO: // 视频消息
			digest = getString2(context, R.string.video);
			return digest;
		case TXT: // 文本消息
			if (!message.getBooleanAttribute("is_voice_call",
					false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getString2(context, R.string.voice_call)
						+ txtBody.getMessage();
			}
			return digest;
		case FILE: // 普通文件消息
			digest = getString2(context, R.string.file);
			return digest;
		default:
			EMLog.e("ChatAllHistoryAdapter", "unknow type");
			return "";
		}

		return digest;
	}

	private static class ChatHistoryViewHolder {
		TextView name;
		ImageView redDot;
		TextView message;
		TextView time;
		ImageView avatar;
		View msgState;
		RelativeLayout listItemLayout;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!filtering) {
			allConversations.clear();
			allConversations.addAll(conversations);
			filtering = false;
		}
	}

	private final class ConversationFilter extends Filter {
		List<EMConversation> conversations = null;

		public ConversationFilter(List<EMConversation> conversations) {
			this.conversations = conversations;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (conversations == null) {
				conversations = new ArrayList<EMConversation>();
			}
			if (prefix == null || prefix.length() == 0) {
				results.values = allConversations;
				results.count = allConversations.size();
			} else {
				String prefixString = prefix.toString();
				final int count = conversations.size();
				final List<EMConversation> newValues = new ArrayList<EMConversation>();
				for (int i = 0; i < count; i++) {
					final EMConversation conversation = conversations.get(i);
					String userName = conversation.getUserName();
					EMGroup group = EMGroupManager.getInstance().getGroup(
							userName);
					if (group != null) {
						userName = group.getGroupName();
					}

					// First match against the whole ,non-splitted value
					if (userName.startsWith(prefixString)) {
						newValues.add(conversation);
					} else {
						final String[] words = userName.split(" ");
						final int wordCount = words.length;
						// Start at index 0, in case userName starts
						// with space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(conversation);
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			ChatHistoryAdapter.this.conversations.clear();
			ChatHistoryAdapter.this.conversations.addAll((List<EMConversation>) results.values);
			if (results.count > 0) {
				filtering = true;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
