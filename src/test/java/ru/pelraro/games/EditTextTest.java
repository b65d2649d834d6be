/*
 * Drives EditTextHelper the way the game does, by numeric field id: adding a field puts a
 * RelativeLayout holding an EditText into the GL view's parent, the setters move and restyle it,
 * and edits, focus changes and the Done action come back as native calls in that order. Removing
 * the field empties its layout.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import ru.pelraro.games.BattleCore.EditTextHelper;

public class EditTextTest extends AppTest {
    @Test
    public void textFieldOverTheGlViewTalksToTheGame() {
        EditTextHelper.addEditText(1, 300, 60, 5);
        idle();
        ViewGroup frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        // The field's layout is the last child of the GL view's parent, added after the loader.
        RelativeLayout layout = (RelativeLayout) frame.getChildAt(frame.getChildCount() - 1);
        EditText field = (EditText) layout.getChildAt(0);
        // The text is two thirds of the field's height.
        assertEquals(40f, field.getTextSize(), 0);

        EditTextHelper.setEditTextPosition(1, 100, 50, 300);
        EditTextHelper.setEditTextFont(1, "Arial");
        EditTextHelper.setEditTextFontSize(1, 24);
        EditTextHelper.setEditTextColor(1, 255, 128, 0);
        EditTextHelper.setEditTextMaxLength(1, 5);
        idle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) field.getLayoutParams();
        assertEquals(100, params.leftMargin);
        assertEquals(50, params.topMargin);
        // With left 100 and width 300 the field ends 400 pixels from the left edge, so the right
        // margin is the layout width minus 400.
        assertEquals(layout.getWidth() - 400, params.rightMargin);
        assertNotEquals(Typeface.DEFAULT, field.getTypeface());
        assertEquals(24f, field.getTextSize(), 0);
        // Color 255, 128, 0 becomes opaque 0xFFFF8000: alpha FF, then FF, 80 and 00.
        assertEquals(0xFFFF8000, field.getCurrentTextColor());

        calls.clear();
        EditTextHelper.setEditTextContent(1, "abcdefgh");
        EditTextHelper.requestFocusForEditBox(1);
        idle();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // The content is cut to the max length of 5, so abcdefgh arrives as abcde; Done first
        // drops focus and then confirms the content.
        assertEquals("[editTextContentChanged(1, abcde), editTextFocusChanged(1, true), "
                + "editTextFocusChanged(1, false), editTextContentConfirmed(1)]", calls.toString());

        EditTextHelper.removeEditText(1);
        idle();
        // Removing the field leaves its layout with no children.
        assertEquals(0, layout.getChildCount());
    }
}
