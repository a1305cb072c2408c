/*
 * Builds storage paths once at class load from the external storage root and
 * MyApplication.getInstance()'s package name, so this class must not load before onCreate sets
 * that instance.
 */
package cn.com.priratra.xionghaizi;

import android.os.Environment;

public final class AppPaths {

    /**包名*/
    public static final String packageName = MyApplication.getInstance().getPackageName();
    /**外部数据目录*/
    public static String externalDataDir = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName;
    /**图片路径*/
    public static String picDir;
    /**文件目录*/
    public static String fileDir;

    static {
        picDir = Environment.getExternalStorageDirectory() + "/qinziyuan/Down/pic/";
        fileDir = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/File";
    }

}
