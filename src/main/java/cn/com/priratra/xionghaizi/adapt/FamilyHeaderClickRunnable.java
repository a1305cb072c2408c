/*
 * Deferred half of the family header click: it calls the adapter's header listener with the
 * holder's item view rather than the clicked view, and null as the second argument.
 */
package cn.com.priratra.xionghaizi.adapt;

final class FamilyHeaderClickRunnable implements Runnable {

    final FamilyHeaderClickListener listener;
    
    FamilyHeaderClickRunnable(FamilyHeaderClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
	    listener.adapt.mOnHeaderViewClickListener.onHeaderViewClick(listener.holder.itemView, null);
    }
}
