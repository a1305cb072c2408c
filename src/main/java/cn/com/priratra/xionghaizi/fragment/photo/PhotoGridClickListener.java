/*
 * Handles taps in PostDetailFragment's photo grid. The integer under R.id.arrow picks the action:
 * 1 removes a photo, 2 opens the full-screen viewer, 3 opens the photo picker, and other values do
 * nothing. The actions share imageAdapter.photos, the shown list, and imageAdapter.imageMap, the
 * selection handed to the picker. Removing the last photo calls keyboardBar.show(1) and
 * setNotify(false), and sets operationMode to 0. The picker result returns to the fragment under
 * request code 111.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.Intent;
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

final class PhotoGridClickListener implements View.OnClickListener {
    final PostDetailFragment fragment;

    PhotoGridClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The tag is unboxed from Integer, so a missing tag throws NullPointerException.
        int num = (Integer) v.getTag(R.id.arrow);
        if (num == 1) {
            // The R.id.post tag holds the photo's index in the adapter list. Its original path is
            // also removed from imageMap, so the next picker launch does not count it as
            // chosen.
            PhotoModel photoModel = fragment.imageAdapter.photos.get((Integer) v.getTag(R.id.post));
            fragment.imageAdapter.imageMap.remove(photoModel.getOriginalPath());
            // Removes by object, not index, after the model is looked up from the tag.
            fragment.imageAdapter.photos.remove(photoModel);
            fragment.imageAdapter.notifyDataSetChanged();
            if (fragment.imageAdapter.photos.size() == 0) {
                fragment.keyboardBar.show(1);

                fragment.keyboardBar.setNotify(false);
                fragment.operationMode = 0;
            }
        } else if (num == 2) {
            List<PostImage> imageList = new ArrayList<>();
            // The image list is built in the same order as photos, so the R.id.post index also
            // works in imageList. Example: tapping the third photo passes position 2, the third
            // PostImage.
            for (int i = 0; i < fragment.imageAdapter.photos.size(); i++) {
                PostImage image = new PostImage();
                image.setImage(fragment.imageAdapter.photos.get(i).getOriginalPath());
                imageList.add(image);
            }
            // The scale-up animation starts from the tapped view's top-left corner at zero width
            // and height.
            android.support.v4.app.ActivityOptionsCompat mActivityOptionsCompat = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, 0, 0);
            Intent intent = new Intent(fragment.getActivity(), PhotosActivity.class);
            intent.putExtra("imagesList", (Serializable) imageList);
            intent.putExtra("position", (Integer) v.getTag(R.id.post));
            android.support.v4.app.ActivityCompat.startActivity(fragment.getActivity(), intent, mActivityOptionsCompat.toBundle());
        } else if (num == 3) {
            Intent intent = new Intent(fragment.getActivity(), PhotoSelectorActivity.class);
            // The current imageMap is wrapped in the bean so the picker opens with the existing
            // selection. maxCount limits it to 9.
            intent.putExtra("photoSelectBean", new PhotoSelectBean(fragment.imageAdapter.imageMap));
            intent.putExtra("maxCount", 9);
            fragment.startActivityForResult(intent, 111);
            LoginNavigator.overrideTransition(fragment.getActivity(), 1);
        }
    }
}
