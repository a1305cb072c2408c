/*
 * Shows the signed-in user's points total and level badge. setViewData sends a GET to
 * /user/integral/ plus the account id. The results are then shown by onDataReceived, which expects
 * an Experience in message.obj, hides the progress bar and fills the views; a failed request is
 * shown by onErrorReceived with a placeholder. A click handler opens the points-rule screen in
 * place of this one.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.Experience;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.ExperienceCallback;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public final class ExperienceFragment
  extends BaseHttpFragment
{
  @ViewInject(R.id.common_title)
  private TextView titleView;
  @ViewInject(R.id.common_left)
  private ImageView backView;
  @ViewInject(R.id.progressBar1)
  private ProgressBar progressBar;
  @ViewInject(R.id.iv_showleve)
  private ImageView levelIcon;
  @ViewInject(R.id.tv_showexperience)
  private TextView integralView;
  
  @Override
  protected final void onDataReceived(Message message)
  {
    // 8 and 0 are View.GONE and View.VISIBLE, so the spinner is hidden and the points text is
    // shown.
    this.progressBar.setVisibility(8);
    this.integralView.setVisibility(0);
    Experience experience = (Experience)message.obj;
    // Concatenating with "" passes a String, because TextView.setText(int) would treat the number
    // as a string resource id.
    this.integralView.setText("" + experience.getIntegral());
    this.levelIcon.setVisibility(0);
    // Grades 1 to 16 each pick the matching v1 to v16 badge; any other grade leaves the icon
    // visible with whatever image it already holds.
    switch (experience.getGrade())
    {
    case 1: 
      this.levelIcon.setImageResource(R.drawable.v1);
      break;
    case 2: 
      this.levelIcon.setImageResource(R.drawable.v2);
      break;
    case 3: 
      this.levelIcon.setImageResource(R.drawable.v3);
      break;
    case 4: 
      this.levelIcon.setImageResource(R.drawable.v4);
      break;
    case 5: 
      this.levelIcon.setImageResource(R.drawable.v5);
      break;
    case 6: 
      this.levelIcon.setImageResource(R.drawable.v6);
      break;
    case 7: 
      this.levelIcon.setImageResource(R.drawable.v7);
      break;
    case 8: 
      this.levelIcon.setImageResource(R.drawable.v8);
      break;
    case 9: 
      this.levelIcon.setImageResource(R.drawable.v9);
      break;
    case 10: 
      this.levelIcon.setImageResource(R.drawable.v10);
      break;
    case 11: 
      this.levelIcon.setImageResource(R.drawable.v11);
      break;
    case 12: 
      this.levelIcon.setImageResource(R.drawable.v12);
      break;
    case 13: 
      this.levelIcon.setImageResource(R.drawable.v13);
      break;
    case 14: 
      this.levelIcon.setImageResource(R.drawable.v14);
      break;
    case 15: 
      this.levelIcon.setImageResource(R.drawable.v15);
      break;
    case 16: 
      this.levelIcon.setImageResource(R.drawable.v16);
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected final void lazyLoad(boolean connected) {}
  
  @Override
  protected final void onErrorReceived(Message message)
  {
    this.progressBar.setVisibility(8);
    this.integralView.setVisibility(0);
    // On failure the points field shows a fixed placeholder of four zeros instead of staying
    // empty.
    this.integralView.setText("0000");
  }
  
  @OnClick({2131624185})
  public final void onLookRule(View view)
  {
    // Opens the rule screen with no arguments, replacing this fragment through FragmentUtils.
    FragmentActivity activity = getActivity();
    IntegralRuleFragment ruleFragment = new IntegralRuleFragment();
    ruleFragment.setArguments(null);
    FragmentUtils.replaceFragment(activity, ruleFragment);
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container)
  {
    View view = inflater.inflate(R.layout.fragment_integral, container, false);
    // Injection binds the @ViewInject fields to views in this layout, and every other method here
    // dereferences those fields.
    ViewUtils.inject(this, view);
    return view;
  }
  
  @Override
  protected final void setViewData(Bundle savedInstanceState)
  {
    super.setViewData(savedInstanceState);
    this.titleView.setText("积分");
    this.backView.setOnClickListener(new ExperienceBackClickListener(this));
    // Only the callback receives httpManager; the GET itself goes through the static
    // ApiClient.get.
    ApiClient apiClient = this.httpManager;
    ApiClient.get("/user/integral/" + MyApplication.getInstance().getAccountId(), new ExperienceCallback(apiClient));
  }
}
