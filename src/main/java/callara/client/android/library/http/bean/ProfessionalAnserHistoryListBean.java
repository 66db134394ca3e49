package callara.client.android.library.http.bean;

import java.util.List;

import callara.client.android.library.bean.HelpOrderBean;

/** One page, newest first; timestamp is the cursor of the next page. */
public class ProfessionalAnserHistoryListBean {
    public List<HelpOrderBean> list;
    public int timestamp;
}
