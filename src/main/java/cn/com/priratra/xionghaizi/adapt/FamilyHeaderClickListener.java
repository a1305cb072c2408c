/*
 * Click handler for a family contact header that defers the adapter's header callback to a later
 * turn of the message queue. It carries the ViewHolder whose item view is reported.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class FamilyHeaderClickListener implements View.OnClickListener {

	final SchoolContactFamilyAdapt adapt;
	
	final RecyclerView.ViewHolder holder;
	
	FamilyHeaderClickListener(SchoolContactFamilyAdapt adapt, RecyclerView.ViewHolder holder) {
		this.adapt = adapt;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(final View v) {
		if(adapt.mOnHeaderViewClickListener != null){
			// A Handler created here binds to the clicking thread's Looper, and a zero delay still
			// queues the runnable behind the current click. The null check happens now, not when
			// the runnable runs.
			new Handler().postDelayed(new FamilyHeaderClickRunnable(this), 0);
		}
	}
}
