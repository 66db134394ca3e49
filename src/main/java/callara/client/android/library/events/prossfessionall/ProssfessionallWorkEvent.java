/*
 * Event with no data, posted when the professional starts working.
 */
package callara.client.android.library.events.prossfessionall;

public class ProssfessionallWorkEvent {
}
