package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The AC remote's learning notes, opened by its start method: two subtitles each over its notes;
 * "Got it" closes the page. (Native graphics: a typeface's style is kept.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ACLearnNoteActivityTest {

    @Test
    public void showsTheNotesAndIKnowCloses() {
        ACLearnNoteActivity.start(RuntimeEnvironment.getApplication());
        ActivityController<ACLearnNoteActivity> controller = Robolectric.buildActivity(ACLearnNoteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ACLearnNoteActivity page = controller.get();
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 4000);
        assertEquals(6, page.recyclerView.getChildCount());
        TextView second = (TextView) page.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_note_text);
        assertEquals(page.getString(R.string.rallator_learn_note_subtitle_2), second.getText().toString());
        // a subtitle is bold, its note is not
        assertTrue(bold(second));
        assertFalse(bold(page.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_note_text)));

        page.knowButton.performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Whether the text shows bold: in its typeface, or drawn bold over a plain one. */
    private static boolean bold(TextView text) {
        return text.getPaint().isFakeBoldText() || text.getTypeface() != null && text.getTypeface().isBold();
    }
}
