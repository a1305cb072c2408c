/*
 * Gson type token that carries the generic type List<Answer>, so a JSON array can be parsed into a
 * typed list of answers; it also holds a PostVoteActivity.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import cn.com.priratra.xionghaizi.entity.Answer;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AnswerListTypeToken extends TypeToken<List<Answer>> {
    final PostVoteActivity activity;

    AnswerListTypeToken(PostVoteActivity activity){
        this.activity = activity;
    }
}
