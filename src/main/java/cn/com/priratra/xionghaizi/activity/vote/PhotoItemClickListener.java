/*
 * Click handler for the photo grid of PostVoteActivity. The view's R.id.arrow tag picks the action
 * and its R.id.post tag gives the photo position. Key 1 removes that photo, key 2 opens
 * PhotosActivity on the whole list at the clicked position, and key 3 opens PhotoSelectorActivity
 * for a result with the current selection. Any other key does nothing.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class PhotoItemClickListener implements View.OnClickListener {
    final PostVoteActivity activity;

    PhotoItemClickListener(PostVoteActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int key = (int) v.getTag(R.id.arrow);
        if(key == 1){
            PhotoModel temp = activity.photoAdapter.photos.get((int)v.getTag(R.id.post));
            // The path is also dropped from the selected paths, which keeps the selection handed
            // to PhotoSelectorActivity under key 3 matched to the grid.
            activity.photoAdapter.getSelectedPaths().remove(temp.getOriginalPath());
            activity.photoAdapter.photos.remove(temp);
            activity.photoAdapter.notifyDataSetChanged();
        }else if(key == 2){
            // Only the original path of each photo is copied into a new PostImage, in grid order.
            // For example, three photos give a three-entry list sent as the Serializable extra
            // imagesList.
            List<PostImage> photos = new ArrayList<>();
            for(int i=0; i<activity.photoAdapter.photos.size(); i++){
                PostImage temp = new PostImage();
                temp.setImage(activity.photoAdapter.photos.get(i).getOriginalPath());
                photos.add(temp);
            }
            // The new screen scales up from the clicked view, with zero start offset and zero
            // start size.
            android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, 0, 0);
            Intent intent = new Intent(activity, PhotosActivity.class);
            intent.putExtra("imagesList", (Serializable) photos);
            intent.putExtra("position",(int) v.getTag(R.id.post));
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }else if(key ==3){
            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            intent.putExtra("photoSelectBean",new PhotoSelectBean(activity.photoAdapter.getSelectedPaths()));
            // The selector is capped at 9 photos, and Android returns its result to the activity's
            // onActivityResult with request code 111.
            intent.putExtra("maxCount",9);
            activity.startActivityForResult(intent,111);
            LoginNavigator.overrideTransition(activity, 1);
        }
    }
}
