/*
 * A titled task counter: how many so far and the limit.
 */
package callara.client.android.library.bean;

public class TaskManagerLimitBean {
    public String title;
    public int count;
    public int limit;
}
