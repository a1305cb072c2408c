/*
 * One fragment serves several registration steps, chosen by the "type_register" argument. Type 1
 * collects a nickname and a parent-or-teacher choice; types 2 to 4 collect region, school and
 * class. It reads and writes the registerRequest and loginRequest held by its parent
 * RegisterFragment, so it only works as a child of that fragment. The chooser screens are swapped
 * in as children of the parent and store their pick in registerRequest's School, and onResume
 * reads that back into the views. The next button is gated by usernameValid and schoolTypeChosen,
 * which RegisterUsernameWatcher also updates.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public final class RegisterInfoFragment extends LazyLoadFragment
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
  /**
   * radio1 and radio2 are CheckBoxes kept mutually exclusive by onCheckedChanged. radio1 maps to
   * school_type "1" and user type "patriarch", radio2 to "2" and "teacher".
   */
  @ViewInject(R.id.radio1)
  private CheckBox radioGroup1;

  @ViewInject(R.id.radio2)
  private CheckBox radioGroup2;

  @ViewInject(R.id.et_username)
  private EditText usernameEditText;

  @ViewInject(R.id.layout_chooseregion)
  private LinearLayout chooseRegionLayout;

  @ViewInject(R.id.tv_schoolmsg_addr)
  private TextView addrTextView;

  @ViewInject(R.id.layout_choose_school)
  private LinearLayout chooseSchoolLayout;

  @ViewInject(R.id.tv_schoolmsg_name)
  private TextView schoolNameTextView;

  @ViewInject(R.id.layout_choose_classes)
  private LinearLayout chooseClassesLayout;

  @ViewInject(R.id.tv_schoolmsg_classes)
  private TextView classNameTextView;

  /**
   * Left package-private so RegisterUsernameWatcher can toggle it.
   */
  @ViewInject(R.id.btn_next)
  Button nextButton;

  @ViewInject(R.id.tv_tip)
  private TextView tipTextView;

  @ViewInject(R.id.tv_jump)
  private TextView jumpTextView;

  @ViewInject(R.id.common_title)
  private TextView titleTextView;
  TextWatcher usernameWatcher = new RegisterUsernameWatcher(this);
  /**
   * In type 1 this means a nickname is entered. In types 2 to 4, onResume reuses it to mean that
   * the school selection is complete.
   */
  boolean usernameValid;
  boolean schoolTypeChosen;
  ProgressDialog progressDialog;
  /**
   * Decides what completes a selection in onResume: a school name is enough for a teacher, while a
   * parent also needs a class name.
   */
  private boolean isTeacher;
  private int registerType;
  /**
   * Receives the result of the updateSchool call made for types 3 and 4.
   */
  private Handler handler = new CreateAccountHandler(this);

  public static RegisterInfoFragment newInstance(int paramInt, String paramString)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("type_register", paramInt);
    localBundle.putString("tip", paramString);
    // The "type_register" key selects the layout and behaviour in onUserCreateView.
    return newInstance(localBundle);
  }

  private static RegisterInfoFragment newInstance(Bundle paramBundle)
  {
      RegisterInfoFragment localRegisterInfoFragment = new RegisterInfoFragment();
      localRegisterInfoFragment.setArguments(paramBundle);
      return localRegisterInfoFragment;
  }

  private void navigateNext(Bundle paramBundle, RegisterRequest paramRegisterRequest)
  {
    // With an address already shown, the user goes straight to SchoolSearchFragment (type 1);
    // without one, RegionFragment is opened first. A manually chosen region is preferred over GPS
    // data. Note the key mapping: "provice" receives the School's city and "city" receives its
    // region.
    if (!StringUtils.isEmpty(this.addrTextView.getText().toString()))
    {
        if ((paramRegisterRequest.getChoosable() != null) && (!StringUtils.isEmpty(paramRegisterRequest.getChoosable().getRegion())))
        {
            paramBundle.putString("provice", paramRegisterRequest.getChoosable().getCity());
            paramBundle.putString("city", paramRegisterRequest.getChoosable().getRegion());
        }
        else if (paramRegisterRequest.isGPS())
        {
            paramBundle.putString("provice", paramRegisterRequest.getGpsProvince());
            paramBundle.putString("city", paramRegisterRequest.getGpsCity());
        }
        else
        {
            // The address text can be set while neither a region nor GPS data is usable, so the
            // search is refused here.
            ToastHelper.showToast("请填写所在地区!");
            return;
        }
        paramBundle.putInt("type", 1);
        FragmentUtils.replaceChildFragment(getParentFragment(), SchoolSearchFragment.newInstance(paramBundle));
    }
    else
    {
        FragmentUtils.replaceChildFragment(getParentFragment(), RegionFragment.newInstance(paramBundle));
    }
  }

  @Override
  protected final void lazyLoad(boolean paramBoolean)
  {
  }

  @OnClick({ 2131623942 })
  public final void onBack(View paramView)
  {
    DensityUtil.hideKeyboard(getActivity());
    getActivity().onBackPressed();
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Checking one box unchecks the other. That setChecked(false) re-enters this method with
    // false, but the clicked box is already checked, so the else-if below does not clear
    // schoolTypeChosen. Only unchecking the sole checked box disables next.
    if (paramBoolean)
    {
        if (paramCompoundButton.getId() == R.id.radio1)
        {
            this.radioGroup1.setChecked(true);
            this.radioGroup2.setChecked(false);
            if ((this.registerType == 1) && (this.usernameValid))
                this.nextButton.setEnabled(true);
        }
        else
        {
            this.radioGroup1.setChecked(false);
            this.radioGroup2.setChecked(true);
            if ((this.registerType == 1) && (this.usernameValid))
                this.nextButton.setEnabled(true);
        }
        this.schoolTypeChosen = true;
    }
    else if (((paramCompoundButton.getId() == R.id.radio1) && (!this.radioGroup2.isChecked())) || ((paramCompoundButton.getId() == R.id.radio2) && (!this.radioGroup1.isChecked())))
    {
        this.nextButton.setEnabled(false);
        this.schoolTypeChosen = false;
    }

    // In types 2 to 4, any change of school type clears the chosen school and class, which
    // belonged to the old type. The region is kept. Next stays disabled until onResume sees a new
    // complete selection.
    if (this.registerType != 1)
    {
        RegisterRequest localRegisterRequest = ((RegisterFragment)getParentFragment()).registerRequest;
        if (localRegisterRequest.getChoosable() != null)
        {
            localRegisterRequest.getChoosable().setSchool_name(null);
            localRegisterRequest.getChoosable().setSchool_id(null);
            localRegisterRequest.getChoosable().setClass_name(null);
            localRegisterRequest.getChoosable().setClass_id(null);
            this.schoolNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.schoolNameTextView.setText(null);
            this.classNameTextView.setText(null);
        }
        this.nextButton.setEnabled(false);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    Bundle localBundle = new Bundle();
    RegisterRequest localRegisterRequest = ((RegisterFragment)getParentFragment()).registerRequest;
    // Every chooser screen receives the school type: "1" when radio1 is checked, otherwise "2".
    localBundle.putString("school_type", this.radioGroup1.isChecked() ? "1" : "2");
    switch (paramView.getId())
    {
      case R.id.layout_choose_school:
        if (!this.schoolTypeChosen)
        {
            ToastHelper.showToast("请先选择学校类型");
            break;
        }
        navigateNext(localBundle, localRegisterRequest);
        break;
      case R.id.layout_chooseregion:
        if (!this.schoolTypeChosen)
        {
            ToastHelper.showToast("请先选择学校类型");
            break;
        }
        FragmentUtils.replaceChildFragment(getParentFragment(), RegionFragment.newInstance(localBundle));
        break;
      case R.id.layout_choose_classes:
        if (!this.schoolTypeChosen)
        {
            ToastHelper.showToast("请先选择学校类型");
            break;
        }
        // A class can only be picked once a school is shown. The school name text is set only from
        // the request's School in onResume, so that School is non-null here. Without a school, the
        // user is sent through navigateNext to choose one, or a region, first.
        if (!StringUtils.isEmpty(this.schoolNameTextView.getText().toString()))
        {
            localBundle.putInt("type", 2);
            localBundle.putString("provice", localRegisterRequest.getChoosable().getCity());
            localBundle.putString("city", localRegisterRequest.getChoosable().getRegion());
            localBundle.putString("school_id", localRegisterRequest.getChoosable().getSchool_id());
            localBundle.putString("school_name", localRegisterRequest.getChoosable().getSchool_name());
            FragmentUtils.replaceChildFragment(getParentFragment(), ChooseClassFragment.newInstance(localBundle));
            break;
        }
        navigateNext(localBundle, localRegisterRequest);
        break;
      case R.id.btn_next:
        DensityUtil.hideKeyboard(getActivity());
        // Type 1 stores the user type and nickname, then replaces itself with a type 2 instance
        // whose isTecher is true when radio2 is checked.
        if (this.registerType == 1)
        {
            localRegisterRequest.setUserType(this.radioGroup1.isChecked() ? "patriarch" : "teacher");
            localRegisterRequest.setNick_name(this.usernameEditText.getText().toString());
            Fragment localParentFragment = getParentFragment();
            boolean teacherChosen = !this.radioGroup1.isChecked();
            Bundle localNextBundle = new Bundle();
            localNextBundle.putInt("type_register", 2);
            localNextBundle.putBoolean("isTecher", teacherChosen);
            FragmentUtils.replaceChildFragment(localParentFragment, newInstance(localNextBundle));
            break;
        }
        if (this.registerType == 2)
        {
            FragmentUtils.replaceChildFragment(getParentFragment(), PhoneVerifyFragment.loadIfReady());
            break;
        }
        // Types 3 and 4 send the chosen School to the server. With no School chosen the click does
        // nothing; the reply goes to handler.
        if ((this.registerType != 3) && (this.registerType != 4))
            break;
        School localSchool = localRegisterRequest.getChoosable();
        if (localSchool != null)
        {
            this.progressDialog = ProgressDialog.show(getActivity(), null, "正在修改学校信息,请稍后");
            ApiClient.newInstance(this.handler).updateSchool(localSchool.getCity(), localSchool.getRegion(), localSchool.getSchool_type(), localSchool.getSchool_id(), localSchool.getClass_id(), localSchool.getSchool_name(), localSchool.getClass_name());
        }
        break;
      case R.id.tv_jump:
        // Skipping drops any partial school choice, except in type 1, before moving on to phone
        // verification. Only type 2 registers this listener.
        if ((localRegisterRequest.getChoosable() != null) && (this.registerType != 1))
            localRegisterRequest.setChoosable(null);
        FragmentUtils.replaceChildFragment(getParentFragment(), PhoneVerifyFragment.loadIfReady());
        break;
      default:
        break;
    }
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Types 2 to 4 redraw from the shared request on every resume, so choices stored by the
    // chooser screens appear here and the next button is re-evaluated.
    if (this.registerType != 1)
    {
        RegisterRequest localRegisterRequest = ((RegisterFragment)getParentFragment()).registerRequest;
        School localSchool = localRegisterRequest.getChoosable();
        if (localSchool != null)
        {
            // GPS province plus city is shown when GPS is on and no region was chosen by hand;
            // otherwise the chosen city plus region is shown.
            if ((localRegisterRequest.isGPS()) && (StringUtils.isEmpty(localRegisterRequest.getChoosable().getRegion())))
                this.addrTextView.setText(localRegisterRequest.getGpsProvince() + localRegisterRequest.getGpsCity());
            else
                this.addrTextView.setText(localRegisterRequest.getChoosable().getCity() + localRegisterRequest.getChoosable().getRegion());
            this.schoolNameTextView.setText(localRegisterRequest.getChoosable().getSchool_name());
            this.classNameTextView.setText(localRegisterRequest.getChoosable().getClass_name());
            // Status 1 puts the ic_auth drawable to the right of the school name; any other status
            // clears it.
            if (localSchool.getStauts() == 1)
                this.schoolNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_auth, 0);
            else
                this.schoolNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (this.schoolTypeChosen)
            {
                // Example: a parent with a school but no class gets usernameValid false and next
                // disabled; a teacher with the same choice can proceed.
                if ((this.isTeacher) && (!StringUtils.isEmpty(localRegisterRequest.getChoosable().getSchool_name())))
                {
                    this.usernameValid = true;
                    this.nextButton.setEnabled(true);
                }
                else if ((!this.isTeacher) && (!StringUtils.isEmpty(localRegisterRequest.getChoosable().getClass_name())))
                {
                    this.usernameValid = true;
                    this.nextButton.setEnabled(true);
                }
                else
                {
                    this.usernameValid = false;
                    this.nextButton.setEnabled(false);
                }
            }
            else
            {
                this.usernameValid = false;
                this.nextButton.setEnabled(false);
            }
        }
        else
        {
            // With no School chosen, next stays disabled, school and class text are cleared, and
            // only a GPS address is shown, if GPS data exists.
            this.usernameValid = false;
            this.nextButton.setEnabled(false);
            if (localRegisterRequest.isGPS())
                this.addrTextView.setText(localRegisterRequest.getGpsProvince() + localRegisterRequest.getGpsCity());
            this.schoolNameTextView.setText(null);
            this.classNameTextView.setText(null);
        }
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // These keys are read back in setViewData when the fragment is recreated.
    paramBundle.putBoolean("isChooseCan", this.schoolTypeChosen);
    paramBundle.putBoolean("isUsernameCan", this.usernameValid);
    paramBundle.putBoolean("isTecher", this.isTeacher);
  }

  @Override
  protected final View onUserCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    // registerType must be set here, before setViewData and onResume read it. Any type other than
    // 1 to 4 inflates no layout, so no view is returned.
    this.registerType = getArguments().getInt("type_register");
    View localView;
    if (this.registerType == 1)
        localView = paramLayoutInflater.inflate(R.layout.register_personal_information, paramViewGroup, false);
    else if ((this.registerType == 2) || (this.registerType == 3) || (this.registerType == 4))
        localView = paramLayoutInflater.inflate(R.layout.register_school_information, paramViewGroup, false);
    else
        localView = null;
    ViewUtils.inject(this, localView);
    if (this.registerType != 1)
    {
        if (this.registerType == 2)
        {
            this.chooseRegionLayout.setOnClickListener(this);
            this.chooseSchoolLayout.setOnClickListener(this);
            this.chooseClassesLayout.setOnClickListener(this);
            this.jumpTextView.setOnClickListener(this);
            this.titleTextView.setText("学校信息");
            this.radioGroup1.setText("幼儿园");
            this.radioGroup2.setText("小学");
        }
      else if (this.registerType == 3)
      {
          this.chooseRegionLayout.setOnClickListener(this);
          this.chooseSchoolLayout.setOnClickListener(this);
          this.chooseClassesLayout.setOnClickListener(this);
          // Visibility 8 is GONE and 0 is VISIBLE. Types 3 and 4 edit an existing account, so they
          // hide the skip link and relabel the button.
          this.jumpTextView.setVisibility(8);
          this.titleTextView.setText("编辑学校信息");
          this.radioGroup1.setText("幼儿园");
          this.radioGroup2.setText("小学");
          this.nextButton.setText("保存修改");
          this.tipTextView.setVisibility(0);
          this.tipTextView.setText("学校信息修改后,您的校园内容将会随之发生变化,请仔细确认!");
      }
       else if (this.registerType == 4)
      {
          this.chooseRegionLayout.setOnClickListener(this);
          this.chooseSchoolLayout.setOnClickListener(this);
          this.chooseClassesLayout.setOnClickListener(this);
          this.jumpTextView.setVisibility(8);
          this.titleTextView.setText("完善学校信息");
          this.radioGroup1.setText("幼儿园");
          this.radioGroup2.setText("小学");
          this.nextButton.setText("完成");
          this.tipTextView.setVisibility(8);
          this.tipTextView.setText(null);
      }
    }
    else
    {
        this.titleTextView.setText("个人信息");
        // The watcher is attached before the nickname prefill, so setText below already updates
        // usernameValid.
        this.usernameEditText.addTextChangedListener(this.usernameWatcher);
        RegisterRequest localRegisterRequest = ((RegisterFragment)getParentFragment()).registerRequest;
        LoginRequest localLoginRequest = ((RegisterFragment)getParentFragment()).loginRequest;
      // After a third-party sign-in, the QQ or Wechat id, nickname and avatar carry over into the
      // registration request.
      if (localLoginRequest != null)
      {
          this.usernameEditText.setText(localLoginRequest.getNick_name());
          localRegisterRequest.setQq_id(localLoginRequest.getQq_id());
          localRegisterRequest.setWx_id(localLoginRequest.getWx_id());
          localRegisterRequest.setNick_name(localLoginRequest.getNick_name());
          localRegisterRequest.setAvatar_url(localLoginRequest.getAvatar_url());
      }
    }
    return localView;
  }

  @Override
  protected final void setViewData(Bundle savedInstanceState)
  {
    // Saved flags win over arguments, so a recreated fragment keeps its progress.
    if (savedInstanceState != null)
    {
        this.schoolTypeChosen = savedInstanceState.getBoolean("isChooseCan");
        this.usernameValid = savedInstanceState.getBoolean("isUsernameCan");
        this.isTeacher = savedInstanceState.getBoolean("isTecher");
    }
    else
    {
        Bundle bundle = getArguments();
        // Steps 3 and 4 are opened without isTecher: the signed-in account's user type decides.
        if (bundle != null)
            this.isTeacher = bundle.getBoolean("isTecher", MyApplication.getInstance().isTeacher(false));
    }

    // Listeners are attached only after the flags are restored, for every register type.
    this.radioGroup1.setOnCheckedChangeListener(this);
    this.radioGroup2.setOnCheckedChangeListener(this);
    this.nextButton.setOnClickListener(this);
  }
}
