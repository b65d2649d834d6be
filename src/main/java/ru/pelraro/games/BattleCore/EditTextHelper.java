/*
 * Lets native code overlay Android EditText views on the Cocos2dx GL view, addressing each by an
 * integer id. The single instance holds the id-to-view map and a RelativeLayout, created on first
 * use and added to the GL view's parent FrameLayout. Each public method posts its work to the UI
 * thread. Each view's listeners send focus changes, confirmations and edited text back to native
 * code, and that code may return replacement text. addEditText must run before the other calls for
 * an id: most of them use the looked-up view without a null check.
 */
package ru.pelraro.games.BattleCore;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EditTextHelper {

    private final static EditTextHelper instance = new EditTextHelper();
    /**
     * Accessed only from UI-thread runnables and the listeners they install.
     */
    private final SparseArray<EditText> editTextsMap = new SparseArray<EditText>();
    /**
     * Null until the first createLayout. hideIMEKeyboard uses it without a check, so it needs an
     * edit text to have been added.
     */
    private RelativeLayout layout = null;

    public static native void editTextContentConfirmed(int id);

    public static native void editTextFocusChanged(int id, boolean hasFocus);

    public static native String editTextContentChanged(int id, byte[] contentInUtf8bytes);

    /**
     * Clearing focus fires each view's focus listener, so native code gets
     * editTextFocusChanged(id, false) before the navigation bar is hidden again.
     */
    private static void onIMEKeyboardClose() {
        int size = instance.editTextsMap.size();
        for (int i = 0; i < size; i++) {
            EditText editText = instance.editTextsMap.valueAt(i);
            if (editText.hasFocus()) {
                editText.clearFocus();
            }
        }

        BattleCoreActivity.setFlagsToHideNavigationBar();
    }

    private static void onIMEKeyboardOpen() {}

    /**
     * Only clears focus and re-hides the navigation bar; it makes no request to the input method
     * manager.
     */
    public static void onBackKeyPressed()
    {
        onIMEKeyboardClose();
    }

    private static boolean hideIMEKeyboard() {
        InputMethodManager imm = (InputMethodManager) BattleCoreActivity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The layout's window token is used because the input-method request is tied to a window.
        // Its boolean also becomes the touch listener's return value, deciding whether a touch on
        // the layout is consumed.
        boolean result = imm.hideSoftInputFromWindow(instance.layout.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        onIMEKeyboardClose();
        return result;
    }

    private RelativeLayout createLayout() {

        layout = new RelativeLayout(BattleCoreActivity.getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));

        // Casts the GL view's parent, so that parent must be a FrameLayout. The overlay then sits
        // above the GL surface.
        FrameLayout framelayout = (FrameLayout) Cocos2dxGLSurfaceView.getInstance().getParent();
        framelayout.addView(layout);
        // Touching the overlay outside an edit text dismisses the keyboard and clears focus.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return hideIMEKeyboard();
            }
        });

        // Returns false so key events continue to their default handling.
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }

        });

        return layout;
    }

    private RelativeLayout getLayout() {
        return layout != null ? layout : createLayout();
    }

    public static void addEditText(final int id, final int width, final int height, final int padding) {

        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = new EditText(BattleCoreActivity.getContext());
                instance.getLayout().addView(editText);
                // Listeners are attached right after mapping the id, before properties are set, so
                // every later change reaches native code.
                instance.editTextsMap.put(id, editText);

                instance.setEventListenersForEditText(editText, id);

                // IME_FLAG_NO_EXTRACT_UI keeps the input-method editor from taking over the
                // screen, and the action key is Done. The visible-password variation with
                // NO_SUGGESTIONS stops the keyboard offering completions.
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                editText.setSingleLine(false);
                editText.setWidth(width);
                editText.setHeight(height);
                editText.setPadding(padding, padding, padding, padding);
                editText.setBackgroundColor(Color.TRANSPARENT);
                // Text size follows height with integer division: height 60 gives 40 px, and 100
                // gives 66 px.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 2 / 3);
                editText.setGravity(Gravity.TOP | Gravity.LEFT);

                // Together with disableActionBarForEditText, this stops the copy and paste UI from
                // appearing.
                editText.setLongClickable(false);
            }
        });
    }

    public static void removeEditText(final int id) {

        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = instance.editTextsMap.get(id);
                // The keyboard is hidden while the view is still focused, so native code gets the
                // focus-lost callback before removal.
                if (editText.hasFocus()) {
                    hideIMEKeyboard();
                }

                instance.getLayout().removeView(editText);
                instance.editTextsMap.remove(id);

                //set focus to glview
                if (BattleCoreActivity.getActivity() != null && BattleCoreActivity.getActivity().getGLView() != null) {
                    BattleCoreActivity.getActivity().getGLView().requestFocus();
                }
            }
        });
    }

    public static void requestFocusForEditBox(final int id) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = instance.editTextsMap.get(id);
                // The only setter that tolerates an unknown id; it does nothing then.
                if (editText != null) {
                    editText.requestFocus();
                }
            }
        });
    }

    public static void setEditTextFont(final int id, final String fontName) {

        // Fonts are read from assets by name: "Arial" becomes "fonts/Arial.ttf".
        final String fontFullName = "fonts/" + fontName + ".ttf";

        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = instance.editTextsMap.get(id);
                editText.setTypeface(Typeface.createFromAsset(BattleCoreActivity.getContext().getAssets(), fontFullName));
            }
        });
    }

    public static void setEditTextFontSize(final int id, final int fontSize) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = instance.editTextsMap.get(id);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
        });
    }

    public static void setEditTextPosition(final int id, final int left, final int top, final int width) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = instance.editTextsMap.get(id);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
                layoutParams.leftMargin = left;
                // Width is enforced through the right margin: with a 1280 px layout, left 100 and
                // width 300, the right margin is 880, so the view spans 300 px.
                layoutParams.rightMargin = instance.getLayout().getWidth() - left - width;

                layoutParams.topMargin = top;

                editText.setLayoutParams(layoutParams);
            }
        });
    }

    public static void setEditTextContent(final int id, final String text) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = instance.editTextsMap.get(id);
                editText.setText(text);
            }
        });
    }

    public static void setEditTextMaxLength(final int id, final int maxLength) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EditText editText = instance.editTextsMap.get(id);
                // Replaces any filters already set with a single limit on the number of
                // characters.
                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength)
                });
            }
        });
    }

    public static void setEditTextColor(final int id, final int r, final int g, final int b) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                EditText editText = instance.editTextsMap.get(id);
                // Alpha is always forced opaque. r=255, g=128, b=0 gives 0xFFFF8000. Components
                // must stay within 0–255, or their bits spill into neighbouring channels.
                int color = 0xFF000000 | r << 16 | g << 8 | b;
                editText.setTextColor(color);
            }
        });
    }

    private void setEventListenersForEditText(final EditText editText, final int id) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() { //setOnFocusChangeListener
            @Override public void onFocusChange(View view, boolean hasFocus) {
                EditTextHelper.editTextFocusChanged(id, hasFocus);
            }
        });

        editText.addTextChangedListener(new TextWatcher() { //addTextChangedListener
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                String text = s.toString();
                String newText = "";
                try {
                    // Native code receives the UTF-8 bytes of the whole text and returns the text
                    // to keep. If the encoding fails, newText stays "".
                    newText = editTextContentChanged(id, text.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The watcher is detached while the replacement is set, so setText does not call
                // afterTextChanged again in a loop. The cursor then moves to the end of the new
                // text.
                if (!newText.equals(text)) {
                    editText.removeTextChangedListener(this);
                    editText.setText(newText);
                    editText.setSelection(newText.length());
                    editText.addTextChangedListener(this);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() { //setOnEditorActionListener
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME action callbacks often come with a null event, so keyCode falls back to 0
                // and only actionId decides.
                int keyCode = event != null ? event.getKeyCode() : 0;

                // корректно отрабатываем Enter и специальные нажатия softkeyboard-а: Done, Go, Search, Send
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND) {

                    //hide virtual keyboard
                    EditTextHelper.hideIMEKeyboard();
                    // Called after hideIMEKeyboard has cleared focus, so native code sees focus
                    // lost before the confirmation.
                    EditTextHelper.editTextContentConfirmed(id);
                }
                // Returning false lets the default editor action handling still run.
                return false;
            }
        });

        disableActionBarForEditText(editText);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void disableActionBarForEditText(EditText editText) {
        // The check is needed because ActionMode is used here, and
        // setCustomSelectionActionModeCallback only exists from Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                // Returning false stops the selection action mode from starting, so no copy and
                // paste bar appears.
                @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }
    }

}
