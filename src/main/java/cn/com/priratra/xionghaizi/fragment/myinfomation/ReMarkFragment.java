/*
 * Single-field editor with three modes chosen by the "type" argument: 1 edits the user's nickname,
 * 2 the baby name, and 3 a remark for another account. onSave shows a progress dialog and sends
 * the change, through updateAlias for remarks or a JSON post to /user/accountInfo otherwise.
 * onDataReceived then updates the in-memory account or the local contact row and leaves the
 * screen. The type and remark account id survive recreation through onSaveInstanceState, which
 * setViewData reads in preference to the arguments.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.entity.post.AccountUpdateRequest;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.PublicDataCallback;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ReMarkFragment
  extends BaseHttpFragment
{
  @ViewInject(R.id.et_update_name)
  private EditText nameEdit;
  /**
   * Holds 1, 2 or 3, or 0 when the argument is absent; with 0, saving sends a request with no name
   * field set.
   */
  private int type;
  @ViewInject(R.id.common_title)
  private TextView titleView;
  private Long accountId;
  
  public static ReMarkFragment newInstance(Bundle args)
  {
    ReMarkFragment fragment = new ReMarkFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  protected final void onDataReceived(Message message)
  {
    if (type == 3)
    {
      try
      {
        ToastHelper.showToast("备注成功");
        // Writes only alias_nick_name to the local row whose account_id matches, leaving that
        // row's other columns untouched.
        PhoneAddr phoneAddr = new PhoneAddr();
        phoneAddr.setAccount_id(accountId);
        phoneAddr.setAlias_nick_name(nameEdit.getText().toString());
        DbManager.getInstance();
        DbManager.getDbUtils().update(phoneAddr, WhereBuilder.b("account_id", "=", accountId), new String[] { "alias_nick_name" });
        Intent intent = new Intent();
        intent.putExtra("remark", nameEdit.getText().toString());
        // -1 is Activity.RESULT_OK; the caller gets the new remark under "remark", and the
        // broadcast announces the contact change.
        getActivity().setResult(-1, intent);
        getActivity().finish();
        getActivity().sendBroadcast(new Intent("cn.com.priratra.xionghaizi.contact.changer"));
      }
      catch (DbException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      if (type == 1)
      {
        MyApplication.getInstance().getAccount().setNick_name(nameEdit.getText().toString());
        // Either view may be absent from the host activity's layout, hence the null checks.
        TextView nickNameView = (TextView)getActivity().findViewById(R.id.tv_account_nickname);
        if (nickNameView != null) {
          nickNameView.setText(nameEdit.getText().toString());
        }
        TextView nameView = (TextView)getActivity().findViewById(R.id.et_update_name);
        if (nameView != null) {
          nameView.setText(nameEdit.getText().toString());
        }
        try
        {
          DbManager.getInstance();
          // Persists only nick_name for the signed-in account's row, so other columns keep their
          // stored values.
          DbManager.getDbUtils().update(MyApplication.getInstance().getAccount(), WhereBuilder.b("account_id", "=", Long.valueOf(MyApplication.getInstance().getAccountId())), new String[] { "nick_name" });
        }
        catch (DbException e)
        {
          e.printStackTrace();
        }
      }
      else if (type == 2)
      {
        MyApplication.getInstance().getAccount().setBaby_name(nameEdit.getText().toString());
        TextView babyNameView = (TextView)getActivity().findViewById(R.id.tv_account_babyname);
        if (babyNameView != null) {
          babyNameView.setText(nameEdit.getText().toString());
        }
        try
        {
          DbManager.getInstance();
          DbManager.getDbUtils().update(MyApplication.getInstance().getAccount(), WhereBuilder.b("account_id", "=", Long.valueOf(MyApplication.getInstance().getAccountId())), new String[] { "baby_name" });
        }
        catch (DbException e)
        {
          e.printStackTrace();
        }
      }
      // Types 1 and 2, and any other type, pop back to the previous fragment instead of finishing
      // the activity as remark mode does.
      getActivity().getSupportFragmentManager().popBackStack();
      ToastHelper.showToast("修改成功");
    }
  }
  
  @Override
  protected final void lazyLoad(boolean connected) {}
  
  @Override
  protected final void onErrorReceived(Message message)
  {
    ToastHelper.showToast(message.obj.toString());
  }
  
  @OnClick({2131623942})
  public void onBack(View view)
  {
    // Hides the keyboard before leaving so it does not stay open over the previous screen.
    DensityUtil.hideKeyboard(getActivity(), nameEdit);
    getActivity().onBackPressed();
  }
  
  @OnClick({2131624506})
  public void onSave(View view)
  {
    progressDialog = ProgressDialog.show(getActivity(), null, "正在修改...");
    if (type == 3)
    {
      // Remark mode sends the account id as a string and returns before the keyboard is hidden.
      httpManager.updateAlias("" + accountId, nameEdit.getText().toString());
      return;
    }
    // Only the field for the current type is set; e.g. type 2 sends account_id and baby_name.
    AccountUpdateRequest request = new AccountUpdateRequest();
    request.setAccount_id(MyApplication.getInstance().getAccount().getAccount_id());
    if (type == 1) {
      request.setNick_name(nameEdit.getText().toString());
    } else if (type == 2) {
      request.setBaby_name(nameEdit.getText().toString());
    }
    DensityUtil.hideKeyboard(getActivity(), nameEdit);
    ApiClient apiClient = httpManager;
    ApiClient.postJson("/user/accountInfo", request, new PublicDataCallback(apiClient));
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt("type", type);
    // Only remark editing (type 3) has an account id
    if (accountId != null) {
      outState.putLong("alias_account_id", accountId.longValue());
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected View onUserCreateView(LayoutInflater inflater, ViewGroup container)
  {
    View view = inflater.inflate(R.layout.update_baby_msg, container, false);
    ViewUtils.inject(this, view);
    return view;
  }
  
  @Override
  protected void setViewData(Bundle savedInstanceState)
  {
    super.setViewData(savedInstanceState);
    // Saved state wins over arguments so that a recreated fragment keeps its mode.
    if (savedInstanceState != null) {
      type = savedInstanceState.getInt("type");
    } else {
      type = getArguments().getInt("type", 0);
    }
    if (type == 1)
    {
      titleView.setText("修改昵称");
      nameEdit.setHint("昵称");
      nameEdit.setText(MyApplication.getInstance().getAccount().getNick_name());
    }
    else if (type == 2)
    {
      titleView.setText("宝宝名字");
      nameEdit.setHint("宝宝名字");
      nameEdit.setText(MyApplication.getInstance().getAccount().getBaby_name());
    }
    else if (type == 3)
    {
      // The id likewise comes from saved state when present; getLong yields 0 if the key is
      // missing.
      if (savedInstanceState != null) {
        accountId = Long.valueOf(savedInstanceState.getLong("alias_account_id"));
      } else {
        accountId = Long.valueOf(getArguments().getLong("alias_account_id"));
      }
      titleView.setText("修改备注");
      // The hint and initial text still come from the arguments. The hint falls back to "Ta" when
      // no nick_name is given, and a missing alias leaves the field empty.
      nameEdit.setHint("修改" + getArguments().getString("nick_name", "Ta") + "的备注");
      nameEdit.setText(getArguments().getString("alias_nick_name", null));
    }
  }
}
