/*
 * Turns on the fragment's pull-to-refresh spinner when run.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

final class RefreshStartRunnable
  implements Runnable
{
  final PhoneAddrFragment fragment;

  RefreshStartRunnable(PhoneAddrFragment phoneAddrFragment)
  {
    this.fragment = phoneAddrFragment;
  }

  @Override
  public final void run()
  {
      fragment.swipeLayout.setRefreshing(true);
  }
}
