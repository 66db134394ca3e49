/*
 * Event telling subscribers which help order, by helpId, was given up.
 */
package callara.client.android.library.events.prossfessionall;

public class ProssfessionalGiveUpOrderEvent {
    public final long helpId;

    public ProssfessionalGiveUpOrderEvent(long helpId) {
        this.helpId = helpId;
    }
}
