/*
 * Screen for posting one photo with an intro text. The photo comes from the "url" argument, the
 * camera or the album picker. Each source stores its path in photoPath, refreshes the preview and
 * shows the delete button. The post button is enabled only when both a photo and text are present,
 * checked here and in the text watcher. Posting uploads the file with account details through
 * httpManager, and the response comes back in onDataReceived or onErrorReceived. The
 * package-visible fields are shared with the listener and task classes beside this one.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ImageBroweActivitiy;
import cn.com.priratra.xionghaizi.entity.UpLoadMyphotoRequest;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.util.BitmapUtils;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class UploadWorkFragment extends BaseHttpFragment implements View.OnClickListener {
    @ViewInject(R.id.common_title)
    private TextView titleView;
    @ViewInject(R.id.common_left)
    private ImageView backButton;
    @ViewInject(R.id.iv_diy)
    ImageView photoView;
    @ViewInject(R.id.btn_post)
    Button postButton;
    @ViewInject(R.id.iv_delete)
    ImageView deleteButton;
    @ViewInject(R.id.et_intro)
    private EditText introEdit;
    /**
     * Null or empty means no photo is chosen. The click handler uses this to choose between
     * picking a photo and viewing it, and the watcher uses it to gate posting.
     */
    String photoPath;
    /**
     * Camera shots always land in choose.jpg under this directory. PhotoSourceClickListener
     * creates the directory, and onActivityResult reads the same path back.
     */
    String photoDir = AppPaths.fileDir + "/Image";
    /**
     * These request codes are constant variables, so they can serve as the case labels in
     * onActivityResult. PhotoSourceClickListener passes the same values 1 and 2.
     */
    private final int requestCamera = 1;
    private final int requestAlbum = 2;

    /**
     * The caller's bundle is kept as the arguments, and setViewData reads its "url" key as the
     * initial photo path.
     */
    public static UploadWorkFragment newInstance(Bundle args) {
        UploadWorkFragment uploadWorkFragment = new UploadWorkFragment();
        uploadWorkFragment.setArguments(args);
        return uploadWorkFragment;
    }

    @Override
    protected final void lazyLoad(boolean isLoadMore) {

    }

    @Override
    protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_diy_update, container, false);
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    protected final void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        // The fade-in plays only on a fresh start, not after a restore from saved state, and it
        // begins 200 ms after setup.
        if (savedInstanceState == null) {
            final EditText editText = introEdit;
            new Handler().postDelayed(new Runnable() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void run() {
                    // ObjectAnimator exists only from API 11, so older devices skip the fade.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ObjectAnimator.ofFloat(editText, "alpha", 0.2f, 1).setDuration(1000).start();
                    }
                }
            }, 200);
        }
        deleteButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        postButton.setOnClickListener(this);
        // getArguments() must not be null here, which holds when the fragment is built through
        // newInstance.
        photoPath = getArguments().getString("url");
        // The button starts disabled even when a "url" photo was passed in, because the intro is
        // still empty; the text watcher enables it later.
        postButton.setEnabled(false);
        titleView.setText("上传作品");
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton.setOnClickListener(new UploadWorkBackClickListener(this));
        introEdit.addTextChangedListener(new PostTextWatcher(this));
        // This is posted rather than run inline, so the photo loads after the current setup pass;
        // the task returns at once when no path was given.
        new Handler().post(new PhotoRefreshTask(this));
    }


    // Rewrites the photo file upright (downsampled to 1/8) when it carries a rotation.
    static void rotatePhotoFile(String uri) {
        // Reads the file's recorded rotation in degrees; a value of zero leaves the file
        // untouched.
        int d = BitmapUtils.readRotationDegrees(uri);
        if (d != 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decoding at 1/8 scale on each side turns, for example, a 4000x3000 capture into
            // 500x375, so the rewritten file keeps that smaller size.
            opts.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(uri, opts);

            Matrix matrix = new Matrix();
            matrix.postRotate(d);
            // The matrix yields a new upright bitmap; at 90 or 270 degrees the width and height
            // swap, so 500x375 becomes 375x500.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            FileOutputStream out = null;
            try {
                // Opening the stream truncates the original file, and the rotated bitmap then
                // replaces it in place at JPEG quality 100.
                out = new FileOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap.compress(format, 100, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onErrorReceived(Message msg) {
        ToastHelper.showToast(msg.obj.toString());
    }

    /**
     * Any success response counts as uploaded, and the fragment then closes through the activity's
     * back handling.
     */
    @Override
    protected final void onDataReceived(Message msg) {
        ToastHelper.showToast("上传成功");
        getActivity().onBackPressed();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_diy:
                // With no photo, a tap offers camera or album; with a photo, it opens a
                // full-screen viewer on the same path.
                if (StringUtils.isEmpty(photoPath)) {
                    String[] items = {"相机", "从相册选择"};
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), items, null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new PhotoSourceClickListener(this, dialog));
                } else {
                    Intent intent = new Intent(getActivity(), ImageBroweActivitiy.class);
                    intent.putExtra("imagepath", photoPath);
                    startActivity(intent);
                    LoginNavigator.overrideTransition(getActivity(), 1);
                }
                break;
            case R.id.iv_delete:
                // Undoes everything a photo switched on. The CENTER scale type suits the plus
                // placeholder, while photos use CENTER_CROP.
                photoPath = null;
                postButton.setEnabled(false);
                deleteButton.setVisibility(View.GONE);
                photoView.setScaleType(ImageView.ScaleType.CENTER);
                photoView.setImageResource(R.drawable.ic_plus_img);
                break;
            case R.id.btn_post:
                DensityUtil.hideKeyboard(getActivity(), introEdit);
                // progressDialog is an inherited field set here, and the request's outcome arrives
                // later in onDataReceived or onErrorReceived.
                progressDialog = ProgressDialog.show(getActivity(), null, "正在上传");
                UpLoadMyphotoRequest request = new UpLoadMyphotoRequest();
                // Appending "" sends the numeric account id as a string.
                request.setAccount_id(MyApplication.getInstance().getAccountId() + "");
                request.setAuthor(MyApplication.getInstance().getAccount().getNick_name());
                request.setTitle(introEdit.getText().toString());
                request.setClass_name(MyApplication.getInstance().getClassName());
                request.setSchool_name(MyApplication.getInstance().getSchoolName());
                // photoPath is sent as the file part alongside the request fields; the button can
                // only be pressed while photoPath is set.
                httpManager.uploadWithFile("/discover/upMyphoto", photoPath, request);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the camera or picker keeps the current photo
        // state.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case requestAlbum:
                        // The picker returns the chosen file path in its "path" extra.
                        photoPath = data.getStringExtra("path");
                        // The cache is cleared first because the same path can return with new
                        // content, such as choose.jpg after a second capture.
                        ImageLoader.getInstance().bitmapUtils.clearCache(photoPath);
                        ImageLoader.getInstance().displayImage(this, photoView, photoPath);
                        deleteButton.setVisibility(View.VISIBLE);
                        // Posting is enabled here only if an intro was already typed; text typed
                        // later is handled by the watcher.
                        if (!StringUtils.isEmpty(introEdit.getText().toString()))
                            postButton.setEnabled(true);
                        break;

                    case requestCamera:
                        // The camera returns no path, so this uses the file named as EXTRA_OUTPUT
                        // when the capture was started.
                        photoPath = photoDir + "/choose.jpg";
                        rotatePhotoFile(photoPath);
                        ImageLoader.getInstance().bitmapUtils.clearCache(photoPath);
                        ImageLoader.getInstance().displayImage(this, photoView, photoPath);
                        deleteButton.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(introEdit.getText().toString()))
                            postButton.setEnabled(true);
                        break;
                }
                break;
        }
    }
}
