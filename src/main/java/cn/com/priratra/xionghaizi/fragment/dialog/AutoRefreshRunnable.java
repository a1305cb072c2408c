/*
 * SchoolSearchFragment posts this on a fresh start; it shows the refresh spinner and loads the
 * first page of schools.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

final class AutoRefreshRunnable implements Runnable
{
  AutoRefreshRunnable(SchoolSearchFragment fragment)
  {this.fragment = fragment;}

  final SchoolSearchFragment fragment;

  @Override public final void run()
  {
    fragment.refreshLayout.setRefreshing(true);
    fragment.requestData(true);
  }
}
