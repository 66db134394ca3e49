/*
 * A shared in-app item parsed from a message's JSON, holding its title.
 */
package callara.client.android.library.bean;

public class InsideShareBean {
    public String title;
}
