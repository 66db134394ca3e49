/*
 * JSON body of a map-face message: the name it carries.
 */
package callara.client.android.library.entity;

public class MapFaceMessage {
    public String name;
}
