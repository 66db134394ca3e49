package callara.client.android.library.bean;

/** A help order: in the task list uid is the asker, in the answer history the professional. */
public class HelpOrderBean {
    public long helpId;
    public long uid;
    public String content;
    public int timestamp;
}
