/*
 * Holds one chat message: its type, its content and a send flag, with getters that read the
 * content as the JSON of a message bean.
 */
package callara.client.android.library.db.dao;

import com.google.gson.Gson;

import callara.client.android.library.bean.InsideShareBean;
import callara.client.android.library.entity.MapFaceMessage;
import callara.client.android.library.entity.NewsMessage;
import callara.client.android.library.entity.PictureTextMessage;

/** msg is the text of a text message (type 1), else the JSON of the message's bean. */
public class MessageModel {
    public int type;
    public String msg;
    public int isSend;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public int getIsSend() {
        return isSend;
    }

    private <T> T bean(Class<T> type) {
        // Each call builds a Gson and parses msg again into a new object, so edits to a returned
        // bean never change msg.
        return new Gson().fromJson(msg, type);
    }

    public NewsMessage getNewsMessageBean() {
        return bean(NewsMessage.class);
    }

    public MapFaceMessage getMapFaceMessageBean() {
        return bean(MapFaceMessage.class);
    }

    public PictureTextMessage getPictureTextMessageBean() {
        return bean(PictureTextMessage.class);
    }

    public InsideShareBean getInsideShareBean() {
        return bean(InsideShareBean.class);
    }
}
