/*
 * Drives NameDialog on a bare activity: a name of only spaces is refused with the error text shown
 * and the dialog left open, then a padded name is handed on trimmed and the dialog closes.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.view.NameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NameDialogTest {

    @Test
    public void handsOnTheTrimmedNameAndRefusesAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = new ArrayList<>();
        NameDialog dialog = new NameDialog(activity, "song");
        // Collects each name the dialog hands on, so an empty list means nothing was accepted.
        dialog.setListener(names::add);
        dialog.show();

        EditText nameView = dialog.findViewById(R.id.name_view);
        // Spaces alone count as empty once trimmed.
        nameView.setText("   ");
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(names.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_view).getVisibility());
        // The error view must carry the empty-name string, not merely be visible.
        assertEquals(activity.getString(R.string.name_is_empty), ((TextView) dialog.findViewById(R.id.error_view)).getText().toString());

        nameView.setText("  my song ");
        dialog.findViewById(R.id.ok_view).performClick();
        // Exactly one name, with its outer spaces removed and the inner one kept.
        assertEquals(List.of("my song"), names);
        // Accepting a name closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
