/*
 * Shows the family members of the baby named by the auth_id intent extra, and lets the user
 * replace the baby's icon. bindData builds a list with the baby as the header entry, taken from
 * the logged-in account, plus one footer, and then requests the family list. The list result is
 * handled in onHttpFailure, which fills the adapter and the member count. A picked image is
 * cropped to a square, saved to a fixed file and uploaded. The message tagged arg1 100 then
 * updates the account, the local BabyAuth row and the header.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.SchoolContactFamilyAdapt;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.BabyAuth;
import cn.com.priratra.xionghaizi.entity.ContactFamily;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFamilyActivity extends BaseHttpFragmentActivity {

	@Bind(R.id.rv_school_contact)
	RecyclerView rvSchoolContact;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.tv_family_counts)
	TextView tv_family_counts;
	/**
	 * Holds contactFamilies plus the one header and one footer that bindData adds before
	 * setAdapter.
	 */
	SchoolContactFamilyAdapt adapter;
	private List<ContactFamily> contactFamilies;
	/**
	 * Read from the auth_id extra and 0 when that extra is absent. It is used for the list
	 * request, the icon upload and the BabyAuth row update.
	 */
	private long authId;
	/**
	 * Holds the pending family-list request. Both callbacks null it, so onDestroy cancels only a
	 * request that is still in flight.
	 */
	private com.lidroid.xutils.http.HttpHandler<String> requestHandle;
	/**
	 * The same object the adapter holds as its header, so setting its icon in onHttpFailure
	 * changes what that row draws.
	 */
	private ContactFamily headerContact;

	@Override
	protected void bindData() {
		// Fills the @Bind fields through the generated ViewBinder; every view used below needs
		// this call to run first.
		ButterKnife.bind(this);
		initHttp(false);
		toolbar.setNavigationIcon(R.drawable.ic_back_nor);
		toolbar.setTitle("家庭成员列表");
		setSupportActionBar(toolbar);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		contactFamilies = new ArrayList<>();
		adapter = new SchoolContactFamilyAdapt(this, contactFamilies);
		// Adds one placeholder footer object; how it renders is up to the adapter.
		adapter.getFooters().add(new Object());
		headerContact = new ContactFamily();
		headerContact.setNick_name(MyApplication.getInstance().getAccount()
				.getBaby_name());
		headerContact.setAccount_icon(MyApplication.getInstance().getAccount()
				.getBabyauth().getBaby_icon());
		adapter.getHeaders().add(headerContact);
		rvSchoolContact.setLayoutManager(manager);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_line);
		rvSchoolContact.addItemDecoration(new ContactFamilyDividerDecoration(this, drawable));
		adapter.setOnHeaderViewClickListener(new ContactFamilyHeaderClickListener(this));
		rvSchoolContact.setAdapter(adapter);
		requestHandle = httpRequestManager.getFamilyList(authId);
	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.school_contact_family;
	}

	@Override
	protected void onHttpFailure(Message message) {
		requestHandle = null;
		if (message.arg1 == 100) {
			// The baby icon upload finished; message.obj holds the new icon
			MyApplication
					.getInstance()
					.getAccount()
					.getBabyauth()
					.setBaby_icon(
							message.obj.toString());
			headerContact.setAccount_icon(message.obj.toString());
			try {
				// Stores the new icon in this authId's BabyAuth row. Single quotes in the value
				// are doubled so they stay inside the SQL string literal. A DbException is only
				// logged, and the in-memory updates above still stand.
				DbManager.getInstance()
						.getDbUtils()
						.execNonQuery("update "
								+ com.lidroid.xutils.db.table.TableUtils
										.getTableName(BabyAuth.class)
								+ " set baby_icon ='"
								+ message.obj.toString().replace("'", "''")
								+ "' where auth_id = "
								+ authId);
			} catch (com.lidroid.xutils.exception.DbException e) {
				e.printStackTrace();
			}
			// Redraws position 0, where bindData placed the header entry.
			adapter.notifyItemChanged(0);
		} else {
			contactFamilies = (List<ContactFamily>) message.obj;
			// The header entry (the baby) counts as one member
			tv_family_counts.setText(Html.fromHtml("<font color='#06BF04'>" + (contactFamilies == null ? "1" : (contactFamilies.size() + 1 + "")) + "</font>位成员"));
			adapter.setData(contactFamilies);
		}

	}

	@Override
	protected void onHttpSuccess(Message message) {
		requestHandle = null;
		// If members are loaded, the message text is shown as a toast; with none loaded, the
		// adapter switches to mode 2 instead.
		if (contactFamilies != null && contactFamilies.size() != 0) {
			Toast.makeText(this, message.obj.toString(),
					Toast.LENGTH_SHORT).show();
		} else {
			adapter.changeMode(2);
		}

	}

	@Override
	protected void onGetSaveBundleData(Bundle bundle) {
		// On recreation the base class skips the intent hook; the intent still carries auth_id.
		onGetIntentDataAndSetContentView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		}
		// Reports every item as handled, including ids not matched above.
		return true;
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false means the search key starts no search here.
		return false;
	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		authId = getIntent().getLongExtra("auth_id", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is null after either callback, so only an unfinished list request is
		// cancelled.
		if (requestHandle != null) {
			requestHandle.cancel();
		}
	}

	/**
	 * Final fields with constant initializers are compile-time constants, which lets the switch
	 * below use them as case labels.
	 */
	private final int pickRequestCode = 2;
	private final int cropRequestCode = 3;
	/**
	 * Working folder for the cropped image; it is created on demand before the crop starts.
	 */
	private final String imageDir = AppPaths.fileDir + "/Image";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case pickRequestCode:
				// The picker hands back a file path in the path extra rather than a Uri.
				String filePath = data.getStringExtra("path");
				File file = new File(imageDir);
				// The crop writes its output into this folder, so the folder has to exist first.
				if (!file.exists()) {
					file.mkdirs();
				}
				// Crop the picked image to a 200x200 square
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(filePath)),
						"image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				// The crop output always goes to clip.jpg, replacing any earlier crop; the crop
				// branch uploads that same path.
				intent.putExtra("output", Uri.fromFile(new File(imageDir
						+ "/clip.jpg")));
				intent.putExtra("outputFormat", "JPEG");

				startActivityForResult(intent, cropRequestCode);
				LoginNavigator.overrideTransition(this, 1);
				break;
			case cropRequestCode:
				// Stored in the inherited progressDialog field.
				progressDialog = ProgressDialog.show(this, null, "正在修改图像...");
				JSONObject object = new JSONObject();
				try {
					// Sends authId as a JSON parameter alongside the uploaded file.
					object.put("auth_id", authId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				httpRequestManager.uploadWithFile(
						"/user/updateBabyIcon", imageDir
								+ "/clip.jpg", object);
				break;
			}
		}

	}

}
