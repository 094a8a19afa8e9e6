/*
 * Robolectric test of the frame picker: its grid offers 30 frames, and a tap on one finishes the
 * picker with RESULT_OK and the tapped position as "FrameImageIndex".
 */
package com.lorrero.newspaperphotoframe.pipframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrero.newspaperphotoframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PiPFramePagerActivityTest {

    @Test
    public void aTapOnOneOfTheThirtyFramesReturnsItsIndex() {
        PiPFramePagerActivity picker = Robolectric.setupActivity(PiPFramePagerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.frameRecyclerView);
        assertEquals(30, grid.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null for a position not laid out, so this
        // relies on the early cells being on screen after setup.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // A default of -1 makes a missing extra fail instead of matching a real index.
        assertEquals(4, shadowOf(picker).getResultIntent().getIntExtra("FrameImageIndex", -1));
    }
}
