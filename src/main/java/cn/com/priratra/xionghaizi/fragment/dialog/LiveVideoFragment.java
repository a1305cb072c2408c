/*
 * Plays live camera video for a school or class through the ClientModel SDK. setViewData registers
 * this fragment as the SDK callback and starts LoginTask, which logs in only while the static
 * deviceList is null and then asks httpManager for the video list. The reply lands in
 * onDataReceived, which fills the list and starts playback of the first entry through
 * PlayDeviceTask. SDK callbacks report codes that can stop playback or leave the screen.
 * deviceList also serves as the logged-in marker that onPause reads and that onDestroy and the 401
 * cases clear.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.LiveDeviceAdapter;
import cn.com.priratra.xionghaizi.entity.LiveDevice;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.JDeviceBasic;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频监控
 */
public final class LiveVideoFragment extends BaseHttpFragment implements AYClientSDKCallBack {

  /**
   * 直播房间列表
   */
  final class LoginTask extends AsyncTask {
    /**
     * Logs in only when the shared deviceList is null, filling it with the account's own and
     * shared devices. Both branches request the video list. The result 1 marks a failed login;
     * every other path returns 0.
     */
    @Override protected final Object doInBackground(Object[] params)
    {
      if (deviceList == null)
      {
        // Visitors log in under the account id from the arguments; other users log in under their
        // school's video account.
        if (visitMode)
        {
          ClientModel.getClientModel().SetCompanyMode(accountId);
        }
        else
        {
          ClientModel.getClientModel()
            .SetCompanyMode(
              MyApplication.getInstance().getAccount().getUserSchool().getVideo_account());
        }
        // On a failed login deviceList stays null, so the next entry tries again.
        if (ClientModel.getClientModel().Login("access", "PASSWORD_PLACEHOLDER"))
        {
          deviceList = new ArrayList<>();
          deviceList.addAll(ClientModel.getClientModel().getMyDeviceList());
          deviceList.addAll(ClientModel.getClientModel().getShareDeviceList());
          // Visitors send 1 and an empty user type; other users send 0 and their own user type.
          httpManager.getVideoList(visitMode ? 1 : 0,
            schoolId,
            classId,
            visitMode ? "" : MyApplication.getInstance().getAccount().getUser_type());
        }
        else
        {
          return 1;
        }
      }
      else
      {
        httpManager.getVideoList(visitMode ? 1 : 0,
          schoolId,
          classId,
          visitMode ? "" : MyApplication.getInstance().getAccount().getUser_type());
      }
      return 0;
    }

    @Override protected final void onPostExecute(Object result)
    {
      // Only the failed-login result is handled here; a success is left to the video-list reply.
      if ((Integer) result == 1)
      {
        // No reply comes to close the progress dialog, so it is closed before leaving.
        if (progressDialog != null)
        {
          progressDialog.dismiss();
          progressDialog = null;
        }
        Toast.makeText(getActivity(), "初始化失败，重新进入可初始化", Toast.LENGTH_SHORT).show();
        // Leaves the screen while deviceList is still null, so entering again retries the login.
        getActivity().onBackPressed();
      }
    }

    @Override protected final void onPreExecute()
    {

    }

    @Override protected final void onProgressUpdate(Object[] values)
    {

    }
  }


  /**
   * This field is static, so it outlives each fragment instance. Non-null means the SDK login has
   * run and the devices are loaded, which lets a later instance skip the login. It is cleared in
   * visit mode on create, restore and destroy, and on code 401.
   */
  public static List<JDeviceBasic> deviceList;
  /**
   * 是否访客模式
   */
  boolean visitMode;

  @ViewInject(R.id.common_title) private TextView titleView;

  @ViewInject(R.id.common_left) private ImageView backButton;
  private ListView listView;
  @ViewInject(R.id.sizeImageView) SurfaceView videoSurface;
  @ViewInject(R.id.progressBar1) ProgressBar progressBar;

  @ViewInject(R.id.common_head) private RelativeLayout headLayout;
  @ViewInject(R.id.layout_contain) RelativeLayout containLayout;
  @ViewInject(R.id.layout_contain_tip) private RelativeLayout tipLayout;
  @ViewInject(R.id.tv_video_intro) TextView introText;
  @ViewInject(R.id.iv_fangda) private ImageView fullscreenButton;

  /**
   * Portrait height of the video surface, computed once in onUserCreateView and reapplied when
   * leaving fullscreen.
   */
  private int videoHeight;

  private View headView, emptyView;
  String classId, schoolId, accountId;
  List<LiveDevice> devices;
  /**
   * Handed to the SDK in setViewData before the login task starts.
   */
  private String oemKey = "";
  private String language = "ZH";
  /**
   * Receives message 2 from OnPlaystateChange; it is created with the fragment, so messages are
   * handled on that thread's looper.
   */
  Handler handler3 = new LiveHandler(this);

