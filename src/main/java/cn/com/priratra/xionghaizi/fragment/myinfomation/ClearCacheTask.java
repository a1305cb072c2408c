/*
 * Wipes the image loader's disk cache and the external data directory on a background thread, then
 * reports to the settings fragment.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.util.FileUtils;

final class ClearCacheTask
  extends Thread
{
  final FragmentSetting fragment;
  
  ClearCacheTask(FragmentSetting fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void run()
  {
    ImageLoader.getInstance().bitmapUtils.clearDiskCache();
    FileUtils.deleteDir(AppPaths.externalDataDir, false);
    // Sent only after both deletions have returned.
    fragment.handler4.sendEmptyMessage(2);
  }
}
