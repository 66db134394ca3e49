/*
 * Binds a single PetTabModel through a SimpleEpoxyAdapter with three columns, then checks that the
 * row spans all three. It also checks that taps on the photo and poster tabs reach the listener
 * with their type, and that the selected tab shows orange 0xFFFF7A00 while the other shows grey
 * 0xFF666666.
 */
package callara.client.android.petstar.ui.pet.model;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.airbnb.epoxy.SimpleEpoxyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.*;

import callara.client.android.library.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class PetTabModelTest {
    @Test
    public void tabRowColoursReportsTapsSwitchesAndSpansAllColumns() {
        PetTabModel model = new PetTabModel(PetTabModel.Type.POST);
        List<Integer> taps = new ArrayList<>();
        model.setOnUserTabClickListener(taps::add);
        SimpleEpoxyAdapter adapter = new SimpleEpoxyAdapter();
        adapter.setSpanCount(3);
        adapter.addModels(model);
        // A FrameLayout serves as the parent for creating the holder; binding position 0 fills the
        // model's holder.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(new FrameLayout(BaseApplication.app), adapter.getItemViewType(0)), 0);
        assertEquals(3, adapter.getSpanSizeLookup().getSpanSize(0));

        PetTabModel.TabHolder h = model.getHolder();
        h.photoTextView.performClick();
        // The clock moves a second between the two taps, so they are spaced apart in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        h.posterTextView.performClick();
        assertEquals(Arrays.asList(PetTabModel.Type.PHOTO, PetTabModel.Type.POST), taps);
        // After the poster tap the model is back on POST, so poster is orange and photo grey.
        assertEquals(0xFFFF7A00, h.posterTextView.getCurrentTextColor());
        assertEquals(0xFF666666, h.photoTextView.getCurrentTextColor());
        // switchToPhoto swaps the two colours.
        model.switchToPhoto();
        assertEquals(0xFF666666, h.posterTextView.getCurrentTextColor());
        assertEquals(0xFFFF7A00, h.photoTextView.getCurrentTextColor());
    }
}
