/*
 * Wires up the chat input bar. The emoticon pager drives its page indicator, emoticon taps edit
 * et_chat, and the face and send buttons act through onClick. The keyboard callbacks inherited
 * from AutoHeightLayout are overridden to keep the btn_face icon and the isFace flag in step. They
 * also report every state change, with a height, to KeyBoardBarViewListener. isFace decides
 * whether a closing soft keyboard also hides the emoticon panel.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.ui.emoji.ui.EmojiconEditText;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsKeyboardBuilder;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.Utils;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.AutoHeightLayout;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsIndicatorView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsPageView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IEmoticonsKeyboard;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IView;

/**
 * 聊天页的输入栏: 输入框、表情按钮和发送按钮; 表情面板与软键盘在底部互相替换,
 * 发送时把输入框的文字交给 KeyBoardBarViewListener。
 */
public class ChatXhsEmoticonsKeyBoardBar extends AutoHeightLayout implements View.OnClickListener, IEmoticonsKeyboard {

	private final LinearLayout ly_foot_func;
	private final EmoticonsPageView mEmoticonsPageView;
	final EmoticonsIndicatorView mEmoticonsIndicatorView;
	final ImageView btn_face;
	final EmojiconEditText et_chat;
	private KeyBoardBarViewListener mKeyBoardBarViewListener;

	public interface KeyBoardBarViewListener {
		void OnKeyBoardStateChange(int state, int height);

		void OnSendBtnClick(String msg);
	}

	public ChatXhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_chat_keyboardbar, this);
		ly_foot_func = (LinearLayout) findViewById(R.id.ly_foot_func);
		mEmoticonsPageView = (EmoticonsPageView) findViewById(R.id.view_epv);
		mEmoticonsIndicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
		btn_face = (ImageView) findViewById(R.id.btn_face);
		Button btn_send = (Button) findViewById(R.id.btn_send);
		et_chat = (EmojiconEditText) findViewById(R.id.et_chat);
		setAutoHeightLayoutView(ly_foot_func);
		btn_face.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		// Forwards the pager's page count and page moves to the indicator, so its dots track the
		// pages.
		mEmoticonsPageView.setOnIndicatorListener(new EmoticonsPageView.OnEmoticonsPageViewListener() {
			@Override
			public void emoticonsPageViewCountChanged(int count) {
				mEmoticonsIndicatorView.setIndicatorCount(count);
			}

			@Override
			public void emoticonsPageViewInitFinish(int count) {
				mEmoticonsIndicatorView.init(count);
			}

			@Override
			public void playBy(int oldPosition, int newPosition) {
				mEmoticonsIndicatorView.playBy(oldPosition, newPosition);
			}

			@Override
			public void playTo(int position) {
				mEmoticonsIndicatorView.playTo(position);
			}
		});
		mEmoticonsPageView.setIViewListener(new IView() {
			@Override
			public void onItemClick(EmoticonBean bean) {
				// Focus comes first, so the key event and the cursor position below refer to
				// et_chat.
				et_chat.requestFocus();
				// Event type 1 acts as backspace by sending a delete key-down; type 2 inserts
				// nothing; any other type inserts its content.
				if (bean.getEventType() == 1L) {
					et_chat.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				} else if (bean.getEventType() != 2L) {
					int index = et_chat.getSelectionStart();
					Editable edit = et_chat.getEditableText();
					// getSelectionStart is -1 when there is no cursor, so the content is appended
					// at the end instead. EmojiconEditText's watcher then enlarges any emoji it
					// contains.
					if (index < 0) {
						edit.append(bean.getContent());
					} else {
						edit.insert(index, bean.getContent());
					}
				}
			}

			@Override
			public void onItemDisplay(EmoticonBean bean) {
			}

			@Override
			public void onPageChangeTo(int position) {
			}
		});
	}

	public EmojiconEditText getEt_chat() {
		return et_chat;
	}

	public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
		mKeyBoardBarViewListener = listener;
	}

	@Override
	public void setBuilder(EmoticonsKeyboardBuilder builder) {
		mEmoticonsPageView.setBuilder(builder);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_face) {
			if (mKeyboardState == 102) {
				// 表情面板已打开: 换回软键盘
				btn_face.setImageResource(R.drawable.icon_face_nomal);
				Utils.openSoftKeyboard(et_chat);
			} else {
				btn_face.setImageResource(R.drawable.icon_face_pop);
				// Set before the keyboard is closed, because OnSoftClose hides the panel only
				// while isFace is false.
				isFace = true;
				showAutoView();
				Utils.closeSoftKeyboard(mContext);
			}
			// Reported with height -1, since this path has no keyboard height to give.
			notifyState(-1);
		} else if (id == R.id.btn_send) {
			if (mKeyBoardBarViewListener != null) {
				// The text is handed over as a String; nothing here clears the input.
				mKeyBoardBarViewListener.OnSendBtnClick(et_chat.getText().toString());
			}
		}
	}

	@Override
	public void hideAutoView() {
		super.hideAutoView();
		// Every hide of the panel resets the face icon.
		btn_face.setImageResource(R.drawable.icon_face_nomal);
	}

	@Override
	public void OnSoftPop(int height) {
		super.OnSoftPop(height);
		// The keyboard has replaced the panel, so the next keyboard close hides the panel.
		isFace = false;
		btn_face.setImageResource(R.drawable.icon_face_nomal);
		notifyState(height);
	}

	@Override
	public void OnSoftClose(int height) {
		super.OnSoftClose(height);
		if (!isFace) {
			hideAutoView();
		}
		notifyState(height);
	}

	@Override
	public void OnSoftChanegHeight(int height) {
		super.OnSoftChanegHeight(height);
		notifyState(height);
	}

	private void notifyState(int height) {
		if (mKeyBoardBarViewListener != null) {
			mKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState, height);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// isShown checks the panel and all its ancestors. The back key closes a visible panel and
		// is consumed; otherwise it is handled normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && ly_foot_func.isShown()) {
			hideAutoView();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
