/*
 * Resends a code from a code page: stores a fresh six-digit code in the owner, which onLogin then
 * checks input against, and sends it to the mobile in the owner's arguments.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

import java.security.SecureRandom;

final class ResendCodeClickListener implements View.OnClickListener {

    final PhoneAccountFragment owner;

    ResendCodeClickListener(PhoneAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 六位验证码，范围 100000 到 999999
        owner.code = 100000 + new SecureRandom().nextInt(900000);
        owner.httpManager.verifyCode(owner.getArguments().getString("mobile"), owner
                .code + "");
    }
}
