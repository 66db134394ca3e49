/*
 * The monthly task counter: its title, count so far and limit.
 */
package callara.client.android.library.bean;

public class TaskManagerMonthlyBean {
    public String title;
    public int count;
    public int limit;
}
