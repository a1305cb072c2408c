/*
 * Combines a text input row, an expandable footer panel (emoticon pager and media area) and a
 * comment/collect/praise bar into one layout that follows the soft keyboard's height. Clicks on
 * the face, media and send buttons switch between the soft keyboard and the footer's children,
 * based on the inherited mKeyboardState and on mChildViewPosition. Soft-keyboard callbacks from
 * AutoHeightLayout are forwarded to a single KeyBoardBarViewListener, and emoticon picks are
 * written straight into et_chat. The isFace flag links the button handlers to OnSoftClose by
 * telling it whether the keyboard closed to make room for the footer. The host swaps the input row
 * and the comment bar through inputGone and inputVisible.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.ui.emoji.ui.EmojiconEditText;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsKeyboardBuilder;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.Utils;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.AutoHeightLayout;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsIndicatorView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsPageView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsToolBarView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IEmoticonsKeyboard;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IView;

public class XhsEmoticonsKeyBoardBar extends AutoHeightLayout implements View.OnClickListener,EmoticonsToolBarView.OnToolBarItemClickListener, IEmoticonsKeyboard {

    /**
     * show() picks children purely by index, so these constants match the emoticon and apps views
     * only if those were placed in ly_foot_func in that order.
     */
    public static int FUNC_CHILLDVIEW_EMOTICON = 0;
	public static int FUNC_CHILLDVIEW_APPS = 1;
    private View inputView;
    private LinearLayout linearLayout_comment;
    private LinearLayout ly_foot_func;
    private EmoticonsPageView mEmoticonsPageView;
    EmoticonsIndicatorView mEmoticonsIndicatorView;
	/**
	 * True while the keyboard is being closed on purpose to show the footer panel. OnSoftClose
	 * reads it to decide whether to hide the panel, and OnSoftPop clears it.
	 */
	protected boolean isFace;
	ImageView btn_face;
	private ImageView btn_multimedia;
	private Button btn_send;
	EmojiconEditText et_chat;
    private LinearLayout ib_comment;
    private ImageView ic_red_point;
    private RelativeLayout layout_multimedia;
    private TextView ib_praise;
    private TextView ib_collect;
    KeyBoardBarViewListener mKeyBoardBarViewListener;
    /**
     * Index of the footer child last made visible by show, or forced to the emoticon index by
     * inputGone; it stays -1 until either runs. onClick compares it with the two FUNC constants.
     */
    public int mChildViewPosition = -1;
    private boolean mIsMultimediaVisibility = true;

    public XhsEmoticonsKeyBoardBar(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_keyboardbar, this);
        initView();
    }

    private void initView(){
        inputView = findViewById(R.id.layout_input);
        linearLayout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        layout_multimedia = (RelativeLayout) findViewById(R.id.layout_multimedia);
        ib_comment = (LinearLayout) findViewById(R.id.iv_postdetail_comment);
        ib_comment.setOnClickListener(this);
        ib_collect = (TextView) findViewById(R.id.tv_postdetail_collect);
        ib_collect.setOnClickListener(this);
        ib_praise = (TextView) findViewById(R.id.tv_postdetail_praise);
        ib_praise.setOnClickListener(this);

        // 表情列表
        mEmoticonsPageView = (EmoticonsPageView)findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView)findViewById(R.id.view_eiv);
        ic_red_point = (ImageView) findViewById(R.id.iv_red_point);
        //底部扩展栏
        ly_foot_func = (LinearLayout)findViewById(R.id.ly_foot_func);
        btn_face = ((ImageView)findViewById(R.id.btn_face));
        btn_multimedia = ((ImageView)findViewById(R.id.btn_multimedia));
        btn_send = ((Button)findViewById(R.id.btn_send));
        et_chat = ((EmojiconEditText)findViewById(R.id.et_chat));
        // ly_foot_func is handed to the AutoHeightLayout base here, before any showAutoView or
        // hideAutoView call in this class.
        setAutoHeightLayoutView(ly_foot_func);
        btn_multimedia.setOnClickListener(this);
        btn_face.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Mirrors the page count and paging moves of the emoticon pager onto the dot indicator, so
        // the two stay in step.
        mEmoticonsPageView.setOnIndicatorListener(new EmoticonsPageView.OnEmoticonsPageViewListener() {
            public void emoticonsPageViewCountChanged(int count) {
                XhsEmoticonsKeyBoardBar.this.mEmoticonsIndicatorView.setIndicatorCount(count);
            }

            public void emoticonsPageViewInitFinish(int count) {
                XhsEmoticonsKeyBoardBar.this.mEmoticonsIndicatorView.init(count);
            }

            public void playBy(int oldPosition, int newPosition) {
                XhsEmoticonsKeyBoardBar.this.mEmoticonsIndicatorView.playBy(oldPosition, newPosition);
            }

            public void playTo(int position) {
                XhsEmoticonsKeyBoardBar.this.mEmoticonsIndicatorView.playTo(position);
            }
        });

        mEmoticonsPageView.setIViewListener(new IView() {
            // Event type 1 acts as backspace by sending a KEYCODE_DEL down event to et_chat, type
            // 2 is ignored, and any other bean's content is inserted at the cursor. If
            // getSelectionStart reports -1, the text is appended at the end instead. Focus is
            // requested first so the edit lands in the field even after it was made unfocusable.
            public void onItemClick(EmoticonBean bean) {

                // 判断是否有输入目标
                if (et_chat != null) {
                    et_chat.setFocusable(true);
                    et_chat.setFocusableInTouchMode(true);
                    et_chat.requestFocus();
                    if (bean.getEventType() == 1L) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        et_chat.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else if (bean.getEventType() != 2L) {
                        int index = et_chat.getSelectionStart(); //获取光标所在位置
                        Editable edit = et_chat.getEditableText();//获取EditText的文字
                        if (index < 0) {
                            edit.append(bean.getContent());
                        } else {
                            edit.insert(index, bean.getContent()); //光标所在位置插入文字
                        }
                    }
                }
            }

            public void onItemDisplay(EmoticonBean bean) {
            }

            public void onPageChangeTo(int position) {
            }
        });
        // Returning false lets the EditText still handle the touch itself. The listener only
        // restores the focusability that setEditableState(false) or inputGone removed.
        et_chat.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!et_chat.isFocused()) {
                    et_chat.setFocusable(true);
                    et_chat.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        // Losing focus makes et_chat unfocusable, so it will not take focus back on its own until
        // it is touched or made editable again.
        et_chat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setEditableState(true);
                } else {
                    setEditableState(false);
                }
            }
        });
    }

    /**
     * canEdit true makes the field focusable and takes focus; false drops focusability without
     * touching the text.
     */
    final void setEditableState(boolean canEdit) {
        if (canEdit) {
            et_chat.setFocusable(true);
            et_chat.setFocusableInTouchMode(true);
            et_chat.requestFocus();
        } else {
            et_chat.setFocusable(false);
            et_chat.setFocusableInTouchMode(false);
        }
    }

	/**
	 * super runs first, so the listener receives mKeyboardState as the base class leaves it,
	 * together with the new height.
	 */
	public void OnSoftChanegHeight(int height) {
		super.OnSoftChanegHeight(height);
		if (mKeyBoardBarViewListener != null) {
			mKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState, height);
		}
    }

    @Override
	public void OnSoftClose(int height) {
		super.OnSoftClose(height);
		if (mKeyBoardBarViewListener != null) {
			mKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState, height);
		}
        // When isFace is true, the keyboard closed because a footer panel is being shown, so the
        // panel is kept; otherwise the panel is hidden along with the keyboard.
        if (!isFace) {
            hideAutoView();
            isFace = false;
        }
    }

    @Override
	public void OnSoftPop(final int height) {
		super.OnSoftPop(height);
        // A keyboard pop means the emoticon panel is no longer the active input, so the flag and
        // the face icon are reset. The icon change and the listener call are posted to run on the
        // UI queue after this callback returns.
        isFace = false;
		post(new Runnable() {
			public void run() {
				btn_face.setImageResource(R.drawable.icon_face_nomal);
				if (mKeyBoardBarViewListener != null) {
					mKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState, height);
				}
			}
		});
    }

    /**
     * Each added view fills the footer panel. The order of add calls sets the indexes that show()
     * and the FUNC constants refer to.
     */
    public void add(View v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ly_foot_func.addView(v, params);
    }

    public void clearEditText() {
        if (et_chat != null) {
            et_chat.setText("");
        }
    }

	/**
	 * Sends the same backspace key event the emoticon delete item uses, removing one character
	 * before the cursor.
	 */
	public void del() {
		if (et_chat != null) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			et_chat.onKeyDown(KeyEvent.KEYCODE_DEL, event);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean res = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if ((ly_foot_func != null) && (ly_foot_func.isShown())) {
				hideAutoView();
				btn_face.setImageResource(R.drawable.icon_face_nomal);
				res = true;
			} else {
				res = super.dispatchKeyEvent(event);
			}
			break;
		default:
			res = super.dispatchKeyEvent(event);
			break;
		}
		return res;
	}

	public EmojiconEditText getEt_chat() {
		return et_chat;
	}

    public EmoticonsPageView getEmoticonsPageView(){
        return mEmoticonsPageView;
    }

    public TextView getIb_collect() {
        return ib_collect;
    }

    /**
     * Switches to the comment bar by hiding the input row, closing the footer panel and the soft
     * keyboard, and making et_chat unfocusable. It sets mKeyboardState to 100 directly and points
     * mChildViewPosition at the emoticon child, so the next face click takes the 100 branch in
     * onClick.
     */
    public void inputGone() {
        inputView.setVisibility(View.GONE);
        linearLayout_comment.setVisibility(View.VISIBLE);
        mChildViewPosition = FUNC_CHILLDVIEW_EMOTICON;
        mKeyboardState = 100;
        hideAutoView();
        Utils.closeSoftKeyboard(getContext());
        et_chat.setFocusable(false);
    }

    /**
     * multimediaGone true hides the media button area. The footer is shown and focus is moved to
     * et_chat before the soft keyboard is opened on it.
     */
    public void inputVisible(boolean multimediaGone) {
        if(multimediaGone){
            layout_multimedia.setVisibility(View.GONE);
        }else{
            layout_multimedia.setVisibility(View.VISIBLE);
        }
        showAutoView();
        linearLayout_comment.setVisibility(View.GONE);
        inputView.setVisibility(View.VISIBLE);
        et_chat.setFocusable(true);
        et_chat.setFocusableInTouchMode(true);
        et_chat.requestFocus();
        Utils.openSoftKeyboard(et_chat);

    }

    public void onClick(View v) {
        int i = v.getId();
        // The face button acts only in states 100, 103 and 102; any other mKeyboardState falls
        // through the switch and nothing happens.
        if (i == R.id.btn_face) {
            switch (mKeyboardState) {
            case 100:
            case 103:
                // From 100 or 103, the emoticon child is shown, the footer opened and the keyboard
                // closed. isFace is then set so that OnSoftClose keeps the footer open.
                show(FUNC_CHILLDVIEW_EMOTICON);
                btn_face.setImageResource(R.drawable.icon_face_pop);
                showAutoView();
                Utils.closeSoftKeyboard(mContext);
                isFace = true;
                break;
            case 102:
                // In state 102 a face click toggles: if emoticons are showing, the keyboard is
                // reopened with the normal icon; otherwise the footer switches to the emoticon
                // child.
                if (mChildViewPosition == FUNC_CHILLDVIEW_EMOTICON) {
                    btn_face.setImageResource(R.drawable.icon_face_nomal);
                    Utils.openSoftKeyboard(et_chat);
                } else {
                    show(FUNC_CHILLDVIEW_EMOTICON);
                    btn_face.setImageResource(R.drawable.icon_face_pop);
                }

            }
        } else if (i == R.id.btn_send) {
            if (mKeyBoardBarViewListener != null) {
                // The text is passed on as it is; et_chat is not cleared here, and clearEditText
                // exists for that.
                mKeyBoardBarViewListener.OnSendBtnClick(et_chat.getText().toString());
            }
        }else if (i == R.id.btn_multimedia) {
            // Follows the same state rules as the face button, but this branch never calls
            // show(FUNC_CHILLDVIEW_APPS) and leaves choosing media to the listener. isFace is set
            // again so the footer stays open while the keyboard closes.
            switch (mKeyboardState) {
            case 100:
            case 103:
                if (mKeyBoardBarViewListener!=null){
                    mKeyBoardBarViewListener.OnChooseMediaClick();
                }
                isFace = true;
                btn_face.setImageResource(R.drawable.icon_face_nomal);
                showAutoView();
                Utils.closeSoftKeyboard(mContext);
                break;
            case 102:
                btn_face.setImageResource(R.drawable.icon_face_nomal);
                // In state 102 a second media click hides the footer only when the apps child is
                // current; otherwise the listener is asked again.
                if (mChildViewPosition == FUNC_CHILLDVIEW_APPS)
                    hideAutoView();
                else {
                    if (mKeyBoardBarViewListener!=null){
                        mKeyBoardBarViewListener.OnChooseMediaClick();
                    }
                }
            }

        } else if (i == R.id.iv_postdetail_comment) {
            //评论按钮
            if (mKeyBoardBarViewListener!=null){
                mKeyBoardBarViewListener.OnCommentBtnClick();
            }
        } else if (i == R.id.tv_postdetail_collect) {
            //收藏按钮
            if (mKeyBoardBarViewListener!=null){
                mKeyBoardBarViewListener.OnCollectBtnClick(ib_collect);
            }
        } else if (i == R.id.tv_postdetail_praise) {
            //点赞按钮
            if (mKeyBoardBarViewListener!=null){
                mKeyBoardBarViewListener.OnPraiseBtnClick(ib_praise);
            }
        }
    }

    public void onToolBarItemClick(int position) {
    }

    public void setBuilder(EmoticonsKeyboardBuilder builder) {
        mEmoticonsPageView.setBuilder(builder);
    }

    public void setIb_collect(TextView ib_collect) {
        this.ib_collect = ib_collect;
    }

    public void setMultimediaVisibility(boolean multimediaVisibility) {
        mIsMultimediaVisibility = multimediaVisibility;
    }

    public void setNotify(boolean notify) {
        if (notify) {
            ic_red_point.setVisibility(View.VISIBLE);
        } else {
            ic_red_point.setVisibility(View.GONE);
        }
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener paramOnKeyBoardBarListener) {
        mKeyBoardBarViewListener = paramOnKeyBoardBarListener;
    }

    /**
     * An out-of-range position leaves every child unchanged but still notifies the listener. For
     * two children, show(1) hides child 0, shows child 1 and sets mChildViewPosition to 1. The
     * listener then gets height -1 in a call posted to run after this method returns.
     */
    public void show(int position) {
        int childCount = ly_foot_func.getChildCount();
        if (position< childCount) {
            for (int index = 0; index < childCount; ++index) {
                if (index == position) {
                    ly_foot_func.getChildAt(index).setVisibility(View.VISIBLE);
                    mChildViewPosition = index;
                } else {
                    ly_foot_func.getChildAt(index).setVisibility(View.GONE);
                }
            }
        }
        post(new Runnable() {
            public void run() {
                if (mKeyBoardBarViewListener != null)
                    mKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState, -1);
            }
        });
    }

    public void updatePraiseAndCollect(Post post){
        // A flag equal to 1 selects the highlighted drawable; any other value selects the normal
        // one.
        if(post.getIsCollect() ==1){
            ib_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_postdetail_collect_sel), null, null, null);
        }else{
            ib_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_postdetail_collect_nor), null, null, null);
        }
        if(post.getIsPraise() ==1){
            ib_praise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_postdetail_prase_sel), null, null, null);

            //不允许再点赞且不允许点击动画
            ib_praise.setEnabled(false);
            ib_praise.setOnClickListener(null);
        }else{
            ib_praise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_postdetail_prase_nor), null, null, null);
        }

        // A count of 0 shows the word 赞 instead of a number; any other count becomes the label, so
        // 12 becomes "12".
        ib_praise.setText((post.getPraiseCount() == 0 ? "赞" : post.getPraiseCount()) +"");
    }

    /**
     * Receives the button and keyboard events from this bar. OnKeyBoardStateChange gets height -1
     * when it comes from show rather than from a keyboard height change.
     */
    public interface KeyBoardBarViewListener {

        void OnChooseMediaClick();

        void OnKeyBoardStateChange(int state, int height);

        void OnSendBtnClick(String msg);

        void OnVideoBtnClick();

        public void OnCommentBtnClick();

        public void OnCollectBtnClick(TextView collect_view);

        public void OnPraiseBtnClick(TextView praise_view);
    }
}
