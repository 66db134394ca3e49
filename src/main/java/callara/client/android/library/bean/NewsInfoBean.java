/*
 * One news entry in a NewsMessage's list, holding its title.
 */
package callara.client.android.library.bean;

public class NewsInfoBean {
    public String title;
}
