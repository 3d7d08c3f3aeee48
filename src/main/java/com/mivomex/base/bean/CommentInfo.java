/*
 * Serializable comment record with public fields; replies nest in sub_comment_list, so one record
 * can carry a comment tree and travel as an Intent extra.
 */
package com.mivomex.base.bean;

import java.io.Serializable;
import java.util.List;

public class CommentInfo implements Serializable {

    public int id;
    public int user_grade;
    public String content;
    public int rice_level;
    public String avatar;
    public int vip_level;
    public int uid;
    public String nickname;
    public int post_id;
    public int to_uid;
    /**
     * Kept as text; the like handler parses it as an integer before adjusting it.
     */
    public String praise_num;
    public String create_time;
    public String to_nickname;
    public int is_praise;
    public boolean isShowMore;
    public List<CommentInfo> sub_comment_list;
}
