/*
 * Hosts the registration and account flows as a container whose child fragment is chosen by the
 * type_ctrl argument. It holds the registerRequest and loginRequest that child steps read and
 * fill. onUserCreateView reads the arguments and installs the child. setViewData then creates or
 * restores the requests, and for types 2 and 8 starts location updates whose callback stores the
 * located province and city in registerRequest. Both requests go into saved state so a recreated
 * fragment keeps earlier input.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.SchoolMsgFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;

public class RegisterFragment extends LazyLoadFragment implements BDLocationListener {

	/**
	 * Created in setViewData for every type except 1; child fragments read it through
	 * getParentFragment.
	 */
	RegisterRequest registerRequest;
	/**
	 * Set from the login argument in onUserCreateView, then replaced by a fresh request for type 1
	 * or by the saved one after recreation.
	 */
	LoginRequest loginRequest;
	private int type;
	private LocationClient locationClient;

	public static RegisterFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type_ctrl", type);
		return createWithArguments(bundle);
	}

	private static RegisterFragment createWithArguments(Bundle bundle) {
		RegisterFragment fragment = new RegisterFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Type 3 carries the login request, whose login type later selects the resource code.
	 */
	public static RegisterFragment newInstance(LoginRequest request) {
		Bundle bundle = new Bundle();
		bundle.putInt("type_ctrl", 3);
		bundle.putSerializable("login", request);
		return createWithArguments(bundle);
	}

	// 定位结果回调
	@Override
	public final void onReceiveLocation(BDLocation location) {
		// Each fix first marks the request as located; a fix without a province clears the flag
		// again and leaves updates running for another fix.
		if (location != null) {
			registerRequest.setGPS(true);
			if (!StringUtils.isEmpty(location.getProvince())) {
				// When the province name contains 市 the district is stored as the city, otherwise
				// the city is; the client stops after the first such fix.
				registerRequest
						.setGpsCity(location.getProvince().contains("市") ? location.getDistrict()
								: location.getCity());
				registerRequest.setGpsProvince(location.getProvince());
				locationClient.stop();
			} else {
				registerRequest.setGPS(false);
			}
		}
	}

	@Override
	protected final void lazyLoad(boolean isInitComplete) {

	}

	@Override
	public void onDestroy() {
		// The listener is unregistered before stopping because the client is the application's
		// shared instance, not one owned by this fragment.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putSerializable("registerRequest", registerRequest);
		bundle.putSerializable("loginRequest", loginRequest);
	}

	@Override
	public void onStart() {
		super.onStart();
		((BaseFragmentActivity) getActivity()).setFragment(this);
	}

	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {

		rootView = inflater.inflate(R.layout.container_child, container, false);
		ViewUtils.inject(this, rootView);
		// getArguments must be non-null here, and both newInstance methods ensure that.
		type = getArguments().getInt("type_ctrl");
		loginRequest = (LoginRequest) getArguments().getSerializable("login");

		// After recreation the system restores the child itself, so a child is installed only when
		// the container is empty; an unknown type leaves it empty.
		if (getChildFragmentManager().findFragmentById(R.id.container_child) != null) {
			// 子Fragment已由系统恢复，保留原实例
		} else if (type == 1) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.container_child,
							PhoneAccountFragment.newInstance(1, null, null))
					.commit();
		} else if (type == 2) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.container_child,
							RegisterInfoFragment.newInstance(1, null)).commit();
		} else if (type == 3) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			BindAccountFragment fragment = new BindAccountFragment();
			fragment.setArguments(null);
			ft.replace(R.id.container_child, fragment).commit();
		} else if (type == 4) {
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.container_child,
							PhoneAccountFragment.newInstance(2, null, null))
					.commit();
		} else if (type == 5) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			SchoolMsgFragment fragment = new SchoolMsgFragment();
			fragment.setArguments(null);
			ft.replace(R.id.container_child, fragment).commit();
		} else if (type == 6) {
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.container_child,
							PhoneAccountFragment
									.newInstance(
											6,
											null, MyApplication.getInstance()
													.getAccount().getMobile()))
					.commit();
		} else if (type == 7) {
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.container_child,
							PhoneAccountFragment
									.newInstance(
											7,
											null, MyApplication.getInstance()
													.getAccount().getMobile()))
					.commit();
		} else if (type == 8) {
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.container_child,
							RegisterInfoFragment.newInstance(
									4,
									"")).commit();
		}
		return rootView;
	}

	@Override
	protected void setViewData(Bundle savedInstanceState) {
		super.setViewData(savedInstanceState);
		// A fresh start builds the request for the type; a recreated fragment restores both
		// requests as saved, including the location flag.
		if (savedInstanceState == null) {

			if (type == 1) {
				loginRequest = new LoginRequest();
				loginRequest.setPush_id(DensityUtil.getPushId(getActivity()));
				loginRequest.setSystem_os(Build.VERSION.RELEASE);
				loginRequest.setMobile_type(Build.MODEL);
				loginRequest.setLoginType("Mobile");
			} else if (type == 2) {
				registerRequest = new RegisterRequest();
				registerRequest.setResource("3");
				registerRequest.setPush_id(DensityUtil.getPushId(getActivity()));
				registerRequest.setSystem_os(Build.VERSION.RELEASE);
				registerRequest.setMobile_type(Build.MODEL);
			} else if (type == 3) {
				// The resource ends as 2 for a QQ login and 1 for any other login type;
				// loginRequest must already hold the login argument here.
				registerRequest = new RegisterRequest();
				registerRequest.setResource("2");
				if (loginRequest.getLoginType().equals("QQ")) {
					registerRequest.setResource("2");
				} else {
					registerRequest.setResource("1");
				}

				registerRequest.setPush_id(DensityUtil.getPushId(getActivity()));
				registerRequest.setSystem_os(Build.VERSION.RELEASE);
				registerRequest.setMobile_type(Build.MODEL);
			} else {
				// Remaining types start with a request whose chosen school is a clone of the
				// account's school, or null when the application has no school id.
				registerRequest = new RegisterRequest();
				try {
					if (!StringUtils.isEmpty(MyApplication.getInstance()
							.getSchoolId())) {
						registerRequest.setChoosable((School) (MyApplication
								.getInstance().getAccount().getUserSchool()
								.clone()));
					} else {
						registerRequest.setChoosable(null);
					}
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		} else {
			loginRequest = (LoginRequest) savedInstanceState
					.getSerializable("loginRequest");

			registerRequest = (RegisterRequest) savedInstanceState
					.getSerializable("registerRequest");
		}
		// Location starts only for types 2 and 8, and only while no located place is stored, so a
		// restored request that is already located skips it.
		if ((type == 2 || type == 8)
				&& (registerRequest == null || !registerRequest.isGPS())) {
			// 开始定位，获取所在省市
			locationClient = MyApplication.getInstance().locationClient;
			LocationClient client = locationClient;
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			// Asks for a fix every 1000 ms until onReceiveLocation or onDestroy stops the client.
			option.setScanSpan(1000);
			option.setAddrType("all");
			client.setLocOption(option);
			locationClient.registerLocationListener(this);
			locationClient.start();
		}
	}
}