  static public LiveVideoFragment newInstance(Bundle bundle)
  {
    LiveVideoFragment fragment = new LiveVideoFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Posts PlayDeviceTask to a Handler on the calling thread's looper, so playback starts after the
   * current work on that thread rather than inside this call.
   */
  void loadVideo(String videoId)
  {
    Handler handler = new Handler();
    PlayDeviceTask runnable = new PlayDeviceTask(this,videoId);
    handler.post(runnable);
  }

  @Override
  public final void OnNvrHistoryList(String arg0, int arg1, int arg2, int arg3, int[] arg4, int[] arg5)
  {

  }

  @Override public final void OnPlaystateChange(String devid, int type, int channel, int playid, String data)
  {
    // The cases key on the fourth argument. 0 and 2 stop playback with a failure toast. 401 also
    // clears the shared deviceList and leaves, so the next entry logs in again. 202 only shows a
    // toast, and other codes are ignored.
    switch (playid)
    {
      case 126:
        handler3.sendEmptyMessage(2);
        break;
      case 0:
      case 2:
        ClientModel.getClientModel().StopPlay();
        Toast.makeText(getActivity(), "播放失败", Toast.LENGTH_SHORT).show();
        break;
      case 401:
        ClientModel.getClientModel().StopPlay();
        deviceList = null;
        Toast.makeText(getActivity(), "信息过期，重新进入可初始化", Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
        break;
      case 202:
        Toast.makeText(getActivity(), "该视频已离线", Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
  }

  @Override
  public final void OnRecvOEMData(byte[] arg0, int arg1)
  {

  }

  @Override
  public final void OnStatusMsg(int status, String data)
  {
    // Only 401 is acted on: the shared deviceList is cleared so the next entry logs in again, and
    // the screen is left.
    switch (status)
    {
      case 401:
        deviceList = null;
        getActivity().onBackPressed();
        Toast.makeText(getActivity(), "信息过期，重新进入可初始化", Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
  }

  @Override protected final void onDataReceived(Message resultData)
  {
    devices = (List<LiveDevice>) resultData.obj;
    // A null result is treated as an empty list.
    if (devices == null)
    {
      devices = new ArrayList<>();
    }
    // Removes the error header that onErrorReceived may have added, so a later success shows the
    // list without it.
    if (emptyView != null)
    {
      listView.removeHeaderView(emptyView);
    }
    if (devices.size() > 0)
    {
      if (visitMode)
      {
        LiveDevice liveDevice = new LiveDevice();
        liveDevice.setDescr("托一班教室");
        LiveDevice liveDevice2 = new LiveDevice();
        liveDevice2.setDescr("托一班寝室");
        LiveDevice liveDevice3 = new LiveDevice();
        liveDevice3.setDescr("小一班教室");
        LiveDevice liveDevice4 = new LiveDevice();
        liveDevice4.setDescr("小一班寝室");

        devices.add(liveDevice);
        devices.add(liveDevice2);
        devices.add(liveDevice3);
        devices.add(liveDevice4);
      }
      // The first entry's description is shown and its video started.
      listView.setAdapter(new LiveDeviceAdapter(getActivity(), devices));
      introText.setText(devices.get(0).getDescr());
      loadVideo(devices.get(0).getVideo_id());
    }
    else
    {
      // With no devices, the head view is inflated once and reused, and it is shown over an empty
      // adapter.
      if (headView == null)
      {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.live_video_headview, null);
      }
      listView.addHeaderView(headView, null, false);
      List<LiveDevice> list = new ArrayList<>();
      listView.setAdapter(new LiveDeviceAdapter(getActivity(), list));
    }
  }

  @Override protected final void lazyLoad(boolean isVisibleToUser)
  {

  }


  @Override protected final void onErrorReceived(Message error)
  {
    // The empty view is built once, so its tip keeps the text of the first error even when later
    // errors differ.
    if (emptyView == null)
    {
      emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
      TextView tipText = (TextView) emptyView.findViewById(R.id.tv_tip_str);
      tipText.setText(error.obj.toString());
      Button fangdaBtn = (Button) emptyView.findViewById(R.id.button1);
      fangdaBtn.setOnClickListener(new EmptyClickListener(this));
    }
    listView.addHeaderView(emptyView, null, false);
    List<LiveDevice> list = new ArrayList<>();
    listView.setAdapter(new LiveDeviceAdapter(getActivity(), list));
  }


  /**
   * 竖屏 横屏切换
   */
  public final void setFullscreen(boolean isPortrait)
  {
    // false means fullscreen landscape: the fullscreen window flag is set and the layout may
    // extend past the screen edges. true clears both.
    if (!isPortrait)
    {
      WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getActivity().getWindow().setAttributes(attrs);
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    else
    {
      WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getActivity().getWindow().setAttributes(attrs);
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    // The header is hidden in landscape and shown in portrait; onFangda reads it to tell the
    // current mode.
    if (!isPortrait)
    {
      fullscreenButton.setImageResource(R.drawable.ic_suoxiao);
      headLayout.setVisibility(View.GONE);
      videoSurface.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    else
    {
      fullscreenButton.setImageResource(R.drawable.ic_fangda);
      headLayout.setVisibility(View.VISIBLE);
      // Portrait restores the width-based height from onUserCreateView.
      videoSurface.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        videoHeight));
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }


  @Override public final void onDestroy()
  {
    super.onDestroy();
    // Visit mode drops the shared list so the next entry logs in again.
    if (visitMode)
    {
      deviceList = null;
    }
  }

  @OnClick(R.id.iv_fangda) public final void onFangda(View view)
  {
    // A visible header means portrait, so false is passed and the screen goes fullscreen. A hidden
    // header passes true and switches back.
    setFullscreen(headLayout.getVisibility() != View.VISIBLE);
  }

  @Override public final void onPause()
  {
    super.onPause();
    // Quit is called only after a login has filled deviceList.
    if (deviceList != null)
    {
      ClientModel.getClientModel().Quit();
    }
  }

  @Override public final void onResume()
  {
    super.onResume();
    ClientModel.getClientModel().ResumePlay();
  }

  @Override public final void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
    // Saved under the same keys the arguments use, so setViewData restores them the same way.
    savedInstanceState.putBoolean("isVisit", visitMode);
    savedInstanceState.putString("class_id", classId);
    savedInstanceState.putString("school_id", schoolId);
    savedInstanceState.putString("account_id", accountId);
  }

  @OnClick(R.id.fullscreenButton1) public final void onShow(View view)
  {
    tipLayout.setVisibility(tipLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }

  @Override protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container)
  {
    // Arguments come from newInstance. Visit mode also clears the shared deviceList so a fresh
    // login runs with the passed account id.
    Bundle bundle = getArguments();
    if (bundle != null)
    {
      visitMode = bundle.getBoolean("isVisit");
      classId = bundle.getString("class_id", "");
      schoolId = bundle.getString("school_id", "");
      if (visitMode)
      {
        deviceList = null;
        accountId = bundle.getString("account_id", "");
      }
    }
    View view = inflater.inflate(R.layout.fragment_live, container, false);
    // Must run before the injected fields below are used.
    ViewUtils.inject(this, view);
    DisplayMetrics displayMetrics = DensityUtil.getDisplayMetrics(getActivity());
    // The surface keeps a 640:352 shape at full width; a 1080-pixel-wide screen gives 1080 × 352 /
    // 640 = 594 pixels.
    videoHeight = (int) (displayMetrics.widthPixels * 352f / 640f);
    videoSurface.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
      videoHeight));
    // The list is looked up by hand because its field is not injected.
    listView = (ListView) view.findViewById(R.id.listview);
    listView.setOnItemClickListener(new DeviceItemClickListener(this));
    return view;
  }

  @Override protected final void setViewData(Bundle savedInstanceState)
  {
    super.setViewData(savedInstanceState);
    File file = new File("/storage/sdcard1/Android/data/cn.com.priratra.xionghaizi/cache");
    if (!file.exists())
    {
      file.mkdirs();
    }
    // The surface is handed to the SDK before any login or playback starts.
    ClientModel.getClientModel().SetSurface(videoSurface);
    // After a restore, the saved state overrides the arguments read in onUserCreateView.
    if (savedInstanceState != null)
    {
      visitMode = savedInstanceState.getBoolean("isVisit");
      classId = savedInstanceState.getString("class_id", "");
      schoolId = savedInstanceState.getString("school_id", "");
      if (visitMode)
      {
        deviceList = null;
        accountId = savedInstanceState.getString("account_id", "");
      }
    }
    titleView.setText("视频直播");
    backButton.setOnClickListener(new LiveVideoBackClickListener(this));
    // A non-visitor without a school id or a school video account gets the head view over an empty
    // list, and no login runs.
    if (!visitMode && (StringUtils.isEmpty(MyApplication.getInstance().getSchoolId())
      || StringUtils.isEmpty(
      MyApplication.getInstance().getAccount().getUserSchool().getVideo_account())))
    {
      if (headView == null)
      {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.live_video_headview, null);
      }
      listView.addHeaderView(headView,
        null,
        false);
      List<LiveDevice> list = new ArrayList<>();
      listView.setAdapter(new LiveDeviceAdapter(getActivity(), list));
    }
    else
    {
      progressDialog = ProgressDialog.show(getActivity(), null, "正在初始化，请稍后...");
      // The dialog is not cancelable, so only code can dismiss it, such as LoginTask on a failed
      // login.
      progressDialog.setCancelable(false);
      // The callback is registered before the login task starts, so SDK status and play events
      // reach this fragment.
      ClientModel.getClientModel().SetSDKCallback(this);
      ClientModel.getClientModel().SetOemKey(oemKey);
      ClientModel.getClientModel().SetLanguage(language);
      ClientModel.getClientModel().setBlackList(1);
      new LoginTask().execute();
    }
  }
}
