// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: where a shown bitmap came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
