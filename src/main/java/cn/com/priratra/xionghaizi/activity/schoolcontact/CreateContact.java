/*
 * Lets a parent create a baby's home book by picking a photo, cropping it to a square and
 * submitting the baby's name with the image. onGetIntentDataAndSetContentView binds the views and
 * wires the clicks, and bindData fills the toolbar, name and tip and shows a notice dialog.
 * onClick starts photo selection under request 100, and onActivityResult passes the pick to the
 * system crop action under request 101 and then shows the cropped file. The save button uploads
 * the image, and onDestroy deletes the fixed crop file under imageDir.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.CircleImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateContact extends BaseHttpFragmentActivity implements View.OnClickListener {

	// 提示对话框
	Dialog tipDialog;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.contact_baby_img)
	CircleImageView contactBabyImg;
	@Bind(R.id.contact_baby_name)
	EditText contactBabyName;
	@Bind(R.id.btn_contact_save)
	Button btnContactSave;

	@Bind(R.id.tv_create_homebook_tip)
	TextView tv_create_homebook_tip;

	/**
	 * Every crop writes the same file name in this directory, so at most one cropped image exists
	 * at a time.
	 */
	private final String imageDir = AppPaths.fileDir + "/Image";
	/**
	 * Stays null until a crop result arrives; the save button uploads whatever path it holds at
	 * that moment.
	 */
	private String babyImagePath;

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.contact_crteate;
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {
		// On recreation the base class skips the intent hook; views and http are set up once.
		if (toolbar == null) {
			onGetIntentDataAndSetContentView();
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		toolbar.setTitle("创建我的家园册");
		toolbar.setNavigationIcon(R.drawable.ic_back_nor);
		setSupportActionBar(toolbar);

		SpannableString format = new SpannableString("＊只有一次修改机会，请仔细确认宝宝真实姓名");
		contactBabyName.setText(MyApplication.getInstance().getAccount().getBaby_name());
		// Only the first character, the leading mark, is coloured red; the rest of the tip keeps
		// the default colour.
		format.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_create_homebook_tip.setText(format);

		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		// The dialog cannot be cancelled by back or by outside touches, so it stays open until the
		// listener on tv_know acts.
		builder.setCancelable(false);
		View dialogView = getLayoutInflater().inflate(R.layout.create_contact_tip, null);
		TextView tvDismiss = (TextView) dialogView.findViewById(R.id.tv_know);
		tvDismiss.setOnClickListener(new DismissDialogClickListener(this));
		builder.setView(dialogView);
		tipDialog = builder.show();
	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		ButterKnife.bind(this);
		initHttp(false);

		contactBabyImg.setOnClickListener(this);
		btnContactSave.setOnClickListener(this);
	}

	@Override
	protected final void onHttpSuccess(Message msg) {
	}

	@Override
	protected final void onHttpFailure(Message msg) {
		// The failure callback opens the home book detail screen for the current account, passing
		// auth_id and baby_name, and then closes this screen.
		Intent intent = new Intent(this, ContactsDetailActivity.class);
		intent.putExtra("auth_id", MyApplication.getInstance().getAuthId());
		intent.putExtra("baby_name", MyApplication.getInstance().getAccount().getBaby_name());
		startActivity(intent);
		LoginNavigator.overrideTransition(this, 1);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Intent intent;
			if (requestCode == 100) { // 对头像进行裁剪
				// The selector returns the chosen file in the path extra; the image directory is
				// created first because the crop output is written into it.
				String picturePath = data.getStringExtra("path");
				File file = new File(imageDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(picturePath)), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);// 裁剪框比例
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 200);// 输出图片大小
				intent.putExtra("outputY", 200);
				// The crop is fixed at 1:1 and 200 by 200 px, and it is written as a JPEG to
				// clip_baby_auth.jpg instead of being returned in the result intent.
				intent.putExtra("output", Uri.fromFile(new File(imageDir + "/clip_baby_auth.jpg")));
				intent.putExtra("outputFormat", "JPEG");
				startActivityForResult(intent, 101);
				LoginNavigator.overrideTransition(CreateContact.this, 1);
			} else if (requestCode == 101) {
				// The result intent's data is not read; the image is loaded from the fixed output
				// file and decoded into a bitmap for the avatar view.
				babyImagePath = imageDir + "/clip_baby_auth.jpg";
				FileInputStream in = null;
				try {
					in = new FileInputStream(new File(babyImagePath));
					contactBabyImg.setImageBitmap(BitmapFactory.decodeStream(in));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// The stream is closed in finally whether decoding worked or not; a missing
					// file is only logged, while babyImagePath stays set.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_baby_img: // 宝宝头像
			// 选择一张照片
			Intent intent = new Intent(this, PhotoSelectorActivity.class);
			intent.putExtra("maxCount", 1);// 选择一张图片即可
			intent.putExtra("type", 2);
			startActivityForResult(intent, 100);
			LoginNavigator.overrideTransition(this, 1);
			break;
		case R.id.btn_contact_save:
			String babyName = contactBabyName.getText().toString().trim();
			// An empty or whitespace-only name stops here with a toast, and no request is made.
			if(StringUtils.isEmpty(babyName)){
				Toast.makeText(this, "宝宝名字不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject object = new JSONObject();
			try {
				object.put("account_id", MyApplication.getInstance().getAccountId());
				object.put("baby_name", contactBabyName.getText().toString().trim());
				object.put("school_id", MyApplication.getInstance().getSchoolId());
				object.put("class_id", MyApplication.getInstance().getClassId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// progressDialog is inherited from the base class; the upload sends the JSON fields
			// and the image at babyImagePath to /user/babyauth.
			progressDialog = ProgressDialog.show(CreateContact.this, null, "正在认证...");
			httpRequestManager.uploadWithFile("/user/babyauth", babyImagePath, object);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes Glide's photo cache directory entry and the cropped file, so the crop does not
		// outlive this screen.
		Glide.getPhotoCacheDir((Context) this).delete();
		File file = new File(imageDir + "/clip_baby_auth.jpg");
		if (file.exists()) {
			file.delete();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Returns true for every item, including ids not handled here.
		return true;
	}
}
