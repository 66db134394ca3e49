/*
 * JSON body of a news message: its list of news entries.
 */
package callara.client.android.library.entity;

import java.util.List;

import callara.client.android.library.bean.NewsInfoBean;

public class NewsMessage {
    public List<NewsInfoBean> newsList;
}
