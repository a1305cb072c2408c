/*
 * Binds the eleven annotated view fields of PostVoteActivity to views found by resource id inside
 * the given source, and clears the same fields on unbind. ButterKnife calls bind with a finder
 * that looks views up in the source, and each field is found and then cast to its declared type.
 * Both methods cover the same fields, so after unbinding the activity holds no view references
 * from here.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class PostVoteActivity$$ViewBinder<T extends PostVoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses the required form, so a layout lacking any of these ids fails at bind time
   * instead of leaving a null field. The quoted field description is what ButterKnife puts into
   * that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_left, "field 'commonLeft'");
    // castView casts to the field's declared type, inferred from the assignment, so a view of
    // another type under this id fails in the cast.
    target.commonLeft = finder.castView(view, R.id.common_left, "field 'commonLeft'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.layout_contain_vote, "field 'layoutContainVote'");
    target.layoutContainVote = finder.castView(view, R.id.layout_contain_vote, "field 'layoutContainVote'");
    view = finder.findRequiredView(source, R.id.vote_add, "field 'voteAdd'");
    target.voteAdd = finder.castView(view, R.id.vote_add, "field 'voteAdd'");
    view = finder.findRequiredView(source, R.id.vote_mode_str, "field 'voteModeStr'");
    target.voteModeStr = finder.castView(view, R.id.vote_mode_str, "field 'voteModeStr'");
    view = finder.findRequiredView(source, R.id.choose_mode, "field 'chooseMode'");
    target.chooseMode = finder.castView(view, R.id.choose_mode, "field 'chooseMode'");
    view = finder.findRequiredView(source, R.id.tv_post_vote, "field 'tvPostVote'");
    target.tvPostVote = finder.castView(view, R.id.tv_post_vote, "field 'tvPostVote'");
    view = finder.findRequiredView(source, R.id.vote_content, "field 'voteContent'");
    target.voteContent = finder.castView(view, R.id.vote_content, "field 'voteContent'");
    view = finder.findRequiredView(source, R.id.tv_receiver, "field 'tv_receiver'");
    target.tv_receiver = finder.castView(view, R.id.tv_receiver, "field 'tv_receiver'");
    view = finder.findRequiredView(source, R.id.et_vote_title, "field 'etVoteTitle'");
    target.etVoteTitle = finder.castView(view, R.id.et_vote_title, "field 'etVoteTitle'");
    view = finder.findRequiredView(source, R.id.rev_gallery, "field 'revGallery'");
    target.revGallery = finder.castView(view, R.id.rev_gallery, "field 'revGallery'");
  }

  /**
   * Nulls every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.commonLeft = null;
    target.commonTitle = null;
    target.layoutContainVote = null;
    target.voteAdd = null;
    target.voteModeStr = null;
    target.chooseMode = null;
    target.tvPostVote = null;
    target.voteContent = null;
    target.tv_receiver = null;
    target.etVoteTitle = null;
    target.revGallery = null;
  }
}
