/*
 * Form for applying for organisation authentication for the user's school: name, phone, optional
 * email and up to three photos. Two text watchers enable the finish button only while name and
 * phone are non-empty. Tapping the button validates phone and email, then LicenseSubmitTask
 * uploads the form and photos off the main thread. Photo cells open either a preview or the photo
 * picker, whose result comes back through onActivityResult. Success shows a confirmation dialog;
 * errors show a toast.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.adapt.PhotoGridAdapter;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.NoScrollGridView;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class LicenseAuthFragment
  extends BaseHttpFragment
  implements View.OnClickListener
{
  @ViewInject(R.id.tip_upload_auth_img)
  private TextView uploadTipView;
  @ViewInject(R.id.tv_schoolmsg_name)
  private TextView schoolNameView;
  @ViewInject(R.id.common_title)
  private TextView titleView;
  @ViewInject(R.id.common_left)
  private ImageView backView;
  @ViewInject(R.id.gv_photos_ar)
  private NoScrollGridView photoGrid;
  /**
   * These are package-private so the watchers and the submit task can reach the views and flags
   * directly.
   */
  @ViewInject(R.id.btn_finish_update_license)
  Button finishButton;
  @ViewInject(R.id.et_license_email)
  EditText emailEdit;
  @ViewInject(R.id.et_license_name)
  EditText nameEdit;
  @ViewInject(R.id.et_license_phone)
  EditText phoneEdit;
  PhotoGridAdapter photoAdapter;
  /**
   * Set by the two watchers; the button is enabled only when both are true.
   */
  boolean nameFilled;
  boolean phoneFilled;
  TextWatcher nameWatcher = new EmailTextWatcher(this);
  TextWatcher phoneWatcher = new PhoneTextWatcher(this);
  
  /**
   * Creates the fragment with null arguments, since nothing here reads them.
   */
  public static LicenseAuthFragment newInstance()
  {
    LicenseAuthFragment fragment = new LicenseAuthFragment();
    fragment.setArguments(null);
    return fragment;
  }
  
  @Override
  protected final void onDataReceived(Message message)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("已提交成功！");
    builder.setMessage("我们会在3个工作日内给予审核回复，请您耐心等待！");
    builder.setPositiveButton("知道了", null);
    builder.show();
  }
  
  @Override
  protected final void lazyLoad(boolean connected) {}
  
  @Override
  protected final void onErrorReceived(Message message)
  {
    // Shows the error's text, so message.obj must be non-null here.
    ToastHelper.showToast(message.obj.toString());
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    getActivity();
    // -1 is Activity.RESULT_OK, and 111 matches the code used when the picker is launched, so any
    // other result is ignored.
    if ((resultCode == -1) && (requestCode == 111))
    {
      PhotoSelectBean photoSelectBean = (PhotoSelectBean)data.getSerializableExtra("photos");
      photoAdapter.setPhotos(photoSelectBean.getMap());
    }
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.common_left: 
      getActivity().onBackPressed();
      break;
    case R.id.iv_delete: 
      // Delete and image cells carry their adapter position as an Integer tag.
      photoAdapter.removePhoto(((Integer)view.getTag()).intValue());
      break;
    case R.id.iv_image: 
    {
      // With fewer than three photos the last cell counts as the add slot. For example, with two
      // selected photos and a count of 3, position 2 opens the picker while position 0 previews.
      // At three photos every cell previews, and a null selection always opens the picker.
      int position = ((Integer)view.getTag()).intValue();
      // Preview the photos unless the tapped cell is the "add photo" slot
      if ((photoAdapter.selectedPhotos != null) && ((photoAdapter.selectedPhotos.size() >= 3) || (position != photoAdapter.getCount() - 1)))
      {
        // The preview receives every photo's original path and starts at the tapped position.
        ArrayList<PostImage> imageList = new ArrayList<PostImage>();
        for (int i = 0; i < photoAdapter.photos.size(); i++)
        {
          PostImage postImage = new PostImage();
          postImage.setImage(photoAdapter.photos.get(i).getOriginalPath());
          imageList.add(postImage);
        }
        // The preview scales up from a zero-size area at the tapped cell's top-left corner.
        android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, 0, 0);
        Intent intent = new Intent(getActivity(), PhotosActivity.class);
        intent.putExtra("imagesList", imageList);
        intent.putExtra("position", position);
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
        break;
      }
      Intent intent = new Intent(getActivity(), PhotoSelectorActivity.class);
      // Caps the picker at three photos, the same limit the adapter was built with, and passes
      // along any current selection.
      intent.putExtra("maxCount", 3);
      if ((photoAdapter.selectedPhotos != null) && (photoAdapter.selectedPhotos.size() > 0)) {
        intent.putExtra("photoSelectBean", new PhotoSelectBean(photoAdapter.selectedPhotos));
      }
      startActivityForResult(intent, 111);
      LoginNavigator.overrideTransition(getActivity(), 1);
      break;
    }
    case R.id.tip_upload_auth_img: 
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle("资质照片");
      builder.setMessage("你本人的身份证原件照片或学校相关资政证名原件照片");
      builder.setPositiveButton("知道了", null);
      builder.show();
      break;
    }
    case R.id.btn_finish_update_license: 
      // Each failed check shows a toast and breaks out without submitting.
      if (!StringUtils.isMobile(phoneEdit.getText().toString()))
      {
        ToastHelper.showToast("手机格式不正确,请重新输入");
        phoneEdit.setFocusable(true);
        break;
      }
      if (!StringUtils.isEmpty(emailEdit.getText().toString()))
      {
        String email = emailEdit.getText().toString();
        if (!Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(email).matches())
        {
          ToastHelper.showToast("邮箱格式不正确,请重新输入");
          emailEdit.setFocusable(true);
          break;
        }
      }
      // Submission runs on its own thread, which reads the form fields when it runs.
      new LicenseSubmitTask(this).start();
      break;
    default: 
      break;
    }
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container)
  {
    View view = inflater.inflate(R.layout.license_auth, container, false);
    ViewUtils.inject(this, view);
    return view;
  }
  
  @Override
  protected final void setViewData(Bundle savedInstanceState)
  {
    super.setViewData(savedInstanceState);
    titleView.setText("申请机构认证");
    backView.setOnClickListener(this);
    finishButton.setOnClickListener(this);
    // Reads the school name from the cached account, so that account must have a school set.
    schoolNameView.setText(MyApplication.getInstance().getAccount().getUserSchool().getSchool_name());
    // This fragment is also passed to the adapter, and onClick handles the grid's iv_delete and
    // iv_image taps; 3 is the photo limit.
    photoAdapter = new PhotoGridAdapter(getActivity(), this, 3);
    photoGrid.setAdapter(photoAdapter);
    uploadTipView.setOnClickListener(this);
    nameEdit.addTextChangedListener(nameWatcher);
    phoneEdit.addTextChangedListener(phoneWatcher);
  }
}
