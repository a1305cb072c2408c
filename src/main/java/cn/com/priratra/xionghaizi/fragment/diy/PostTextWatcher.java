/*
 * Re-checks on every text change and enables the post button only while the intro text is
 * non-empty and the fragment's photoPath is set. Clearing the photo does not pass through here, so
 * the delete handler disables the button itself.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class PostTextWatcher implements TextWatcher {
    private final UploadWorkFragment fragment;

    PostTextWatcher(UploadWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isEmpty(s.toString()) && !StringUtils
                .isEmpty(fragment.photoPath))
            fragment.postButton.setEnabled(true);
        else
            fragment.postButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
