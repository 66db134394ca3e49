/*
 * Tests PetRecordAddPanel's buttons: each tap clicks a view by id, then steps the clock one
 * second. The analytics calls are kept in MobclickAgent.events as "id:label".
 */
package callara.client.android.petstar.ui.pet;

import static org.junit.Assert.*;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.*;

import callara.client.android.library.BaseApplication;
import callara.client.android.petstar.R;

@RunWith(RobolectricTestRunner.class)
public class PetRecordAddPanelTest {
    private final PetRecordAddPanel panel = new PetRecordAddPanel(BaseApplication.app);

    {
        // events is static, so it is cleared in the instance initializer, which runs for every
        // test.
        MobclickAgent.events.clear();
    }

    private void tap(int id) {
        panel.findViewById(id).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @Test
    public void choicesReachListenerHideAndRecord() {
        List<Integer> types = new ArrayList<>();
        panel.setOnAddRecordListener(types::add);
        for (int id : new int[]{R.id.dynamic, R.id.event, R.id.shadow, R.id.cancel}) {
            panel.show();
            assertTrue(panel.isShowing());
            tap(id);
            assertFalse(panel.isShowing());
        }
        // Only dynamic (1) and event (2) reach the listener; shadow and cancel just hide the
        // panel.
        assertEquals(Arrays.asList(1, 2), types); // RECORD_DYNAMIC, RECORD_EVENT
        // Each choice logs event 37014006; shadow and cancel share label 3.
        assertEquals(Arrays.asList("37014006:1", "37014006:2", "37014006:3", "37014006:3"), MobclickAgent.events);
    }

    @Test
    public void dismissingHiddenPanelRecordsNothing() {
        panel.hide();
        tap(R.id.shadow);
        tap(R.id.cancel);
        // Once the panel is hidden, tapping shadow or cancel logs nothing.
        assertTrue(MobclickAgent.events.isEmpty());
    }
}
