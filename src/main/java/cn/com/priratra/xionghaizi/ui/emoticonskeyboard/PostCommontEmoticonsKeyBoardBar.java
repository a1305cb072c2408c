/*
 * Bottom input bar for post comments that swaps between the soft keyboard and a panel area
 * (ly_foot_func) holding child views such as the emoticon pager. Button clicks go through onClick,
 * which reads the keyboard state kept by AutoHeightLayout, picks a panel child with show(),
 * updates the face and voice icons and opens or closes the soft keyboard. Emoticon taps from
 * EmoticonsPageView are written into the EditText given to setEt_chat, and the pager's page events
 * drive the indicator view. Soft keyboard callbacks and show() report state and height to a single
 * KeyBoardBarViewListener.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsKeyboardBuilder;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.AutoHeightLayout;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsIndicatorView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsPageView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.EmoticonsToolBarView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IEmoticonsKeyboard;

/**
 * 键盘管理类
 */
public class PostCommontEmoticonsKeyBoardBar extends AutoHeightLayout implements
        View.OnClickListener, EmoticonsToolBarView.OnToolBarItemClickListener, IEmoticonsKeyboard {
    /**
     * Indexes into ly_foot_func's children in the order they were passed to add(), so
     * show(FUNC_CHILLDVIEW_EMOTICON) shows whichever child was added first.
     */
    public static int FUNC_CHILLDVIEW_EMOTICON = 0;
    public static int FUNC_CHILLDVIEW_APPS = 1;
    /**
     * The soft keyboard callbacks and show() check this for null, but the image and media button
     * handlers call it directly, so set it before those buttons can be tapped.
     */
    KeyBoardBarViewListener mKeyBoardBarViewListener;
    ImageView btn_face;   //表情
    ImageButton btn_voice;  // 语音
    private ImageButton btn_multimedia;  // 录制视频

    private ImageButton btn_chooseimg;  // 选择图片
    private ImageView btn_voice_or_text;  // 切换到按住说话
    /**
     * Not inflated here; it stays null until setEt_chat is called, and emoticon clicks are ignored
     * while it is null.
     */
    EditText et_chat;   // 输入框
    private EmoticonsPageView mEmoticonsPageView;  // 表情viewpager
    EmoticonsIndicatorView mEmoticonsIndicatorView;  // 表情indicatorView
    private LinearLayout ly_foot_func;  // 底部功能Viewgroup

    /**
     * Index of the child last made visible by show(), or -1 before any call; onClick compares it
     * to decide whether a repeated tap toggles back.
     */
    public int mChildViewPosition = -1;

    private boolean mIsMultimediaVisibility = true;

    public PostCommontEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating into this view must come before initView, since initView looks up each child
        // by id.
        inflater.inflate(R.layout.view_post_commont_keyboardbar, this);
        initView();
    }

    private void initView() {
        mEmoticonsPageView = (EmoticonsPageView) findViewById(R.id.view_epv);
        mEmoticonsIndicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
        ly_foot_func = (LinearLayout) findViewById(R.id.ly_foot_func);
        btn_face = (ImageView) findViewById(R.id.btn_face);
        btn_chooseimg = (ImageButton) findViewById(R.id.button3);
        btn_voice = (ImageButton) findViewById(R.id.button1);
        btn_multimedia = (ImageButton) findViewById(R.id.button2);

        // Hands the bottom panel to AutoHeightLayout before any listener below can fire.
        setAutoHeightLayoutView(ly_foot_func);
        btn_face.setOnClickListener(this);
        btn_voice.setOnClickListener(this);
        btn_chooseimg.setOnClickListener(this);
        btn_multimedia.setOnClickListener(this);
        // Mirrors the pager's page count and position onto the indicator so the dots track the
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

        mEmoticonsPageView.setIViewListener(new cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IView() {
            @Override
            public void onItemClick(EmoticonBean object) {
                // Focus is taken first so the delete key event and the inserted text land in this
                // field even when another view held focus.
                if (et_chat != null) {
                    et_chat.setFocusable(true);
                    et_chat.setFocusableInTouchMode(true);
                    et_chat.requestFocus();
                    // Event type 1 sends a delete key press as if typed; type 2 is skipped; any
                    // other type inserts the emoticon's content.
                    if (object.getEventType() == 1L) {//点击了删除
                        KeyEvent softDela = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL);
                        et_chat.onKeyDown(KeyEvent.KEYCODE_DEL, softDela);
                    } else if (object.getEventType() != 2L) {
                        int index = et_chat.getSelectionStart();
                        Editable editable = et_chat.getEditableText();
                        // A negative selection start means no cursor, so the content is appended;
                        // otherwise it goes in at the cursor, e.g. cursor 3 in "abcdef" inserts
                        // after "abc".
                        if (index < 0) {
                            editable.append(object.getContent());
                        } else {
                            editable.insert(index, object.getContent());
                        }
                    }

                }
            }

            @Override
            public void onItemDisplay(EmoticonBean object) {
            }

            @Override
            public void onPageChangeTo(int position) {

            }
        });
    }

    @Override
    public void onToolBarItemClick(int position) {

    }

    /**
     * Each branch keeps the face and voice icons in step with the panel child being shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                // States 100 and 103 open the panel on the emoticon child and close the soft
                // keyboard; in state 102 a tap while the emoticon child is shown opens the soft
                // keyboard instead, while any other shown child is swapped for the emoticons.
                switch (mKeyboardState) {
                    case 100://关闭状态
                    case 103://显示视频状态（音频与文本显示切换）
                        show(FUNC_CHILLDVIEW_EMOTICON);
                        btn_face.setImageResource(R.drawable.icon_face_pop);
                        btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                        showAutoView();
                        cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.Utils.closeSoftKeyboard(mContext);
                        // Marks the panel as requested, so the soft keyboard closing next does not
                        // hide it in OnSoftClose.
                        isFace = true;
                        break;
                    case 102://显示底部小部件情况：底部视频、表情、应用
                        if (mChildViewPosition == FUNC_CHILLDVIEW_EMOTICON) {
                            btn_face.setImageResource(R.drawable.icon_face_nomal);
                            btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                            cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.Utils.openSoftKeyboard(et_chat);
                        }else{
                            show(FUNC_CHILLDVIEW_EMOTICON);
                            btn_face.setImageResource(R.drawable.icon_face_pop);
                            btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                        }
                        break;
                }
                break;
            // The voice button toggles the apps child (index 1) the same way, except that a
            // repeated tap hides the panel rather than opening the soft keyboard.
            case R.id.button1:
                switch (mKeyboardState) {
                    case 100:
                    case 103:
                        show(FUNC_CHILLDVIEW_APPS);
                        btn_voice.setImageResource(R.drawable.ic_take_sound_sel);
                        btn_face.setImageResource(R.drawable.icon_face_nomal);
                        showAutoView();
                        cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.Utils.closeSoftKeyboard(mContext);
                        isFace = true;
                        break;
                    case 102:
                        if (mChildViewPosition == FUNC_CHILLDVIEW_APPS) {
                            btn_face.setImageResource(R.drawable.icon_face_nomal);
                            btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                            hideAutoView();
                        } else {
                            show(FUNC_CHILLDVIEW_APPS);
                            btn_face.setImageResource(R.drawable.icon_face_nomal);
                            btn_voice.setImageResource(R.drawable.ic_take_sound_sel);
                        }
                        break;
                }
                break;
            // Image and media buttons hand off to the listener, reset both icons and close the
            // soft keyboard without changing the panel.
            case R.id.button3:
                mKeyBoardBarViewListener.OnChooseImgBtnClick();

                btn_face.setImageResource(R.drawable.icon_face_nomal);
                btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.Utils.closeSoftKeyboard(mContext);
                break;
            case R.id.button2:
                mKeyBoardBarViewListener.OnChooseMedia();

                btn_face.setImageResource(R.drawable.icon_face_nomal);
                btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.Utils.closeSoftKeyboard(mContext);
                break;
        }
    }

    @Override
    public void OnSoftPop(final int height) {
        super.OnSoftPop(height);
        // Cleared so that a later soft keyboard close also hides the panel (see OnSoftClose).
        isFace = false;
        // Icon resets and the listener call are deferred to a later turn of the UI thread's
        // message queue; the height is passed through unchanged.
        post(new Runnable() {


            @Override
            public void run() {
                btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                btn_face.setImageResource(R.drawable.icon_face_nomal);
                if (mKeyBoardBarViewListener != null) {


                    mKeyBoardBarViewListener.OnKeyBoardStateChange(
                            mKeyboardState, height);
                }

            }
        });
    }

    @Override
    public void OnSoftClose(int height) {
        super.OnSoftClose(height);
        if (mKeyBoardBarViewListener != null) {
            mKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState,
                    height);
        }
        // If the keyboard closed with no panel button pressed since it popped, the panel is hidden
        // too; when isFace is true the panel stays because a button just opened it.
        if (!isFace) {
            hideAutoView();
            isFace = false;
        }
    }

    @Override
    public void OnSoftChanegHeight(int height) {
        super.OnSoftChanegHeight(height);
        if (mKeyBoardBarViewListener != null) {
            mKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState,
                    height);
        }
    }

    /**
     * Each child fills the panel; the order of add calls fixes the index that show() uses.
     */
    public void add(View childView) {
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ly_foot_func.addView(childView, vp);
    }

    public void setOnKeyBoardBarViewListener(
            KeyBoardBarViewListener mKeyBoardBarViewListener) {
        this.mKeyBoardBarViewListener = mKeyBoardBarViewListener;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed while the panel is on screen, hiding it and resetting icons; otherwise,
        // and for every other key, the event follows the normal dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (ly_foot_func != null
                        && ly_foot_func.isShown()) {
                    hideAutoView();
                    btn_face.setImageResource(R.drawable.icon_face_nomal);
                    btn_voice.setImageResource(R.drawable.ic_take_sound_nor);
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void setBuilder(EmoticonsKeyboardBuilder builder) {
        mEmoticonsPageView.setBuilder(builder);
    }

    public interface KeyBoardBarViewListener {


        void OnKeyBoardStateChange(int state, int height);

        void OnChooseImgBtnClick();

        void OnChooseMedia();
    }

    public EmoticonsPageView getEmoticonsPageView() {
        return mEmoticonsPageView;
    }

    public void setEt_chat(EditText et_chat) {
        this.et_chat = et_chat;
    }

    /**
     * When visible, tag 3 keeps the multimedia button hidden while voice and image show; when not
     * visible all three are hidden.
     */
    public void setMediaVisible(boolean isVisible,int tag) {
        if (isVisible) {
            if (tag == 3) {
                btn_multimedia.setVisibility(View.GONE);
            } else {
                btn_multimedia.setVisibility(View.VISIBLE);
            }
            btn_voice.setVisibility(View.VISIBLE);
            btn_chooseimg.setVisibility(View.VISIBLE);
        } else {
            btn_voice.setVisibility(View.GONE);
            btn_chooseimg.setVisibility(View.GONE);
            btn_multimedia.setVisibility(View.GONE);
        }
    }

    // 显示语音或者文本
    public void setVideoVisibility(boolean isAudio) {
        // Does nothing while btn_voice_or_text is unset.
        if (btn_voice_or_text == null) {
            return;
        }
        if (isAudio) {

            btn_voice_or_text.setVisibility(View.VISIBLE);
        } else {
            btn_voice_or_text.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the child at index and records it in mChildViewPosition; with two children,
     * show(1) hides child 0 and shows child 1. An index at or past the child count changes
     * nothing, yet the listener is still notified.
     */
    public void show(int index) {
        int childCount = ly_foot_func.getChildCount();
        if (index < childCount) {
            for (int i = 0; i < childCount; i++) {
                if (i == index) {
                    ly_foot_func.getChildAt(i).setVisibility(VISIBLE);
                    mChildViewPosition = i;
                } else {
                    ly_foot_func.getChildAt(i).setVisibility(GONE);
                }
            }
        }
        // The posted call reports height -1, unlike the soft keyboard callbacks, which pass the
        // height they receive.
        post(new Runnable() {
            @Override
            public void run() {
                if (mKeyBoardBarViewListener != null) {
                    mKeyBoardBarViewListener.OnKeyBoardStateChange(
                            mKeyboardState, -1);
                }
            }
        });
    }

}
