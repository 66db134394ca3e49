/*
 * A professional as the server returns it: user id and name.
 */
package callara.client.android.library.bean;

public class ProfessionalBean {
    public long uid;
    public String name;
}
