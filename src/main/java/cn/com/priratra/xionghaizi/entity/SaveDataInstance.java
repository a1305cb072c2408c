/*
 * Stateless singleton. getInstance creates the one object on the first call and returns that same
 * object on every later call.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 存取数据
 *
 */

public class SaveDataInstance{
    private static SaveDataInstance saveDataInstance;

    private SaveDataInstance(){
    }
    public static SaveDataInstance getInstance(){
        if (saveDataInstance == null) {
            saveDataInstance = new SaveDataInstance();
        }
        return  saveDataInstance;
    }
 
}
