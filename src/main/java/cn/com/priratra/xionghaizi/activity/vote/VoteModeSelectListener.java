/*
 * Action sheet item handler for the vote mode. It stores the picked mode in selection, shows its
 * text in voteModeStr, and closes the sheet.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;

final class VoteModeSelectListener implements OnOperItemClickL {
    final PostVoteActivity activity;
    final String[] texts;
    final ActionSheetDialog dialog;

    VoteModeSelectListener(PostVoteActivity activity, String[] texts, ActionSheetDialog dialog){
        this.activity = activity;
        this.texts = texts;
        this.dialog = dialog;
    }

    @Override
    public final void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selection is one-based while sheet positions are zero-based. Picking the first item,
        // position 0, stores 1 and shows texts[0].
        activity.selection = position + 1;
        activity.voteModeStr.setText(texts[position]);
        dialog.dismiss();
    }
}
