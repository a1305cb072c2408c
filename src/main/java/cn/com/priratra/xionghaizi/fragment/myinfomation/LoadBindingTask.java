/*
 * Measures the external data directory on a background thread and posts a readable size string to
 * the settings fragment's handler4 as message 1.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.os.Message;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

final class LoadBindingTask
  extends Thread
{
  final FragmentSetting fragment;
  
  LoadBindingTask(FragmentSetting fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void run()
  {
    try
    {
      Message message = fragment.handler4.obtainMessage();
      long size = FileUtils.getDirSize(new File(AppPaths.externalDataDir));
      String sizeText;
      if (size == 0L)
      {
        sizeText = "0.00B";
      }
      else
      {
        DecimalFormat format = new DecimalFormat("#.00");
        // Each unit step is a factor of 1024; e.g. 1536 bytes is below 1048576, so 1536 / 1024.0 =
        // 1.5 and formats as "1.50K".
        if (size < 1024L) {
          sizeText = format.format((double)size) + "B";
        } else if (size < 1048576L) {
          sizeText = format.format(size / 1024.0D) + "K";
        } else if (size < 1073741824L) {
          sizeText = format.format(size / 1048576.0D) + "M";
        } else {
          sizeText = format.format(size / 1.073741824E9D) + "G";
        }
      }
      message.obj = sizeText;
      message.what = 1;
      message.sendToTarget();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
