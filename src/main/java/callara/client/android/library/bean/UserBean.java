/*
 * Profile fields of a user; isBoy is true only for gender code 1.
 */
package callara.client.android.library.bean;

public class UserBean {
    public String name;
    public String avatar;
    public int gender;
    public long birthday;
    public String cityName;

    public boolean isBoy() {
        return gender == 1;
    }
}
