/*
 * Plain mutable record of one comment, with public fields and no methods. It implements
 * Serializable, and sub_comment_list nests further CommentInfo objects, so serialising one comment
 * writes its whole reply tree.
 */
package com.dalronor.privatemodule.bean;

import java.io.Serializable;
import java.util.List;

public class CommentInfo implements Serializable {

    public int id;
    public int uid;
    public int to_uid;
    public String nickname;
    public String content;
    public String create_time;
    public String avatar;
    public int post_id;
    public String praise_num;
    public int is_praise;
    public int user_grade;
    public int vip_level;
    public int rice_level;

    public String to_nickname;
    public boolean isShowMore;
    public List<CommentInfo> sub_comment_list;
}
