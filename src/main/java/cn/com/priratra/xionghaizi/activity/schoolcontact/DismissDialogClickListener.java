/*
 * Button handler that stores false for the homebook-new preference and closes the tip dialog held
 * by CreateContact.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.view.View;

import cn.com.priratra.xionghaizi.util.AppPrefs;

final class DismissDialogClickListener implements View.OnClickListener {
    final CreateContact contact;

    DismissDialogClickListener(CreateContact createContact) {
        this.contact = createContact;
    }

    @Override
    public final void onClick(View v) {
        AppPrefs.saveHomebookNew(false);
        // The null check and the reset make repeated clicks harmless and leave tipDialog null once
        // it is closed.
        if (this.contact.tipDialog != null) {
            this.contact.tipDialog.dismiss();
            this.contact.tipDialog = null;
        }
    }
}
