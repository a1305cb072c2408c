package cn.com.priratra.xionghaizi.fragment;

import android.view.View;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;

import com.bumptech.glide.Glide;

/**
 * Refreshes the profile header on each resume; the badges only once firstVisible is set.
 */
final class ProfileRefreshTask implements Runnable {
    final MyInformationFragment profileFragment;

    ProfileRefreshTask(MyInformationFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void run() {
        if (this.profileFragment.firstVisible) {
            if (MainActivity.getUnreadChatCount() > 0) {
                this.profileFragment.redNotifyIcon.setVisibility(View.VISIBLE);
            } else {
                this.profileFragment.redNotifyIcon.setVisibility(View.GONE);
            }
            if (MainActivity.getUnreadHomeBookCount() > 0) {
                this.profileFragment.homeBookNotifyIcon.setVisibility(View.VISIBLE);
            } else {
                this.profileFragment.homeBookNotifyIcon.setVisibility(View.GONE);
            }
        }
        // Guests get a fixed name and the default icon instead of a loaded avatar.
        if (MyApplication.getInstance().getAccount() != null) {
            this.profileFragment.userNameText.setText(MyApplication.getInstance().getAccount().getNick_name());
            // The loaded bitmap goes to ProfileAvatarTarget, which sets it on userImage.
            Glide.with(this.profileFragment).load(MyApplication.getInstance().getAccount().getAccount_icon()).asBitmap().centerCrop().dontAnimate().approximate().into(new ProfileAvatarTarget(this, this.profileFragment.userImage));
        } else {
            this.profileFragment.userNameText.setText("游客");
            this.profileFragment.userImage.setImageResource(R.drawable.ic_default);
        }
        TextView joinTimeText = this.profileFragment.joinTimeText;
        StringBuilder builder = new StringBuilder();
        MyApplication application = MyApplication.getInstance();
        String createTime;
        // Reads the account field first; only a logged-in app with no cached account triggers the
        // getAccount() call.
        if (application.account != null) {
            createTime = application.account.getCreatetime();
        } else if (application.accountLookupEnabled) {
            // loads the account before reading it again
            application.getAccount();
            if (application.account != null) {
                createTime = application.account.getCreatetime();
            } else {
                createTime = null;
            }
        } else {
            createTime = null;
        }
        // With no account createTime is null and StringBuilder writes the text "null" before the
        // suffix.
        joinTimeText.setText(builder.append(createTime).append("加入亲子园").toString());
    }
}
