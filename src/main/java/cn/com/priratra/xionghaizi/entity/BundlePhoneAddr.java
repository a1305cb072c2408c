/*
 * Bundles a Long-keyed LinkedHashMap of PhoneAddr entries with a map of String keys to Boolean
 * flags, as a serializable holder.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class BundlePhoneAddr implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Package-private, and a LinkedHashMap, so iteration follows insertion order; the setter and
     * getter pass the same map by reference.
     */
    LinkedHashMap<Long, PhoneAddr> treeMap;
    private Map<String, Boolean> classesIsAll;

    public Map<String, Boolean> getClassesIsAll() {
        return this.classesIsAll;
    }

    public LinkedHashMap<Long, PhoneAddr> getTreeMap() {
        return this.treeMap;
    }

    public void setClassesIsAll(Map<String, Boolean> classesIsAll) {
        this.classesIsAll = classesIsAll;
    }

    public void setTreeMap(LinkedHashMap<Long, PhoneAddr> treeMap) {
        this.treeMap = treeMap;
    }
}
