/*
 * School-information screen. setViewData builds the title bar and chooses the certification views,
 * and onResume fills the school's address, name, type and class from the current account. A school
 * counts as certified only when the account has a school with status 1. Certified schools show a
 * tip and hide editing, while uncertified ones show license upload and help only to teachers.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 学校信息界面
 */

public final class SchoolMsgFragment extends LazyLoadFragment {

	@ViewInject(R.id.common_title)
	private TextView titleText;
	@ViewInject(R.id.common_left)
	private ImageView leftButton;
	@ViewInject(R.id.common_right)
	private TextView rightButton;
	@ViewInject(R.id.tv_schoolmsg_addr)
	private TextView addrText;
	@ViewInject(R.id.tv_schoolmsg_classes)
	private TextView classesText;
	@ViewInject(R.id.tv_schoolmsg_name)
	private TextView nameText;
	@ViewInject(R.id.tv_school_type)
	private TextView typeText;
	@ViewInject(R.id.layout_license_auth)
	private LinearLayout licenseAuthLayout;
	@ViewInject(R.id.tv_help_jigou)
	private TextView helpJigouText;
	@ViewInject(R.id.tv_tip_isauth)
	private TextView authTipText;
	@Override
	protected void lazyLoad(boolean isPrivateSchoolVisible) {
	}

	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView=inflater.inflate(R.layout.fragment_school_msg, container, false);
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	protected void setViewData(Bundle savedInstanceState) {
		super.setViewData(savedInstanceState);
		titleText.setText("学校信息");
		rightButton.setText("编辑");
		rightButton.setOnClickListener(new EditClickListener(this));
		leftButton.setOnClickListener(new SchoolBackClickListener(this));
		//学校状态为1表示已认证
		MyApplication application = MyApplication.getInstance();
		// The flag starts true and is set to false in every branch that lacks a status-1 school.
		// For example, status 2 gives false, and so does a null account when accountLookupEnabled
		// is false.
		boolean isOrganization = true;
		if (application.account != null && application.account.getUserSchool() != null) {
			if (application.account.getUserSchool().getStauts() != 1) {
				isOrganization = false;
			}
		} else if (application.accountLookupEnabled) {
			application.getAccount();
			if (application.account != null && application.account.getUserSchool() != null) {
				if (application.account.getUserSchool().getStauts() != 1) {
					isOrganization = false;
				}
			} else {
				isOrganization = false;
			}
		} else {
			isOrganization = false;
		}
		// A certified school hides the edit button, so EditClickListener cannot be reached in that
		// case.
		if(isOrganization){
			licenseAuthLayout.setVisibility(View.GONE);
			helpJigouText.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			authTipText.setVisibility(View.VISIBLE);
			
		}else{
			authTipText.setVisibility(View.GONE);
			// Only teachers get the license row and the help text. Parents see neither, even for
			// an uncertified school.
			if(MyApplication.getInstance().isTeacher(false)){
				licenseAuthLayout.setVisibility(View.VISIBLE);
				helpJigouText.setVisibility(View.VISIBLE);
				
				helpJigouText.setOnClickListener(new OrgAuthClickListener(this));
				
			}else{
				licenseAuthLayout.setVisibility(View.GONE);
				helpJigouText.setVisibility(View.GONE);
			}
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The account is dereferenced here without a null check, unlike in setViewData; only the
		// school is checked.
		School school = MyApplication.getInstance().getAccount().getUserSchool();
		if (school != null) {
			// City and region are joined with no separator.
			addrText.setText(school.getCity() + school.getRegion());
			nameText.setText(school.getSchool_name());
			if(school.getStauts()==1){
				nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_auth, 0);
			}else{
				nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
			}
			// Only the string "1" shows kindergarten; any other value, including null, shows
			// primary school.
			typeText.setText("1".equals(school.getSchool_type()) ? "幼儿园" : "小学");
			classesText.setText(school.getClass_name());
		}

	}

	/**
	 * ViewUtils.inject in onUserCreateView binds this handler. The row is visible only for an
	 * uncertified school and a teacher.
	 */
	@OnClick(R.id.layout_license_auth)
	public void onUpdateLicenseClick(View v){
		FragmentUtils.replaceFragment(getActivity(), LicenseAuthFragment.newInstance());
	}
}
