/*
 * One row of a chat list: the other user, the last message, an unsent draft, a time, an unread
 * count, and sending, failed and pinned flags.
 */
package callara.client.android.library.db.dao;

import callara.client.android.library.bean.UserBean;

public class ChatModel {
    public long chaterId;
    public UserBean chaterBean;
    public MessageModel messageModel;
    public Draft draft;
    public long time;
    public int unReadCount;
    public boolean isSending;
    public boolean isSendFail;
    public boolean isTop;

    public long getChaterId() {
        return chaterId;
    }

    public UserBean getChaterBean() {
        return chaterBean;
    }

    public String getChaterName() {
        // chaterBean must be set first, or this throws NullPointerException.
        return chaterBean.name;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    public long getTime() {
        return time;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Text that was typed but not sent, with its own time.
     */
    public static class Draft {
        public String content;
        public long time;
    }
}
