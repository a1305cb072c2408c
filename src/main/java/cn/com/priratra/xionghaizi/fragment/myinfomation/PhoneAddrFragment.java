/*
 * Shows the contacts screen as an expandable list of contact groups and can also act as a picker
 * for private-message recipients. Setup builds an empty ContactListAdapter, shows the refresh
 * spinner and starts DataLoadThread. That thread's database or network result reaches
 * onDataReceived, which fills the adapter. In choose mode, bundlePhoneAddr holds the current
 * selection; its tree map drives a horizontal gallery that is refreshed when
 * PhoneAddChooseActivity returns. The choose-mode flag, the from-chat flag and the selection are
 * saved with the instance state and restored in setViewData. Package-private fields are read and
 * written directly by the listener classes in this package.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.AddrRecyclerAdapter;
import cn.com.priratra.xionghaizi.adapt.ContactListAdapter;
import cn.com.priratra.xionghaizi.entity.BundlePhoneAddr;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.ui.QQListView;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PhoneAddrFragment extends BaseHttpFragment
  implements View.OnLongClickListener
{
  @ViewInject(R.id.home_expandableListView)
  private QQListView listView;
  ContactListAdapter adapter;
  @ViewInject(R.id.common_title)
  private TextView titleView;
  @ViewInject(R.id.common_left)
  private ImageView backButton;
  @ViewInject(R.id.common_right)
  private TextView rightText;
  /**
   * Read by GroupClickListener to decide whether a group tap opens the picker, and passed to the
   * adapter at construction.
   */
  boolean isChooseMode = false;
  @ViewInject(R.id.layout_phoneaddr_contain)
  private LinearLayout phoneAddrContainer;
  @ViewInject(R.id.rev_gallery)
  private RecyclerView galleryView;
  private AddrRecyclerAdapter galleryAdapter;
  @ViewInject(R.id.btn_next)
  private Button nextButton;
  /**
   * The selection carried between this fragment and PhoneAddChooseActivity; null when nothing has
   * been chosen yet.
   */
  BundlePhoneAddr bundlePhoneAddr;
  boolean isFromChat;
  /**
   * Contacts keyed by group type string, paired with contactTypes; both are replaced wholesale on
   * each load.
   */
  HashMap<String, List<PhoneAddr>> phoneAddrMap;
  ArrayList<ContactType> contactTypes;
  @ViewInject(R.id.swipe_layout)
  SwipeRefreshLayout swipeLayout;

  public static PhoneAddrFragment newInstance(Bundle bundle)
  {
    PhoneAddrFragment phoneAddrFragment = new PhoneAddrFragment();
    phoneAddrFragment.setArguments(bundle);
    return phoneAddrFragment;
  }

  @Override
  protected final void lazyLoad(boolean refresh)
  {
  }

  @Override
  protected final void onDataReceived(Message message) {
    // The spinner is stopped before the null check, so even an empty result ends the refresh.
    swipeLayout.setRefreshing(false);
        Object[] result = (Object[])message.obj;
        // A null result leaves the previous lists and adapter contents untouched.
        if (result != null)
        {
            contactTypes = ((ArrayList)result[0]);
            phoneAddrMap = ((HashMap)result[1]);
            // Missing slots are replaced with empty collections so the adapter never receives null
            // here.
            if (contactTypes == null)
                contactTypes = new ArrayList();
            if (phoneAddrMap == null)
                phoneAddrMap = new HashMap();
            adapter.updateData(contactTypes, phoneAddrMap);
        }
  }

  @Override
  protected final void onErrorReceived(Message message)
  {
    swipeLayout.setRefreshing(false);
    // The message payload is shown through toString, so an error message must carry a non-null
    // obj.
    ToastHelper.showToast(message.obj.toString());
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    getActivity();
    // -1 is Activity.RESULT_OK; code 21 is the request GroupClickListener starts, and the result
    // must include a "bundle" extra holding the selection.
    if ((resultCode == -1) && (requestCode == 21))
    {
      this.bundlePhoneAddr = ((BundlePhoneAddr)data.getBundleExtra("bundle").getSerializable("bundlePhoneAddr"));
      // Every result replaces the stored selection, but the gallery is shown only in choose mode
      // with a non-empty tree map; otherwise the container is hidden.
      if ((this.isChooseMode) && (this.bundlePhoneAddr != null) && (this.bundlePhoneAddr.getTreeMap() != null) && (this.bundlePhoneAddr.getTreeMap().size() > 0))
      {
        this.phoneAddrContainer.setVisibility(View.VISIBLE);
        // The gallery adapter is created once and afterwards only updated, so it keeps its
        // RecyclerView binding across repeated picks.
        if (this.galleryAdapter == null)
        {
          this.galleryAdapter = new AddrRecyclerAdapter(getActivity(), this.bundlePhoneAddr.getTreeMap());
          this.galleryView.setAdapter(this.galleryAdapter);
        }
        else
        {
          this.galleryAdapter.updateSelected(this.bundlePhoneAddr.getTreeMap());
        }
      }
      else
      {
        this.phoneAddrContainer.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public final boolean onLongClick(View view)
  {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
    String[] items = new String[2];
    items[0] = "发送消息";
    items[1] = "修改备注";
    // Only the edit-remark item does anything here; RemarkDialogListener ignores the send-message
    // choice.
    builder.setItems(items, new RemarkDialogListener(this));
    builder.show();
    return true;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // These three values are read back in setViewData when savedState is non-null.
    outState.putBoolean("isChooseMode", this.isChooseMode);
    outState.putBoolean("isFromChat", this.isFromChat);
    outState.putSerializable("bundlePhoneAddr", this.bundlePhoneAddr);
  }

  @Override
  protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container)
  {
    // The flag is read from arguments before inflating, so the title and next button are set for
    // the right mode; setViewData may override it later from saved state.
    if (getArguments() != null)
      this.isChooseMode = getArguments().getBoolean("isChooseMode", false);
    View view = inflater.inflate(R.layout.phoneaddr, container, false);
    ViewUtils.inject(this, view);
    if (this.isChooseMode)
    {
      this.nextButton.setOnClickListener(new PrivateMessageClickListener(this));
      this.titleView.setText("选择私信接收人");
    }
    else
    {
      this.titleView.setText("通讯录");
    }
    this.backButton.setOnClickListener(new BackClickListener(this));
    this.rightText.setVisibility(View.GONE);
    LinearLayout headerLayout = (LinearLayout)inflater.inflate(R.layout.group, container, false);
    // The inflated group layout becomes a fixed header at the top of the list.
    this.listView.setHeaderView(headerLayout);
    return view;
  }

  @Override
  protected final void setViewData(Bundle savedState) {
    super.setViewData(savedState);
    // Saved state wins over arguments, so a recreated fragment keeps any selection made before it
    // was destroyed.
    if (savedState != null)
    {
      this.isChooseMode = savedState.getBoolean("isChooseMode");
      this.isFromChat = savedState.getBoolean("isFromChat");
      this.bundlePhoneAddr = ((BundlePhoneAddr)savedState.getSerializable("bundlePhoneAddr"));
    }
    else
    {
      Bundle arguments = getArguments();
      if (arguments != null)
      {
        this.isChooseMode = arguments.getBoolean("isChooseMode", false);
        // isFromChat and bundlePhoneAddr are read from arguments only in choose mode; otherwise
        // they keep their defaults, false and null.
        if (this.isChooseMode)
        {
          this.isFromChat = arguments.getBoolean("isFromChat");
          this.bundlePhoneAddr = ((BundlePhoneAddr)arguments.getSerializable("bundlePhoneAddr"));
        }
      }
    }
        LinearLayoutManager linear = new LinearLayoutManager(getActivity());
        linear.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.galleryView.setLayoutManager(linear);
        // Same visibility rule as onActivityResult, applied to the selection restored or passed
        // in.
        if ((this.isChooseMode) && (this.bundlePhoneAddr != null) && (this.bundlePhoneAddr.getTreeMap() != null) && (this.bundlePhoneAddr.getTreeMap().size() > 0))
        {
            this.phoneAddrContainer.setVisibility(View.VISIBLE);
            if (this.galleryAdapter == null)
            {
                this.galleryAdapter = new AddrRecyclerAdapter(getActivity(), this.bundlePhoneAddr.getTreeMap());
                this.galleryView.setAdapter(this.galleryAdapter);
            }
            else{
                this.galleryAdapter.updateSelected(this.bundlePhoneAddr.getTreeMap());
            }
        }
        else{
            this.phoneAddrContainer.setVisibility(View.GONE);
        }
        // The adapter starts with empty data and must exist before DataLoadThread's result
        // arrives, since onDataReceived and DataLoadRunnable call adapter.updateData.
        this.adapter = new ContactListAdapter(getActivity(), this.listView, new ArrayList(), new HashMap(), this.isChooseMode, this);
        this.listView.setAdapter(this.adapter);
        this.listView.setItemsCanFocus(false);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The spinner is started through a posted Runnable, so it runs after this method returns
        // instead of during setup.
        new Handler().post(new RefreshStartRunnable(this));
        new DataLoadThread(this).start();
        this.listView.setOnGroupClickListener(new GroupClickListener(this));
        this.listView.setOnChildClickListener(new ChildClickListener(this));
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        this.swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh is handled by RefreshListener; the first load above runs without user
        // action.
        this.swipeLayout.setOnRefreshListener(new RefreshListener(this));
  }
}
