package callara.client.android.library.http.bean;

import java.util.List;

import callara.client.android.library.bean.HelpOrderBean;

/** A page, newest first; timestamp: cursor of the next page. */
public class GetTaskListBean {
    public List<HelpOrderBean> list;
    public int timestamp;
}
