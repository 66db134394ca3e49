package callara.client.android.library.http.bean;

import java.util.List;

import callara.client.android.library.bean.ProfessionalBean;

/** A page, newest first; timestamp: cursor of the next page. */
public class ProfessionalListBean {
    public List<ProfessionalBean> list;
    public int timestamp;
}
