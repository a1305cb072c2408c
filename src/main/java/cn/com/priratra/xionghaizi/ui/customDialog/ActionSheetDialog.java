/*
 * Builds a bottom sheet entirely in code: a padded vertical root holding a white block with the
 * title and list, followed by a separate cancel row. The window is made transparent, full width
 * and anchored to the bottom, so the root's padding shows as a gap around both blocks. An item tap
 * reads the listener field at the moment of the tap, so setOnOperItemClickL may be called before
 * or after show. show and dismiss animate the scale of animateView in step with the dialog.
 */
package cn.com.priratra.xionghaizi.ui.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;

/**
 * Sheet at the bottom of the screen: an optional title, the items as a list and a cancel button.
 * A tap on an item goes to the OnOperItemClickL set at that moment; the listener closes the sheet
 * itself. While the sheet is shown the view given as animateView (the page behind, may be null)
 * is shrunk a little.
 */
public class ActionSheetDialog extends Dialog {
    private final View animateView;
    private final TextView titleView;
    private OnOperItemClickL onOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.animateView = animateView;
        // Must run before setContentView below, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Ten density-independent pixels converted to pixels, for example 20 at density 2.0; every
        // gap and padding below derives from it.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setText("提示");
        titleView.setTextColor(Color.GRAY);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        sheet.addView(titleView);

        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                items == null ? new String[0] : items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast relies on simple_list_item_1 having a TextView as its root.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Color.BLACK);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap does nothing and the sheet stays open.
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        sheet.addView(listView);
        root.addView(sheet);

        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setTextColor(Color.BLACK);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setBackgroundColor(Color.WHITE);
        // Vertical padding is one and a half times the base, for example 30 for a base of 20.
        cancelView.setPadding(padding, padding + padding / 2, padding, padding + padding / 2);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = padding;
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the page behind is scaled back.
                dismiss();
            }
        });
        root.addView(cancelView, cancelParams);

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 是否显示标题
     */
    public ActionSheetDialog isTitleShow(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden title takes no space; returning this allows
        // chained calls.
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.onOperItemClickL = listener;
    }

    @Override
    public void show() {
        super.show();
        if (animateView != null) {
            // Shrinks the view to 95% over 200 ms; a ViewPropertyAnimator starts by itself without
            // a start call.
            animateView.animate().scaleX(0.95f).scaleY(0.95f).setDuration(200);
        }
    }

    @Override
    public void dismiss() {
        // The scale is restored before super.dismiss, both for the cancel row and for any other
        // caller of dismiss.
        if (animateView != null) {
            animateView.animate().scaleX(1f).scaleY(1f).setDuration(200);
        }
        super.dismiss();
    }
}
