/*
 * Action sheet item handler that stores the picked position as the activity's receiver, shows the
 * matching choices entry in tv_receiver, and closes the sheet.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;

final class ReceiverSelectListener implements OnOperItemClickL {
    final PostVoteActivity activity;
    final ActionSheetDialog dialog;

    ReceiverSelectListener(PostVoteActivity activity, ActionSheetDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored zero-based and also used directly as the index into choices. For
        // example, position 1 stores receiver 1 and shows choices[1].
        activity.receiver = position;
        activity.tv_receiver.setText(activity.choices[position]);
        dialog.dismiss();
    }
}
