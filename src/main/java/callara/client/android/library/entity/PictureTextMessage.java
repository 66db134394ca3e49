/*
 * JSON body of a picture-text message: its list of articles.
 */
package callara.client.android.library.entity;

import java.util.List;

import callara.client.android.library.bean.PictureTextInfoBean;

public class PictureTextMessage {
    public List<PictureTextInfoBean> articles;
}
