/*
 * Supplies banner pages to a ViewPager. With more than one bean it reports Integer.MAX_VALUE
 * pages, so the pager keeps scrolling in one direction. Each page is a new full-size ImageView
 * that alternates between two drawables by position parity. The beans themselves are never read
 * here, only their count.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.model.ImageBean;

import java.util.ArrayList;
import java.util.List;

public final class BannerAdapter extends PagerAdapter {

  private List<ImageBean> banners = new ArrayList<ImageBean>();
  Context context;

  public BannerAdapter(Context context, List<ImageBean> beans) {
    this.context = context;
    banners = beans;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Pages are built per position and dropped on destroy; nothing is cached between them.
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
  	// Example: three beans give Integer.MAX_VALUE pages, one bean gives 1, and an empty list gives
  	// 0.
  	if(banners.size()>1){
      return Integer.MAX_VALUE;
    }else{
      return banners.size();
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ImageView imageView = new ImageView(container.getContext());
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    container.addView(imageView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);

    // Even positions show banner_1 and odd positions show banner_2, e.g. page 4 shows banner_1 and
    // page 7 shows banner_2.
    if(position%2==0){
      imageView.setImageResource(R.drawable.ic_navigation_banner_1);
    }else{
      imageView.setImageResource(R.drawable.ic_navigation_banner_2);
    }
    return imageView;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
