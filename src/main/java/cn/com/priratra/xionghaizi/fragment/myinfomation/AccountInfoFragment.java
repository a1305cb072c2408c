/*
 * Shows the logged-in account held by MyApplication: mobile, nickname, user type, baby name and
 * sex, and avatar. It lets the user change the avatar or the baby's sex here, and opens other
 * fragments to edit the nickname, baby name, phone and password. An avatar change is a chain of
 * activity results: the camera (request 1) or the photo picker (request 2) leads to cropImage,
 * whose crop (request 3) is uploaded through httpManager. Sex changes start in MaleChoiceListener
 * or FemaleChoiceListener, which set progressDialog before sending the request. onDataReceived
 * dismisses that dialog and saves the new sex or icon to both the cached account and the database.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.FollowUpRequest;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.BottomDialog;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountInfoFragment extends BaseHttpFragment implements View.OnClickListener {
    @ViewInject(R.id.iv_account_img)
    private ImageView avatarImage;
    @ViewInject(R.id.tv_account_babyname)
    private TextView babyNameText;
    @ViewInject(R.id.layout_baby_name)
    private RelativeLayout babyNameLayout;
    @ViewInject(R.id.layout_contain_baby)
    private LinearLayout babyLayout;
    @ViewInject(R.id.common_left)
    protected ImageView backButton;
    @ViewInject(R.id.layout_update_img)
    private RelativeLayout avatarLayout;
    @ViewInject(R.id.tv_account_mobile)
    private TextView mobileText;
    @ViewInject(R.id.tv_account_nickname)
    private TextView nickNameText;
    @ViewInject(R.id.layout_nike_name)
    private RelativeLayout nickNameLayout;
    @ViewInject(R.id.layout_update_phone)
    private RelativeLayout phoneLayout;
    @ViewInject(R.id.layout_update_pwd)
    private RelativeLayout pwdLayout;
    /**
     * The switches in onActivityResult and the startActivityForResult calls use the literals 1, 2
     * and 3 rather than these fields, so editing a value here alone does not change the codes in
     * use.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_CROP = 3;
    private final int REQUEST_GALLERY = 2;
    @ViewInject(R.id.tv_baby_sex)
    private TextView sexText;
    @ViewInject(R.id.layout_update_sex)
    private RelativeLayout sexLayout;
    @ViewInject(R.id.common_title)
    protected TextView title;
    @ViewInject(R.id.tv_account_user_type)
    private TextView userTypeText;

    /**
     * Package-visible so ChooseImageItemListener can have the camera write choose.jpg here;
     * cropImage writes clip.jpg to the same folder, and request 3 uploads that file.
     */
    String imageDir = AppPaths.fileDir + "/Image";


    /**
     * No arguments are passed; everything the screen shows is read from MyApplication's account in
     * setViewData.
     */
    public static AccountInfoFragment newInstance() {
        AccountInfoFragment fragment = new AccountInfoFragment();
        fragment.setArguments(null);
        return fragment;
    }



    /**
     * Takes a plain file path. It creates imageDir first because the crop writes its output there.
     * It asks a system crop activity for a 1:1 crop scaled to 200x200 JPEG at imageDir/clip.jpg,
     * and uses request code 3 so that onActivityResult uploads that exact file.
     */
    private void cropImage(String str) {
        File file = new File(this.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(str)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("output", Uri.fromFile(new File(this.imageDir + "/clip.jpg")));
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, 3);
        LoginNavigator.overrideTransition(getActivity(), 1);
    }

    /**
     * Both the sex update and the avatar upload show progressDialog, so it is dismissed and
     * cleared before branching on arg1. arg1 111 stores sex 1, arg1 112 stores sex 2, and any
     * other value is handled as the avatar upload reply.
     */
    @Override
    protected final void onDataReceived(Message message) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        switch (message.arg1) {
            case 111:
                this.sexText.setText("男");
                MyApplication.getInstance().getAccount().setBaby_sex(1);
                try {
                    DbManager.getInstance();
                    // Only the baby_sex column is written, so the other stored fields of the
                    // account row are left as they are.
                    DbManager.getDbUtils().update(MyApplication.getInstance().getAccount(), "baby_sex");
                    return;
                } catch (DbException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 112:
                this.sexText.setText("女");
                MyApplication.getInstance().getAccount().setBaby_sex(2);
                try {
                    DbManager.getInstance();
                    DbManager.getDbUtils().update(MyApplication.getInstance().getAccount(), "baby_sex");
                    return;
                } catch (DbException e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                // Clears the bitmap cache entry keyed by the old icon address before the account
                // is pointed at the new one.
                ImageLoader.getInstance().bitmapUtils.clearCache(MyApplication.getInstance().getAccountIcon());
                try {
                    // message.obj is turned into JSON with Gson and parsed again to read userIcon.
                    // If that key is missing, the JSONException is only logged, the account keeps
                    // its old icon, and the reload and success toast below still run.
                    String string = new JSONObject(new Gson().toJson(message.obj)).getString("userIcon");
                    MyApplication.getInstance().getAccount().setAccount_icon(string);
                    DbManager.getInstance();
                    // Limits the write to the row whose account_id equals the current account and
                    // to the account_icon column.
                    DbManager.getDbUtils().update(MyApplication.getInstance().getAccount(), WhereBuilder.b("account_id", "=", Long.valueOf(MyApplication.getInstance().getAccountId())), "account_icon");
                } catch (JSONException e4) {
                    e4.printStackTrace();
                } catch (DbException e5) {
                    e5.printStackTrace();
                }
                this.avatarImage.setImageBitmap(null);
                Glide.with(this).load(MyApplication.getInstance().getAccount().getAccount_icon()).bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(this.avatarImage);
                ToastHelper.showToast("修改图像成功");
                return;
        }
    }

    @Override
    protected final void lazyLoad(boolean z) {
    }

    /**
     * message.obj must be non-null, since its toString() is the toast text.
     */
    @Override
    protected final void onErrorReceived(Message message) {
        ToastHelper.showToast(message.obj.toString());
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled camera or crop, is ignored. Request 1
     * reads the choose.jpg path that ChooseImageItemListener gave the camera. Request 2 reads the
     * picker's "path" extra. Request 3 uploads clip.jpg as a single PhotoModel along with the
     * account id, and the reply arrives in the default branch of onDataReceived.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == getActivity().RESULT_OK) {
            switch (i) {
                case 1:
                    cropImage(this.imageDir + "/choose.jpg");
                    return;
                case 2:
                    cropImage(intent.getStringExtra("path"));
                    return;
                case 3:
                    this.progressDialog = ProgressDialog.show(getActivity(), null, "正在修改图像...");
                    List<PhotoModel> arrayList = new ArrayList();
                    PhotoModel photoModel = new PhotoModel();
                    photoModel.setOriginalPath(this.imageDir + "/clip.jpg");
                    arrayList.add(photoModel);
                    FollowUpRequest followUpRequest = new FollowUpRequest();
                    followUpRequest.setAccount_id(MyApplication.getInstance().getAccountId());
                    this.httpManager.uploadPhotos("/user/updateIcon", arrayList, followUpRequest, true);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_left:
                getActivity().onBackPressed();
                return;
            case R.id.layout_update_img:
                // Item index 0 (camera) and index 1 (album) must stay in this order, because
                // ChooseImageItemListener branches on the index.
                String[] strArr = new String[]{"相机", "从相册选择"};
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity(), strArr, null);
                actionSheetDialog.isTitleShow(false).show();
                actionSheetDialog.setOnOperItemClickL(new ChooseImageItemListener(this, actionSheetDialog));
                return;
            case R.id.layout_nike_name:
                // Both the nickname row and the baby name row open ReMarkFragment; the only
                // difference is the "type" value, 1 for nickname and 2 for baby name.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                FragmentUtils.replaceFragment(getActivity(), ReMarkFragment.newInstance(bundle));
                return;
            case R.id.layout_baby_name:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                FragmentUtils.replaceFragment(getActivity(), ReMarkFragment.newInstance(bundle));
                return;
            case R.id.layout_update_phone:
                // Both rows open RegisterFragment; the phone row passes mode 7 and the password
                // row passes mode 6.
                FragmentUtils.replaceFragment(getActivity(), cn.com.priratra.xionghaizi.fragment.dialog.RegisterFragment.newInstance(7));
                return;
            case R.id.layout_update_pwd:
                FragmentUtils.replaceFragment(getActivity(), cn.com.priratra.xionghaizi.fragment.dialog.RegisterFragment.newInstance(6));
                return;
            case R.id.layout_update_sex:
                final BottomDialog bottomDialog = new BottomDialog(getActivity());
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_ctrl_more_choose, null);
                ((Button) inflate.findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener(this, bottomDialog));
                Button button = (Button) inflate.findViewById(R.id.button1);
                final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox1);
                button.setText("男");
                button.setOnClickListener(new MaleChoiceListener(this, bottomDialog));
                Button button2 = (Button) inflate.findViewById(R.id.button2);
                button2.setText("女");
                button2.setOnClickListener(new FemaleChoiceListener(this, bottomDialog));
                final CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.checkBox2);
                // The check boxes mirror the stored baby_sex. For example, 0 leaves both
                // unchecked, 1 checks the first, and 2 or any other value checks the second.
                if (MyApplication.getInstance().getAccount().getBaby_sex() == 0) {
                    checkBox.setChecked(false);
                    checkBox2.setChecked(false);
                } else if (MyApplication.getInstance().getAccount().getBaby_sex() == 1) {
                    checkBox.setChecked(true);
                    checkBox2.setChecked(false);
                } else {
                    checkBox.setChecked(false);
                    checkBox2.setChecked(true);
                }
                bottomDialog.showDialog(inflate);
                return;
            default:
                return;
        }
    }

    @Override
    protected final View onUserCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.information_myaccount, viewGroup, false);
        ViewUtils.inject(this, inflate);
        this.nickNameLayout.setOnClickListener(this);
        this.babyNameLayout.setOnClickListener(this);
        this.pwdLayout.setOnClickListener(this);
        this.phoneLayout.setOnClickListener(this);
        this.sexLayout.setOnClickListener(this);
        this.avatarLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        return inflate;
    }

    /**
     * Teachers get the baby section hidden (8 is View.GONE, 0 is View.VISIBLE). For parents, an
     * authenticated baby disables the name row and removes its arrow, so the name cannot be
     * edited.
     */
    @Override
    protected final void setViewData(Bundle bundle) {
        super.setViewData(bundle);
        this.title.setText("个人账户详情");
        this.mobileText.setText(MyApplication.getInstance().getAccount().getMobile());
        this.nickNameText.setText(MyApplication.getInstance().getAccount().getNick_name());
        this.userTypeText.setText(MyApplication.getInstance().isTeacher(false) ? "老师" : "家长");
        if (MyApplication.getInstance().isTeacher(false)) {
            this.babyLayout.setVisibility(8);
        } else {
            this.babyLayout.setVisibility(0);
            if (MyApplication.getInstance().isBabyAuth()) {
                this.babyNameLayout.setEnabled(false);
                this.babyNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                this.babyNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                this.babyNameLayout.setEnabled(true);
            }
            this.babyNameText.setText(MyApplication.getInstance().getAccount().getBaby_name());
            // For example, baby_sex 0 shows an empty label, 1 shows 男, and any other value shows
            // 女. This is the same mapping the sex dialog uses for its check boxes.
            this.sexText.setText(MyApplication.getInstance().getAccount().getBaby_sex() == 0 ? "" : MyApplication.getInstance().getAccount().getBaby_sex() == 1 ? "男" : "女");
        }
        // The avatar is drawn as a circle, with ic_default shown both while loading and when the
        // load fails.
        Glide.with(this).load(MyApplication.getInstance().getAccount().getAccount_icon()).bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(this.avatarImage);
    }
}
