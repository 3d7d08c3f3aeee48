/*
 * One page of interaction messages. Each item holds its content, the sender's nickname, an update
 * time string, and integer read_status and msg_type codes.
 */
package com.raldalio.messagecenter.bean.resp;

import java.util.List;

/**
 * 互动消息（点赞、评论）的一页
 */
public class GetInteractionMessageItemResp {
    private List<InteractionMessageItem> lists;

    public List<InteractionMessageItem> getLists() {
        return lists;
    }

    /**
     * Has getters only, so nothing in this class changes an item after it is built.
     */
    public static class InteractionMessageItem {
        private String content;
        private int read_status;
        private String from_nickname;
        private String update_time;
        private int msg_type;

        public String getContent() {
            return content;
        }

        public int getRead_status() {
            return read_status;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getMsg_type() {
            return msg_type;
        }
    }
}
