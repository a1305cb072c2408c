/*
 * Shows the home-book notes for one baby and lets the user post notes, page through older ones,
 * open images and play voice clips. bindData sets up a reversed list and requests the first page.
 * onHttpFailure receives pages tagged arg1 11 for the first page and 10 for later pages, and keeps
 * pull-to-refresh on only while full pages of 20 arrive. A note posted through PostActivity comes
 * back in onActivityResult and is inserted at position 0. Voice taps share the VoiceProgressLoader
 * singleton, which remembers the playing item, player and icon across taps.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.SchoolContactDetailAdapt;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.BookNote;
import cn.com.priratra.xionghaizi.entity.HomeVoice;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.http.download.DownloadInfo;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionButton;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.VoiceProgressLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class ContactsDetailActivity extends BaseHttpFragmentActivity
        implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rv_contact_details)
    RecyclerView rv_contact_details;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.post)
    FloatingActionButton btn_post_note;
    SchoolContactDetailAdapt adapter;
    long authId;
    com.lidroid.xutils.http.HttpHandler<String> requestHandle;
    /**
     * Reassigned by the first-page result or by the first posted note; the post button's
     * visibility follows whether it is empty.
     */
    ArrayList<BookNote> bookNotes;
    /**
     * From the baby_name extra; used for the toolbar title and passed to the adapter.
     */
    private String babyName;

    @Override
    protected void bindData() {
        // Relies on onGetIntentDataAndSetContentView having already bound the views and read
        // babyName and authId.
        super.bindData();
        initHttp(false);
        // Stays off until a first page of 20 suggests there may be more notes to load.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new ContactsDetailRefreshListener(ContactsDetailActivity.this));
        btn_post_note.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_back_nor);
        toolbar.setTitle(babyName);
        setSupportActionBar(toolbar);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        bookNotes = new ArrayList<>();
        adapter = new SchoolContactDetailAdapt(this, bookNotes, this, babyName);
        // With reverseLayout, position 0 sits at the bottom and the list fills upward. Index 0 is
        // therefore the row that scrollToPosition(0) brings into view and where new notes are
        // inserted.
        manager.setStackFromEnd(true);
        manager.setReverseLayout(true);
        rv_contact_details.setLayoutManager(manager);
        rv_contact_details.addItemDecoration(new ContactsDetailItemDecoration(this));
        rv_contact_details.setAdapter(adapter);
        rv_contact_details.scrollToPosition(0);
        // Clears every notification this app has posted once the screen opens.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Requests the first page and keeps the handle so onDestroy can cancel it.
        requestHandle = httpRequestManager.getBabyNote(authId, 0, true);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.contact_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the PostActivity launch in onClick.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The posted note comes back under the extra key bookbote.
            BookNote bookNote = (BookNote) data
                    .getSerializableExtra("bookbote");
            if (bookNotes == null) {
                bookNotes = new ArrayList<>();
            }
            // An empty list gets the note as its whole data, and the post button is shown again
            // because onHttpFailure hides it when there are no notes. Otherwise the note is
            // inserted at position 0.
            if (bookNotes.size() == 0) {
                btn_post_note.setVisibility(View.VISIBLE);
                bookNotes.add(bookNote);
                adapter.setData(bookNotes);
            } else {
                adapter.addData(0, bookNote);
            }
            // Position 0 is the bottom row in the reversed layout, so this scrolls to the new
            // note.
            rv_contact_details.scrollToPosition(0);
        }
    }

    @Override
    protected void onHttpFailure(Message message) {
        requestHandle = null;
        // Ends the refresh spinner whenever pulling is enabled, whichever request finished.
        if (swipeRefreshLayout.isEnabled()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (message.arg1 == 11) {
            // First page loaded: mark the home book as read
            if (MyApplication.getInstance().isTeacher(false)) {
                try {
                    DbManager.getInstance().getDbUtils()
                            .execNonQuery("update " + com.lidroid.xutils.db.table.TableUtils.getTableName(HomeBook.class) + " set isnew = 0" + " where auth_id = " + authId);
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            } else {
                AppPrefs.saveHomebookNew(false);
            }
            bookNotes = (ArrayList<BookNote>) message.obj;
            adapter.setData(bookNotes);
            // Fewer than a full page of 20 means there is nothing more to load
            if (bookNotes.size() < 20) {
                swipeRefreshLayout.setEnabled(false);
                adapter.addFooter(new Object());
            } else if (!swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(true);
            }
        } else if (message.arg1 == 10) {
            ArrayList<BookNote> addData = (ArrayList<BookNote>) message.obj;
            // Uses the same rule as the first page: a page of 20 keeps refresh on, while a page of
            // 12 turns it off and appends the footer. The page is then passed to adapter.addData.
            if (addData.size() < 20) {
                swipeRefreshLayout.setEnabled(false);
                adapter.addFooter(new Object());
            } else if (!swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(true);
            }
            adapter.addData(addData);
        }

        // Only the first-page branch reassigns bookNotes, so a later page does not change this
        // check.
        if (bookNotes != null && bookNotes.size() != 0) {
            btn_post_note.setVisibility(View.VISIBLE);
        } else {
            btn_post_note.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpSuccess(Message message) {
        requestHandle = null;
        // Mode 2 is set only when no notes are loaded; btn_reload sets mode 1 before asking again.
        if (bookNotes == null || bookNotes.size() == 0) {
            adapter.changeMode(2);
        }

    }

    @Override
    protected void onBack() {
        // If this is the only activity left, MainActivity is started first so finishing does not
        // leave the app. Otherwise the caller receives RESULT_OK.
        if (DensityUtil.getActivityCount(this) <= 1) {
            startActivity(new Intent(this, MainActivity.class));
            LoginNavigator.overrideTransition(this, 1);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
            LoginNavigator.overrideTransition(this, 3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post:
            case R.id.btn_contact_save:
                // Both the floating post button and btn_contact_save open PostActivity with
                // request code 1, whose result onActivityResult adds to the list.
                Intent intent = new Intent(this, PostActivity.class);
                Bundle bundle = new Bundle();
                // The extras describe a new post with an empty topic_id and a null post object,
                // tied to this authId.
                bundle.putInt("type", -1);
                bundle.putString("classID", MyApplication.getInstance().getClassId());
                bundle.putString("schoolId", MyApplication.getInstance().getSchoolId());
                bundle.putString("topic_id", "");
                bundle.putInt("from_type", 3);
                bundle.putLong("auth_id", authId);
                bundle.putSerializable("post", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                LoginNavigator.overrideTransition(this, 2);
                break;
            case R.id.btn_reload:
                // Resets the adapter to mode 1 and asks for the first page again, keeping the
                // handle for cancellation.
                adapter.changeMode(1);
                requestHandle = httpRequestManager.getBabyNote(authId, 0, true);
                break;
            case R.id.iv_homebook_image:
                // Scales up from the tapped view with zero start size. The view's tag holds the
                // image list, which opens at index 0.
                android.support.v4.app.ActivityOptionsCompat opt = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, 0, 0);
                Intent intentPhotos = new Intent(this,
                        PhotosActivity.class);
                intentPhotos.putExtra("imagesList", (Serializable) v.getTag());
                intentPhotos.putExtra("position", 0);
                ActivityCompat.startActivity(this, intentPhotos, opt.toBundle());
                break;
            case R.id.layout_voice:
                // Each row stores its HomeVoice as the plain tag, a Long timestamp under tag_item
                // and its icon under tag_item_1. The cast to long unboxes that Long.
                HomeVoice voice = (HomeVoice) v.getTag();
                VoiceProgressLoader loader = VoiceProgressLoader.getInstance(this);
                long timestamp = (long) v.getTag(R.id.tag_item);
                ImageView imageView = (ImageView) v.getTag(R.id.tag_item_1);
                // Tapping the voice that is playing stops it
                if (loader.loading && loader.lastTimestamp == timestamp) {
                    loader.stopLoading();
                    return;
                }
                // A different clip was playing, so it is stopped and its icon reset to the idle
                // image before switching.
                if (loader.loading && loader.lastTimestamp != timestamp) {
                    loader.stopLoading();
                    if (loader.imageView != null) {
                        loader.imageView.setImageResource(loader.idleImage);
                    }
                }
                // Records this item so that the next tap can tell a repeat from a new clip.
                loader.lastTimestamp = timestamp;
                loader.imageView = imageView;
                try {
                    // Download records are keyed by the voice URL. With no record, a task is added
                    // whose file name comes from the current time, making it distinct on each
                    // call.
                    DownloadInfo downloadInfo = VoiceProgressLoader.downloader.findByUrl(voice.getVoice_name());
                    if (downloadInfo == null) {
                        VoiceProgressLoader.downloader.addTask(voice.getVoice_name(), "ceshi", AppPaths.fileDir + "/voice/" +
                                System.currentTimeMillis() + ".spx", loader.new VoiceDownloadCallback());
                    } else {
                        // A finished download whose file still exists plays at once. The previous
                        // decoder is stopped, and the new SpeexPlayer reports metadata to the
                        // loader.
                        if (downloadInfo.state == com.lidroid.xutils.http.HttpHandler.State.SUCCESS) {
                            File file = new File(downloadInfo.savePath);
                            if (file.exists()) {
                                if (loader.player != null) {
                                    loader.player.speexdec.stopDecode();
                                }
                                loader.player = new com.gauss.recorder.SpeexPlayer(downloadInfo.savePath);
                                loader.player.addOnMetadataListener(loader);
                                loader.player.startPlay();
                                loader.loading = true;
                                if (loader.imageView != null) {
                                    loader.imageView.setImageResource(loader.loadingAnimation);
                                    // The cast only works if loadingAnimation is an animation
                                    // drawable.
                                    Drawable drawable = loader.imageView.getDrawable();
                                    ((AnimationDrawable) drawable).start();
                                }
                            } else {
                                // Downloaded file is gone: fetch it again
                                VoiceProgressLoader.downloader.resume(downloadInfo, loader.new VoiceDownloadCallback());
                            }
                        } else {
                            // Any record that has not reached SUCCESS is deleted, and a fresh task
                            // is started in its place instead of resuming it.
                            VoiceProgressLoader.downloader.delete(downloadInfo);
                            VoiceProgressLoader.downloader.addTask(voice.getVoice_name(), "ceshi", AppPaths.fileDir + "/voice/" +
                                    System.currentTimeMillis() + ".spx", loader.new VoiceDownloadCallback());
                        }
                    }
                } catch (com.lidroid.xutils.exception.DbException e) {
                    // Downloader lookups can throw DbException; it is only logged, and nothing
                    // plays.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only non-teachers get the actions_homebook items; teachers see just the toolbar
        // navigation.
        if (!MyApplication.getInstance().isTeacher(false)) {
            getMenuInflater().inflate(R.menu.actions_homebook, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestHandle is nulled in both callbacks, so only a request still pending is cancelled.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        // authId defaults to 0 without the extra. The views are bound here as well, before
        // bindData uses them.
        authId = getIntent().getLongExtra("auth_id", 0);
        babyName = getIntent().getStringExtra("baby_name");
        ButterKnife.bind(this);
    }

    @Override
    protected void onGetSaveBundleData(Bundle bundle) {
        // On recreation the base class skips the intent hook; the intent still carries the
        // extras, and the views are bound only once.
        if (toolbar == null) {
            onGetIntentDataAndSetContentView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_family:
                // Opens the family list for the same baby, passing authId under the auth_id key
                // that ContactFamilyActivity reads.
                Intent i = new Intent(this, ContactFamilyActivity.class);
                i.putExtra("auth_id", this.authId);
                startActivity(i);
                break;
            default:
                break;
        }
        // Every item is reported as handled, including unknown ones.
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from starting a search.
        return false;
    }

}
