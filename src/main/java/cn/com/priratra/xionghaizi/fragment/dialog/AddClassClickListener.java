/*
 * Opens a dialog holding one single-line text box for naming a new class. Its confirm button hands
 * that box to AddClassConfirmListener, which starts creating the class for the owning
 * class-choosing fragment.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class AddClassClickListener implements View.OnClickListener {
    final ChooseClassFragment owner;

    AddClassClickListener(ChooseClassFragment chooseClassFragment) {
        owner = chooseClassFragment;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        final EditText text = new EditText(owner.getActivity());
        text.setHint("请输入班级名称");
        text.setSingleLine();
        text.setHeight(DensityUtil.dipToPx(owner.getActivity(), 60.0F));
        text.setBackgroundDrawable(null);
        builder.setView(text);
        builder.setPositiveButton("确认添加", new AddClassConfirmListener(this, text));
        builder.setNegativeButton("取消", null);
        builder.show();
        // The keyboard and focus are requested only after show(), once the dialog and its text box
        // are on screen.
        DensityUtil.showKeyboard(owner.getActivity());
        text.requestFocus();
    }
}
