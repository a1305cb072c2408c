/*
 * Lists schools for a province, city and school type in pages of 20, with an optional name filter
 * from the search box. Search, item tap, keyboard hiding, back and add-school actions live in
 * separate listener classes that read this fragment's package fields. Requests go out through
 * SchoolCallback with httpManager. When the school added from the dialog is reported with code
 * 125, the class chooser opens for it.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.entity.SchoolRequest;
import cn.com.priratra.xionghaizi.fragment.base.BaseListFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.SchoolCallback;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择所在学校
 */

public final class SchoolSearchFragment extends BaseListFragment<School> {

  static public SchoolSearchFragment newInstance(Bundle param)
  {
    SchoolSearchFragment fragment = new SchoolSearchFragment();
    fragment.setArguments(param);
    return fragment;
  }

  @ViewInject(R.id.common_title) private TextView titleView;

  @ViewInject(R.id.common_left) private ImageView backButton;

  @ViewInject(R.id.et_search) EditText searchEdit;

  @ViewInject(R.id.btn_unfound) private Button unfoundButton;


  /**
   * The type value from the arguments, passed unchanged to the class chooser.
   */
  int sourceType;

  String schoolType, province, city;
  /**
   * Set by AddSchoolConfirmListener while a new school is being created, and cleared once code 125
   * arrives.
   */
  ProgressDialog progressDialog;

  @Override protected final View createContentView(LayoutInflater inflater, ViewGroup container)
  {
    // The keys match those RequestForwardListener writes, including its own spelling of the
    // province key.
    Bundle bundle = getArguments();
    if (bundle != null)
    {
      schoolType = bundle.getString("school_type");
      province = bundle.getString("provice");
      city = bundle.getString("city");
      sourceType = bundle.getInt("type", 0);
    }
    // The adapter wraps the base class's dataList, the same list that requestData counts and
    // SchoolItemClickListener indexes.
    adapter = new SchoolAdapter(getActivity(), dataList);
    View view = inflater.inflate(R.layout.choose_school, container, false);
    ViewUtils.inject(this, view);
    return view;
  }

  @Override protected final void onDataReceived(Message msg)
  {

  }

  @Override protected final void lazyLoad(boolean isVisibleToUser)
  {

  }

  @Override protected final void setViewData(Bundle savedInstanceState)
  {
    super.setViewData(savedInstanceState);
    titleView.setText("选择所在学校");
    backButton.setOnClickListener(new SearchBackListener(this));
    // The keyboard's action key then reports IME_ACTION_SEARCH to SearchEditorActionListener.
    searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    unfoundButton.setOnClickListener(new AddSchoolClickListener(this));
    searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    listView.setOnItemClickListener(new SchoolItemClickListener(this));
    // The first automatic load runs only on a fresh start, not after a restore.
    if (savedInstanceState == null)
    {
      refreshLayout.post(new AutoRefreshRunnable(this));
    }
    listView.setOnTouchListener(new HideKeyboardTouchListener(this));
  }

  @Override protected final void loadData()
  {
    // Shows the button that opens the add-school dialog.
    unfoundButton.setVisibility(View.VISIBLE);
  }

  @Override protected final void onErrorReceived(Message error)
  {
    // The base handling runs for every error; code 125 then also opens the class chooser.
    super.onErrorReceived(error);
    // 125: the new school was created
    if (error.what == 125)
    {
      if (progressDialog != null)
      {
        progressDialog.dismiss();
        progressDialog = null;
      }
      School school = (School) error.obj;
      Bundle bundle = new Bundle();
      bundle.putString("school_type", schoolType);
      bundle.putString("provice", province);
      bundle.putString("city", city);
      bundle.putInt("type", sourceType);
      bundle.putString("school_id", school.getSchool_id());
      bundle.putString("school_name", school.getSchool_name());
      Fragment parentFragment = getParentFragment();
      Fragment fragment = Fragment.instantiate(getActivity(), ChooseClassFragment.class.getName(), bundle);
      // The chooser is added on the parent's child manager with a back-stack entry, so back
      // returns to this search.
      FragmentTransaction transaction = parentFragment.getChildFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.fragment_rightin,
        R.anim.fragment_fixed,
        R.anim.fragment_fixed,
        R.anim.fragment_rightout);
      transaction.add(R.id.container_child, fragment, "city");
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }

  @Override protected final void requestData(boolean refresh)
  {

    int start;
    // A refresh starts from the first row; a further page starts from the current count, so with
    // 40 rows loaded the request asks for 40 to 60.
    if (refresh)
    {
      start = 0;
    }
    else
    {
      start = dataList.size();
    }
    SchoolRequest request = new SchoolRequest();
    request.setProvince(province);
    request.setCity(city);
    // An empty search box sends no name, leaving the name filter unset.
    if (!StringUtils.isEmpty(searchEdit.getText().toString()))
    {
      request.setSchoolName(searchEdit.getText().toString());
    }
    request.setStart(start);
    request.setEnd(start + 20);
    request.setSchool_type(schoolType);
    ApiClient.postJson("/school/searchSchool", request, new SchoolCallback(httpManager, refresh));
  }

  final class SchoolAdapter extends BaseListAdapter<School> {


    public SchoolAdapter(Context context, List<School> items)
    {
      super(context, items);
    }

    /**
     * Reuses a recycled row and its ViewHolder when one is given, inflating and tagging a new row
     * only when convertView is null.
     */
    @Override public final View getView(int position, View convertView, ViewGroup parent)
    {
      final ViewHolder holder;
      if (convertView == null)
      {
        holder = new ViewHolder();
        convertView =
          LayoutInflater.from(context).inflate(R.layout.item_choose_school, parent, false);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_school_name);
        holder.authIcon = (ImageView) convertView.findViewById(R.id.iv_auth);
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder) convertView.getTag();
      }

      School currentItem = items.get(position);
      holder.nameView.setText(items.get(position).getSchool_name());
      // The badge is shown only for status 1.
      if (currentItem.getStauts() == 1)
      {
        holder.authIcon.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.authIcon.setVisibility(View.GONE);
      }
      return convertView;
    }


    /**
     * Holds a row's looked-up views so that recycled rows skip findViewById.
     */
    final class ViewHolder {
      TextView nameView;
      ImageView authIcon;
    }
  }
}
