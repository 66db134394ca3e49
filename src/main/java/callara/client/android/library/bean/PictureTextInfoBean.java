/*
 * One article in a PictureTextMessage's list, holding its title.
 */
package callara.client.android.library.bean;

public class PictureTextInfoBean {
    public String title;
}
