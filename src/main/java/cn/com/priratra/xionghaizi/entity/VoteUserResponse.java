/*
 * Binds the generic BaseResponse to VoteUser, so the response's data is typed as a VoteUser
 * holding the no and ok sides. The class adds no fields or methods of its own. The comment inside
 * records the expected JSON shape: a data object holding the no and ok arrays, each entry with
 * class_id, class_name, count and a user array, plus nocounts and okcounts. Any field added to
 * VoteUser or its nested types would need to match those keys. The shape is kept here beside the
 * type it binds.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * Carries no state beyond what BaseResponse declares; the type argument alone selects VoteUser as
 * the payload.
 */
public class VoteUserResponse extends BaseResponse<VoteUser>{


    /**
     * data : {"no":[{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]}],"nocounts":30,"ok":[{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]},{"class_id":"","class_name":"","count":9,"user":[{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""},{"class_id":"","class_name":"","user_id":"","nick_name":"","alias_nick_name":"","account_icon":""}]}],"okcounts":30}
     */

}
