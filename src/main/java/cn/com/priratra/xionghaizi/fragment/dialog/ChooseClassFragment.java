/*
 * Lists the classes of one school during registration and writes the picked or newly created class
 * into the parent RegisterFragment's register request. The school and location details arrive in
 * the argument bundle, the list is fetched by school id through the HTTP manager, and a button
 * opens the add-class dialog. A teacher also gets a header that offers to skip choosing a class.
 * When the server reports a created class, the school record is filled in and a number of child
 * fragments, chosen from the type argument, is popped from the parent.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.Classes;
import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.fragment.base.BaseListFragment;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ChooseClassFragment extends BaseListFragment<Classes> {

    @ViewInject(R.id.common_title)
    private TextView titleView;
    @ViewInject(R.id.common_left)
    private ImageView leftButton;
    @ViewInject(R.id.et_search)
    private EditText searchInput;
    @ViewInject(R.id.btn_unfound)
    private Button unfoundButton;
    /**
     * Set by the add-class confirm listener and dismissed when the creation result arrives; it is
     * null when no creation is pending.
     */
    ProgressDialog progressDialog;

    String schoolType;
    String province;
    String city;
    String schoolId;
    String schoolName;
    /**
     * Sets how many child fragments are popped after a class is created; it is 0 when the bundle
     * lacks it.
     */
    int type;
    /**
     * Copied into the chosen school record, and when it is 0 loadData shows the add-class button;
     * it is 0 when the bundle lacks it.
     */
    int status;

    public static ChooseClassFragment newInstance(Bundle bundle) {
        ChooseClassFragment fragment = new ChooseClassFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolType = bundle.getString("school_type");
            province = bundle.getString("provice");
            city = bundle.getString("city");
            schoolId = bundle.getString("school_id");
            schoolName = bundle.getString("school_name");
            type = bundle.getInt("type", 0);
            status = bundle.getInt("stauts", 0);
        }
        adapter = new ClassAdapter(getActivity(), dataList);
        View view = inflater.inflate(R.layout.choose_school, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected final void loadIfReady() {
        RegisterRequest registerRequest = ((RegisterFragment) getParentFragment()).registerRequest;
        // && binds tighter than ||, so the header appears when the request names a teacher user
        // type, or whenever the application reports a teacher, whatever the request holds.
        if (registerRequest != null && registerRequest.getUserType() != null && (registerRequest.getUserType().equals("teacher")) || MyApplication.getInstance().isTeacher(false)) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_classes_tip, null);
            view.findViewById(R.id.btn_nochoose).setOnClickListener(new SchoolChooseClickListener(this));
            listView.addHeaderView(view);
        }
        super.loadIfReady();
    }

    @Override
    protected final void lazyLoad(boolean isForce) {

    }

    @Override
    protected final void requestData(boolean isPull) {
        // Every request, pulled or not, reloads the whole list for the current school id, and
        // isPull is not read.
        httpManager.searchClasses(schoolId);
    }

    @Override
    protected final void onDataReceived(Message msg) {
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        titleView.setText("选择所在班级");
        leftButton.setOnClickListener(new ChooseClassBackListener(this));
        searchInput.setVisibility(View.GONE);
        unfoundButton.setText("找不到？添加我的班级");
        unfoundButton.setOnClickListener(new AddClassClickListener(this));
        listView.setOnItemClickListener(new SchoolClassItemClickListener(this));
        // Posting puts the starter on the refresh layout's message queue, so it runs after this
        // setup returns.
        refreshLayout.post(new SwipeRefreshStarter(this));
    }

    @Override
    protected final void loadData() {
        // Only status 0 shows the add-class button; other statuses leave its visibility as the
        // layout set it.
        if (status == 0)
            unfoundButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onErrorReceived(Message msg) {
        super.onErrorReceived(msg);
        // 125: a class was created
        if (msg.what == 125) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Classes classes = (Classes) msg.obj;
            RegisterRequest registerRequest = ((RegisterFragment) getParentFragment()).registerRequest;
            // An existing choice is reused, so its other fields are kept and only the fields set
            // below change.
            School school = registerRequest.getChoosable();
            if (school == null) {
                school = new School();
            }
            school.setSchool_id(schoolId);
            school.setClass_id(classes.getClass_id() + "");
            school.setClass_name(classes.getClass_name());
            school.setRegion(city);
            school.setSchool_name(schoolName);
            school.setStauts(status);
            school.setSchool_type(schoolType);
            school.setCity(province);
            registerRequest.setChoosable(school);
            // Pops 4 child fragments for type 0, 2 for type 1, 3 for type 3 and 1 for any other
            // type; type 2, for example, falls through to 1.
            FragmentUtils.popChildFragments(getParentFragment(), type == 0 ? 4 : type == 1 ? 2 : type == 3 ? 3 : 1);
        }
    }

    /**
     * Shows each class name in its own TextView. A new row is inflated on every call, and
     * convertView is not reused.
     */
    final class ClassAdapter extends BaseListAdapter<Classes> {

        public ClassAdapter(Context context, List<Classes> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_choose_region, null);
            tv.setText(items.get(position).getClass_name());
            return tv;
        }
    }
}
