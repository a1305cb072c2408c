/*
 * Composes a vote post from a title, a description, a list of option rows, an optional photo
 * gallery and, for some labels, a receiver choice. onGetIntentDataAndSetContentView binds the
 * views and either rebuilds the form from a draft Post passed in the extras or adds two empty
 * option rows. The fields it sets, such as labelId, receiver, selection and photoAdapter, are read
 * later both by the submit path in onClick and by buildPost. Submitting builds a PostRequest from
 * the option rows and hands it, with any photos, to the HTTP manager. Leaving the screen, or
 * submitting without network, can instead store the form as a draft through buildPost.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.PhotoGridAdapt;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Answer;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.PostRequest;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostUser;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.ExpandAnimator;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发起投票
 */
public class PostVoteActivity extends BaseHttpFragmentActivity implements
        View.OnClickListener {
    @Bind(R.id.common_left)
    ImageView commonLeft;
    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.layout_contain_vote)
    LinearLayout layoutContainVote;
    @Bind(R.id.vote_add)
    TextView voteAdd;
    @Bind(R.id.vote_mode_str)
    TextView voteModeStr;
    @Bind(R.id.choose_mode)
    LinearLayout chooseMode;
    @Bind(R.id.tv_post_vote)
    TextView tvPostVote;
    @Bind(R.id.vote_content)
    EditText voteContent;
    @Bind(R.id.tv_receiver)
    TextView tv_receiver;
    @Bind(R.id.et_vote_title)
    EditText etVoteTitle;
    @Bind(R.id.rev_gallery)
    RecyclerView revGallery;
    /**
     * Index of the chosen receiver in choices. The receiver row shows choices[receiver], so the
     * value must stay 0 or 1.
     */
    int receiver = 0;
    private String topicId;
    private String classId = "";
    private String className = "";
    /**
     * Label the vote is posted under. It comes from the draft or from the labelID extra, and it
     * decides the receiver row (labels 1 and 2) and several request fields.
     */
    private int labelId;
    private String labelName;
    /**
     * Progress dialog shown while a vote uploads. Both HTTP callbacks dismiss it and reset it to
     * null.
     */
    protected ProgressDialog progressDialog2;
    int type;
    /**
     * Draft being edited, taken from the post extra, or null for a new vote.
     */
    private Post post;
    /**
     * Vote mode stored in every Answer and sent as the request's selection. It starts at 2, and a
     * draft overrides it with the mode of its first answer.
     */
    int selection = 2;
    final String[] choices = new String[]{"", ""};
    PhotoGridAdapt photoAdapter;
    private android.view.View.OnClickListener itemClickListener = new PhotoItemClickListener(this);
    TextWatcher titleWatcher = new PostEnableTextWatcher(this);
    /**
     * When true, leaving the screen asks whether to keep a draft. When false, onBack finishes
     * straight away.
     */
    boolean isDraftEnabled = true;

    /**
     * Builds a Post from the current form and saves it to the local draft store before returning
     * it. It needs the views bound and photoAdapter created, which happens in
     * onGetIntentDataAndSetContentView. Unlike the submit path, it does not reject empty option
     * rows, so a half-filled vote can still be kept.
     */
    public final Post buildPost() {
        Post post = new Post();
        post.setTitle(etVoteTitle.getText().toString());
        post.setContent(voteContent.getText().toString());
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String date = sdf.format(Calendar.getInstance().getTime());
        post.setShowtime(date);
        post.setCreatetime(System.currentTimeMillis() + "");
        post.setTopicType("");
        post.setIsPraise(0);
        // This time-based id is only provisional, because every branch further down replaces it.
        post.setTopic_id(System.currentTimeMillis());
        post.setLabelId(labelId);
        post.setLabelName(labelName);
        post.setDrafts(true);
        post.setReplayCount("0");

        List<Answer> list = new ArrayList<Answer>();
        // Each option row becomes an Answer numbered from 1 in display order. For example, three
        // rows give ids 1, 2 and 3, and all three carry the current selection.
        for (int i = 0; i < layoutContainVote.getChildCount(); i++) {
            View rootView = layoutContainVote.getChildAt(i);
            Answer answer = new Answer();
            EditText voteET = (EditText) rootView
                    .findViewById(R.id.et_vote_title);
            answer.setAnswer_id(i + 1);
            answer.setAnswer(voteET.getText().toString());

            answer.setSelection(selection);

            list.add(answer);
        }
        // Any selected photo turns the post into an image post, and each image keeps only the
        // photo's original path.
        if (photoAdapter.photos != null && photoAdapter.photos.size() > 0) {
            post.setTopicType("image");
            List<PostImage> piList = new ArrayList<PostImage>();
            for (int i = 0; i < photoAdapter.photos.size(); i++) {
                PostImage pi = new PostImage();
                PhotoModel pm = photoAdapter.photos.get(i);
                pi.setImage(pm.getOriginalPath());
                piList.add(pi);

            }
            post.setImagelist(piList);
        }

        // The options are stored as a JSON array of Answer, which onGetIntentDataAndSetContentView
        // parses back when the draft is reopened.
        post.setVoteStr(new Gson().toJson(list));
        PostUser user = new PostUser();
        user.setAccount_id(MyApplication.getInstance().getAccountId());
        user.setAccount_icon(MyApplication.getInstance().getAccount()
                .getAccount_icon());
        user.setNick_name(MyApplication.getInstance().getAccount()
                .getNick_name());
        post.setSite(labelId);
        post.setSchool_id(MyApplication.getInstance().getSchoolId());
        post.setUser(user);
        post.setType("2");
        post.setTopic_tag(2);
        post.setReceiver(receiver);
        post.setClassId(classId);
        post.setClassName(className);
        if (StringUtils.isEmpty(topicId)) {
            try {
                // 草稿 id 取数据库中查到的帖子 id 加 8000，查不到则为 1
                Post p = DbManager
                        .getInstance()
                        .getDbUtils()
                        .findFirst(com.lidroid.xutils.db.sqlite.Selector.from(Post.class).orderBy(""));
                if (p != null) {
                    // For example, a found post with id 5 yields topic id 8005.
                    post.setTopic_id(p.getId() + 8000);
                } else {
                    post.setTopic_id(1);
                }
            } catch (com.lidroid.xutils.exception.DbException e) {
                // A failing query falls back to the same id as an empty store.
                post.setTopic_id(1);
            }
        } else {
            // An existing draft keeps its own id, so the save below updates it. A topic id that is
            // not a decimal int makes parseInt throw NumberFormatException, which is not caught
            // here.
            post.setTopic_id(Integer.parseInt(topicId));
        }
        // 保存到草稿箱
        DbManager.getInstance().saveOrUpdatePost(post, "", true);

        return post;

    }

    @Override
    protected final void onHttpFailure(Message msg) {
        // The dialog is nulled after dismissing, so the field no longer points at a closed dialog.
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
        ToastHelper.showToast("成功发起投票");
        AppPrefs.setFresh(true);
        Post topic = (Post) msg.obj;
        // 将话题保存到数据库
        Intent i = new Intent();
        if (post == null) {// 之前不是草稿状态保存一份记录到相应的分组
            topic.setLabelId(labelId);
            topic.setLabelName(labelName);
            topic.setUpdatetime(topic.getCreatetime());
            topic.setDrafts(false);
            i.putExtra("post", topic);
            DbManager
                    .getInstance()
                    .savePost(
                            topic,
                            type + "",
                            labelId,
                            classId,
                            MyApplication.getInstance().getSchoolId());
        }
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected final void onHttpSuccess(Message msg) {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
        Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.post_vote;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the photo picker result for request code 111. The returned map replaces the
        // adapter's selection, and photos is rebuilt from it in the map's insertion order, so
        // buildPost and the upload see exactly the picked photos. A null map leaves the current
        // selection untouched.
        if (resultCode == RESULT_OK && requestCode == 111) {
            PhotoSelectBean photoSelect = (PhotoSelectBean) data
                    .getSerializableExtra("photos");
            PhotoGridAdapt p=photoAdapter;
            LinkedHashMap<String, PhotoModel> map = photoSelect.getMap();
			if (map != null) {
				p.selectedPhotos = map;
				p.photos = new ArrayList<PhotoModel>();
				for (Map.Entry<String, PhotoModel> row : map.entrySet()) {
					p.photos.add(row.getValue());
				}
				p.notifyDataSetChanged();
			}
            
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBack() {
        // The positive answer saves the form through buildPost before closing, and the negative
        // answer closes without saving. Every exit path here ends with the same overrideTransition
        // call after finish.
        if (isDraftEnabled) {
            // 是否确定保存到草稿箱
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage("是否保存草稿箱?");
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Post post = buildPost();
                    finish();
                    LoginNavigator.overrideTransition(PostVoteActivity.this, 5);

                }
            });
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    LoginNavigator.overrideTransition(PostVoteActivity.this, 5);
                }
            });
            builder.show();
        } else {
            finish();
            LoginNavigator.overrideTransition(PostVoteActivity.this, 5);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.common_left:
                DensityUtil.hideKeyboard(PostVoteActivity.this);
                onBackPressed();
                break;

            // Offers the two receiver choices. The picked position becomes receiver, which both
            // buildPost and the submit request send. This click is wired only for label 1.
            case R.id.tv_receiver:

                final ActionSheetDialog dialog = new ActionSheetDialog(
                        PostVoteActivity.this, choices, null);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        dialog.dismiss();
                        tv_receiver.setText(choices[position]);
                        receiver = position;
                        // 此处设置发给哪些人
                    }
                });
                break;
            case R.id.tv_post_vote:
                DensityUtil.hideKeyboard(PostVoteActivity.this, voteContent);
                // Without network nothing is sent: the user can keep the form as a draft or drop
                // it, and either way the screen closes. The return stops the submit code below
                // from running.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PostVoteActivity.this);
                    builder.setMessage("无网络，是否保存草稿箱?");
                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post post = buildPost();
                            DensityUtil.hideKeyboard(PostVoteActivity.this,
                                    voteContent);
                            finish();
                            LoginNavigator.overrideTransition(
                                    PostVoteActivity.this, 5);
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            LoginNavigator.overrideTransition(
                                    PostVoteActivity.this, 5);
                        }
                    });
                    builder.show();
                    return;
                }
                // 处理构建参数
                List<Answer> list = new ArrayList<Answer>();
                // Every option row must have text. The first empty row shows a toast and returns
                // before the progress dialog opens, so nothing is uploaded. Rows are numbered from
                // 1 in display order, as in buildPost, but here the selection is not set on each
                // answer.
                for (int i = 0; i < layoutContainVote.getChildCount(); i++) {
                    View rootView = layoutContainVote.getChildAt(i);
                    Answer answer = new Answer();
                    EditText voteET = (EditText) rootView
                            .findViewById(R.id.et_vote_title);
                    if (StringUtils.isEmpty(voteET.getText()
                            .toString())) {
                        Toast.makeText(this,
                                "",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    answer.setAnswer_id(i + 1);
                    answer.setAnswer(voteET.getText().toString());
                    list.add(answer);
                }
                PostRequest req = new PostRequest();
                req.setTopic_id(topicId);
                // The city is the label name for label 19 and the stored GPS city for any other
                // label.
                req.setCity(labelId == 19 ? labelName
                        : AppPrefs.getGpsCity());
                req.setAccount_id(MyApplication.getInstance().getAccount()
                        .getAccount_id());
                // The class id is sent as "-1" for label 1 or when no class id was passed in. For
                // example, label 2 with classId "7" sends "7".
                String tempClassId = (labelId == 1 || StringUtils
                        .isEmpty(classId)) ? "-1" : classId;
                req.setClass_id(tempClassId);
                req.setSchool_id(MyApplication.getInstance().getSchoolId());// 学校id
                req.setTitle(etVoteTitle.getText().toString());
                req.setContent(voteContent.getText().toString());

                req.setLabel_id(labelId);
                req.setLabel_Name(labelName);
                req.setSelection(selection);
                req.setTopic_zone("school");

                req.setSchool_name(MyApplication.getInstance().getAccount()
                        .getUserSchool().getSchool_name());
                // Label 1 sends an empty class name, and other labels send the class name of the
                // account's school.
                String cName = labelId == 1 ? "" : MyApplication.getInstance()
                        .getAccount().getUserSchool().getClass_name();
                req.setClass_name(cName);
                req.setFileType("");
                req.setFileTime("");
                // Site keeps labels up to 2 as they are and maps any higher label to 0. For
                // example, label 19 gives site 0.
                req.setSite((labelId > 2 ? 0 : labelId));
                req.setTag(2);
                req.setReceiver(receiver);
                req.setAnswerlist(list);
                // Opened before the upload and closed by whichever HTTP callback runs.
                progressDialog2 = ProgressDialog.show(PostVoteActivity.this,
                        null, "");
                // Both branches post to the same endpoint. With photos, the request is marked as
                // an image post and the photos are attached; otherwise null files and false are
                // passed.
                if (photoAdapter.photos != null
                        && photoAdapter.photos.size() != 0) {
                    req.setFileType("image");
                    httpRequestManager.uploadPhotos("/topic/send2", photoAdapter.photos,
                            req, true);
                } else {
                    httpRequestManager.uploadPhotos("/topic/send2", null, req, false);
                }

                break;
            // Appends one more option row. Its delete icon is tagged with the row's position at
            // the time of adding, and its hint shows that position plus one. For example, with two
            // rows present the new icon gets tag 2 and hint "3". The icon's clicks come back to
            // this method under iv_delete_vote.
            case R.id.vote_add:
                View rootview1 = getLayoutInflater().inflate(
                        R.layout.vote_add_item, null);
                ImageView delete_image1 = (ImageView) rootview1
                        .findViewById(R.id.iv_delete_vote);
                EditText editText1 = (EditText) rootview1
                        .findViewById(R.id.et_vote_title);
                delete_image1.setTag(layoutContainVote.getChildCount());
                editText1.setHint("" + (layoutContainVote.getChildCount() + 1));
                delete_image1.setVisibility(View.VISIBLE);
                delete_image1.setOnClickListener(this);
                layoutContainVote.addView(rootview1);
                editText1.requestFocus();
                // The new row grows from height 0 to 48 through ExpandAnimator.
                ExpandAnimator.animateViewHeight(this, rootview1, 0, 48);
                break;
            // Shows the two vote modes. VoteModeSelectListener receives the choices and the dialog
            // to handle the pick.
            case R.id.choose_mode:
                final String[] choices1 = new String[]{"", ""};
                final ActionSheetDialog dialog1 = new ActionSheetDialog(
                        PostVoteActivity.this, choices1, null);
                dialog1.isTitleShow(false).show();
                dialog1.setOnOperItemClickL(new VoteModeSelectListener(PostVoteActivity.this, choices1, dialog1));
                break;
            // Reached from an option row's delete icon. The clicked icon, whose tag holds that
            // row's position, is passed to VoteOptionDeleteListener along with the confirm dialog.
            case R.id.iv_delete_vote:
                final String[] choices2 = new String[]{""};
                final ActionSheetDialog dialog2 = new ActionSheetDialog(
                        PostVoteActivity.this, choices2, null);
                dialog2.isTitleShow(false).show();
                dialog2.setOnOperItemClickL(new VoteOptionDeleteListener(PostVoteActivity.this, v, dialog2));

                break;

            default:
                break;
        }
    }

    @Override
    protected void onGetSaveBundleData(Bundle saveInstanceState) {
        // On recreation the base class skips the intent hook; the intent still carries the
        // extras, and the option rows are built only once.
        if (layoutContainVote == null) {
            onGetIntentDataAndSetContentView();
        }
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        // Binding must come first, because every view field below is null until ButterKnife fills
        // it. The intent must carry extras, since the result of getExtras is dereferenced
        // directly.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        type = extras.getInt("type");
        classId = extras.getString("classID");
        post = (Post) extras.getSerializable("post");
        className = extras.getString("class_name");
        // A draft keeps its own topic id. A new vote takes the optional topic_id extra, which may
        // be null.
        if (post != null) {
            topicId = post.getTopic_id() + "";
        } else {
            topicId = getIntent().getStringExtra("topic_id");
        }
        if (post != null) {
            labelId = post.getLabelId();
            labelName = post.getLabelName();
            String answerStr = post.getVoteStr();
            // Rebuilds the option rows from the draft's JSON. The vote mode is taken from the
            // first answer, so an empty array would make get(0) throw.
            if (!StringUtils.isEmpty(answerStr)) {
                Gson gson = new Gson();
                Type listType = new AnswerListTypeToken(PostVoteActivity.this)
                        .getType();
                List<Answer> answerlist = gson.fromJson(answerStr, listType);
                selection = answerlist.get(0).getSelection();
                for (int i = 0; i < answerlist.size(); i++) {
                    View rootview = getLayoutInflater().inflate(
                            R.layout.vote_add_item, null);
                    ImageView delete_image = (ImageView) rootview
                            .findViewById(R.id.iv_delete_vote);
                    // The first row hides its divider line. Only rows after the second get a
                    // delete icon, tagged with their index, so the first two rebuilt rows cannot
                    // be removed.
                    if (i == 0) {
                        View line = rootview.findViewById(R.id.line);
                        line.setVisibility(View.INVISIBLE);
                    }
                    if (i > 1) {
                        delete_image.setVisibility(View.VISIBLE);
                        delete_image.setTag(i);
                        delete_image.setOnClickListener(this);
                    } else {
                        delete_image.setVisibility(View.INVISIBLE);
                    }

                    EditText editText = (EditText) rootview
                            .findViewById(R.id.et_vote_title);
                    editText.setHint("" + (i + 1));
                    editText.setText(answerlist.get(i).getAnswer());
                    layoutContainVote.addView(rootview);

                }
                etVoteTitle.setText(post.getTitle());
                voteContent.setText(post.getContent());
                // A draft with a title enables the post button straight away instead of waiting
                // for the title watcher.
                if (!StringUtils.isEmpty(post.getTitle())) {
                    tvPostVote.setEnabled(true);
                }
            }
            // Receiver, class name and label are read from the draft even when it has no vote
            // options.
            receiver = post.getReceiver();
            className = post.getClassName();
            labelId = post.getLabelId();
            labelName = post.getLabelName();
            if (selection == 2) {
                voteModeStr.setText("");
            } else {
                voteModeStr.setText("");
            }

        } else {
            // A new vote takes its label from the extras, or 0 when labelID is absent. It starts
            // with two empty option rows whose delete icons stay hidden, tagged 0 and 1.
            labelId = getIntent().getIntExtra("labelID", 0);
            labelName = getIntent().getStringExtra("labelName");
            // 默认布局加载
            View rootview1 = getLayoutInflater().inflate(R.layout.vote_add_item,
                    null);
            ImageView delete_image1 = (ImageView) rootview1
                    .findViewById(R.id.iv_delete_vote);
            View line = rootview1.findViewById(R.id.line);
            delete_image1.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            EditText editText1 = (EditText) rootview1
                    .findViewById(R.id.et_vote_title);
            editText1.setHint("");
            delete_image1.setTag(0);
            layoutContainVote.addView(rootview1);

            View rootview2 = getLayoutInflater().inflate(R.layout.vote_add_item,
                    null);
            ImageView delete_image2 = (ImageView) rootview2
                    .findViewById(R.id.iv_delete_vote);
            EditText editText2 = (EditText) rootview2
                    .findViewById(R.id.et_vote_title);
            delete_image2.setTag(1);
            delete_image2.setVisibility(View.INVISIBLE);
            editText2.setHint("");
            layoutContainVote.addView(rootview2);
        }

        // Label 1 turns the receiver row into a picker showing the current choice, label 2 only
        // shows the class name, and any other label hides the row. choices[receiver] throws if a
        // draft brought a receiver other than 0 or 1.
        if (labelId == 1) {
            tv_receiver.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_post_see,
                    0,
                    R.drawable.ic_arrow,
                    0);
            tv_receiver.setText(choices[receiver]);
            tv_receiver.setOnClickListener(this);
        } else if (labelId == 2) {
            tv_receiver.setText(className);
            tv_receiver.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_post_see,
                    0,
                    0,
                    0);
        } else {
            tv_receiver.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(PostVoteActivity.this);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        revGallery.setLayoutManager(layoutManager);
        // Draft images become PhotoModels holding just the original path, so the gallery and a
        // later upload start from the draft's photos.
        List<PhotoModel> spList = new ArrayList<PhotoModel>();
        if (post != null) {
            if (post.getImagelist() != null && post.getImagelist().size() > 0) {
                for (int i = 0; i < post.getImagelist().size(); i++) {
                    PhotoModel photoModel = new PhotoModel();
                    photoModel.setOriginalPath(post.getImagelist().get(i)
                            .getImage());
                    spList.add(photoModel);
                }
            }
        }
        // photoAdapter must exist before buildPost, onActivityResult or the submit path runs,
        // since each of them reads its photos.
        photoAdapter = new PhotoGridAdapt(PostVoteActivity.this, spList,
                itemClickListener);
        revGallery.setAdapter(photoAdapter);
        chooseMode.setOnClickListener(this);
        voteAdd.setOnClickListener(this);
        tvPostVote.setOnClickListener(this);
        commonLeft.setOnClickListener(this);
        // The watcher is attached after a draft's title was set, so that text does not pass
        // through it.
        etVoteTitle.addTextChangedListener(titleWatcher);
        initHttp(false);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        // Stores the draft, topic id, class id and type under the same keys the intent extras use.
        // Label, class name, receiver and the option rows are not stored here.
        super.onSaveInstanceState(saveInstanceState);
        saveInstanceState.putSerializable("post", post);
        saveInstanceState.putString("topic_id", topicId);
        saveInstanceState.putString("classID", classId);
        saveInstanceState.putInt("type", type);
    }

}
