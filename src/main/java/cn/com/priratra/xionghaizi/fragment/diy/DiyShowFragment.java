/*
 * Shows the works gallery, a list of uploaded works that each have a praise count, with a
 * title-bar button for uploading a new photo. The adapter is given this fragment as a click
 * listener, and onClick handles the work image and praise ids as well as the title-bar buttons.
 * Uploading opens an action sheet whose choice starts the camera or the photo picker, and
 * onActivityResult turns either result into a launch of the upload screen with the image path.
 * requestData pages by the creation time of the last loaded work.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ImageBroweActivitiy;
import cn.com.priratra.xionghaizi.activity.diy.UpdateDiyActivity;
import cn.com.priratra.xionghaizi.adapt.DiyShowAdapter;
import cn.com.priratra.xionghaizi.entity.DiyShow;
import cn.com.priratra.xionghaizi.fragment.base.BaseListFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class DiyShowFragment extends BaseListFragment<DiyShow> implements View.OnClickListener {

    @ViewInject(R.id.common_title)
    private TextView titleView;

    @ViewInject(R.id.common_left)
    private ImageView leftButton;

    @ViewInject(R.id.common_right)
    private TextView rightButton;

    private final int cameraRequestCode = 1;

    private final int albumRequestCode = 2;

    /**
     * This directory holds the camera photo; CameraOrAlbumListener creates it and writes
     * choose.jpg inside.
     */
    String imageDir = AppPaths.fileDir + "/Image";

    @Override
    protected final void onDataReceived(Message msg) {

    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The adapter receives this fragment, which is a View.OnClickListener, so clicks on the
        // work image and praise views can reach onClick.
        adapter = new DiyShowAdapter(getActivity(), dataList, new DiyShow(), this);
        View view = inflater.inflate(R.layout.diy_course_list, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    public static DiyShowFragment newInstance() {
        DiyShowFragment fragment = new DiyShowFragment();
        fragment.setArguments(null);
        return fragment;
    }

    @Override
    protected final void lazyLoad(boolean isFirstVisible) {

    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void requestData(boolean isRefresh) {
        // A refresh asks for works with a null cursor, while a load-more passes the createtime of
        // the last entry in dataList as the cursor.
        if (isRefresh) {
            httpManager.getMyWorks(null);
        } else {
            httpManager.getMyWorks(dataList.get(dataList.size() - 1).getCreatetime());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick does nothing, and so does any request code other than 1 or
        // 2.
        if (resultCode == getActivity().RESULT_OK) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(getActivity(), UpdateDiyActivity.class);
            switch (requestCode) {
                case 1:
                    // The camera wrote its photo to imageDir/choose.jpg, so that fixed path is
                    // passed on and data is not read for this code.
                    bundle.putString("url", imageDir + "/choose.jpg");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    LoginNavigator.overrideTransition(getActivity(), 1);
                    break;
                case 2:
                    // The picker returns the chosen file's path in its path extra.
                    bundle.putString("url", data.getStringExtra("path"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    LoginNavigator.overrideTransition(getActivity(), 1);
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                getActivity().onBackPressed();
                break;
            case R.id.common_right:
                // With no logged-in account, the login prompt is shown instead of the sheet.
                if (MyApplication.getInstance().getAccount() != null) {
                    String[] items = {"相机", "从相册选择"};
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), items, null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new CameraOrAlbumListener(this, dialog));
                    break;
                } else {
                    LoginNavigator.enterHomeOrPrompt(getActivity(), true);
                }
                break;
            case R.id.iv_diy_user_work:
                // The scale-up starts from the tapped view's corner at zero size, and the view's
                // tag holds the image path that is passed to the browser.
                android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, 0, 0);
                Intent intent = new Intent(getActivity(), ImageBroweActivitiy.class);
                intent.putExtra("imagepath", v.getTag().toString());
                android.support.v4.app.ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                break;
            case R.id.tv_diy_user_praise:
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_diy_love_sel, 0, 0, 0);
                ((TextView) v).setText("" + (Integer.parseInt(((TextView) v).getText().toString()) + 1));
                // The work keeps the praise, so a recycled row shows it and a second tap does
                // nothing.
                v.setOnClickListener(null);
                // Every loaded work whose photo id equals the tag, an Integer, is marked as
                // praised and given the new count text.
                for (DiyShow show : dataList) {
                    if (show.getPhoto_id() == (int) v.getTag()) {
                        show.setIsPraise(1);
                        show.setPraise(((TextView) v).getText().toString());
                    }
                }
                // The count on screen changes before the praise request is sent, and nothing here
                // waits for the server's reply.
                ApiClient.newInstance((Handler) null);
                ApiClient.praisePhoto((int) v.getTag());
                break;
        }
    }

    @Override
    protected final void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        listView.setCanLoadMore(false);
        titleView.setText("作品展示");
        rightButton.setText("我要上传");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Only a fresh start posts the first refresh; after a restore, none is sent here.
        if (savedInstanceState == null) {
            new Handler().post(new DiyShowRefreshTask(this));
        }
    }
}
