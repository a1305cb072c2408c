/*
 * Lists the user's single-chat conversations from the chat SDK, newest first, in a swipe-menu
 * list. onActivityCreated builds the views, adapter and listeners once, unless saved state has
 * "isConflict" set. The adapter is built on the conversations field, and ConversationRefresher
 * clears and refills that same list instance. The SDK event listener is registered in onResume and
 * dropped in onStop. While resumed, MainActivity.chatFragment points here, and onDestroy clears
 * it. Rows can be deleted by the swipe menu or the context menu, which remove them from the SDK
 * and from ChatMessageHelper's recent list.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.activity.PhoneAddrActivity;
import cn.com.priratra.xionghaizi.adapt.ChatHistoryAdapter;
import cn.com.priratra.xionghaizi.chatlib.db.ChatDataManager;
import cn.com.priratra.xionghaizi.chatlib.db.ChatMessageHelper;
import cn.com.priratra.xionghaizi.ui.swipmenulist.SwipeMenuCreator;
import cn.com.priratra.xionghaizi.ui.swipmenulist.SwipeMenuListView;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 会话列表界面
 */
public final class ConversationListFragment extends Fragment implements View.OnClickListener,
        EMEventListener {

    /**
     * 控件
     */
    SwipeMenuListView listView;

    /**
     * 适配器
     */
    ChatHistoryAdapter adapter;

    /**
     * 所有的会话查询结果
     */
    List<EMConversation> conversations = new ArrayList<EMConversation>();

    /**
     * 显示"无消息"的视图
     */
    View emptyView;

    /**
     * 显示"无消息"的文本
     */
    private TextView tipView;

    /**
     * 输入法管理器
     */
    InputMethodManager inputMethodManager;

    /**
     * 标记会话界面是否隐藏
     */
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If saved state has isConflict set, nothing is initialised, and adapter, listView and
        // emptyView stay null.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false)) {
            // 冲突状态下不重新初始化界面
        } else {
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Fills the shared list before the adapter is created on it.
            conversations.addAll(loadConversations());
            listView = (SwipeMenuListView) getView().findViewById(R.id.list);
            TextView titleTv = (TextView) getView().findViewById(R.id.common_title);
            titleTv.setText("私信");
            TextView rightTv = (TextView) getView().findViewById(R.id.common_right);
            rightTv.setText("写私信");
            rightTv.setOnClickListener(this);
            getView().findViewById(R.id.common_left).setOnClickListener(this);
            adapter = new ChatHistoryAdapter(getActivity(), conversations);
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
            tipView = (TextView) emptyView.findViewById(R.id.tv_tip_str);
            tipView.setText("暂无私信");
            // The header is added before setAdapter, which older ListView versions require. It is
            // removed right away when there is at least one conversation, leaving it only for an
            // empty list.
            listView.addHeaderView(emptyView);
            if (conversations != null && conversations.size() > 0) {
                listView.removeHeaderView(emptyView);
            }
            listView.setAdapter(adapter);
            SwipeMenuCreator creator = new ConversationMenuCreator(this);
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new ConversationMenuItemClickListener(this));

            getResources().getString(R.string.Cant_chat_with_yourself);
            // 注册item点击事件
            listView.setOnItemClickListener(new ConversationItemClickListener(this));
            // Touching the list hides the soft keyboard but does not consume the event.
            listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 加载会话对象
     */
    final List<EMConversation> loadConversations() {
        // 获取所有会话
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // Each conversation with at least one message is paired with its last message time, to be
        // sorted by that time.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iterating a Hashtable's values view is not synchronized by itself. Locking the table
        // blocks its other synchronized methods until the copy is done.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting fails, the error is only logged and the list keeps insertion order.
        try {
            Collections.sort(sortList, new ConversationTimeComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();

        // Group and chat-room conversations are dropped after sorting, so the result has only
        // single chats. Example: last times 300, 100, 200 give the order 300, 200, 100.
        for (Pair<Long, EMConversation> sortItem : sortList) {
            if (!sortItem.second.isGroup())
                list.add(sortItem.second);
        }
        return list;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so no events arrive while the fragment is
        // stopped.
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).chatFragment = null;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            // Offline and new messages are handled the same way.
            case EventOfflineMessage:
            case EventNewMessage: {
                EMMessage message = (EMMessage) event.getData();
                if (message.getChatType() == EMMessage.ChatType.Chat) {// 单聊信息
                    // A refresh is queued only for single-chat messages and only while the app is
                    // in the foreground. Other events change nothing until the next onResume or
                    // unhide.
                    if (EasyUtils.isAppRunningForeground(MyApplication.getInstance()))
                        getActivity().runOnUiThread(new ConversationReloader(this));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so onResume skips the refresh while the fragment is hidden.
        this.hidden = hidden;
        if (!hidden) {
            refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refreshConversations();
        }
        // Chat events reach this fragment while it is shown; onStop unregisters it again.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).chatFragment = this;
    }

    /**
     * Only posts ConversationRefresher to the UI thread, so it can be called from any thread. On
     * the UI thread, runOnUiThread runs it at once.
     */
    public final void refreshConversations() {
        getActivity().runOnUiThread(new ConversationRefresher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                getActivity().onBackPressed();
                break;
            case R.id.common_right:
                // Writing a new message needs a school id. Without one, a toast is shown instead
                // of opening the contact chooser.
                if (StringUtils.isEmpty(MyApplication.getInstance().getSchoolId())) {
                    ToastHelper.showToast("暂无学校信息，不可操作");
                } else {
                    Intent intent = new Intent(getActivity(), PhoneAddrActivity.class);
                    intent.putExtra("isChooseMode", true);
                    startActivity(intent);
                    LoginNavigator.overrideTransition(getActivity(), 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        boolean deleteMessage = false;
        // delete_message passes true as deleteConversation's third argument and
        // delete_conversation passes false. Any other item goes to the superclass.
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
            handled = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
            handled = true;
        }
        if (!handled) {
            return super.onContextItemSelected(item);
        }
        // The position comes from the list's context-menu info and indexes the adapter.
        EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo()).position);
        // 删除此会话
        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
        new ChatDataManager();
        ChatMessageHelper messageHelper = ChatMessageHelper.getInstance();
        // The conversation's recent entry is also removed from ChatMessageHelper, keyed by user
        // name.
        messageHelper.deleteConversationRecent(tobeDeleteCons.getUserName());
        adapter.remove(tobeDeleteCons);
        // Unlike the swipe delete, no refreshConversations call follows, so the list is not
        // reloaded from the SDK.
        adapter.notifyDataSetChanged();

        return handled ? true : super.onContextItemSelected(item);
    }

}
