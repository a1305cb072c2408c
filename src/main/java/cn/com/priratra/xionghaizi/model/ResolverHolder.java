/*
 * Takes the context's ContentResolver once at construction, for the scanner's query tasks to use.
 */
package cn.com.priratra.xionghaizi.model;

import android.content.ContentResolver;
import android.content.Context;

public final class ResolverHolder {
    ContentResolver resolver;

    public ResolverHolder(Context context) {
        this.resolver = context.getContentResolver();
    }
}
