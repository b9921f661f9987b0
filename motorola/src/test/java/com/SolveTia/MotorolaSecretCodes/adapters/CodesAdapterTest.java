/*
 * Presses row buttons with real touch events and checks what copy puts on the clipboard, the toast
 * it shows, and the share intent that send starts. tap sends a down event and an up event to the
 * root view at the control's centre, so the button has to be actually hit on screen. It then idles
 * the main looper so the posted click runs.
 */
package com.SolveTia.MotorolaSecretCodes.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.SolveTia.MotorolaSecretCodes.R;
import com.SolveTia.MotorolaSecretCodes.activities.SecretCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodesAdapterTest {

    private final SecretCodeActivity activity = Robolectric.buildActivity(SecretCodeActivity.class).setup().get();
    /**
     * Field initialisers run top to bottom, so the activity is built before the list is looked up
     * in it.
     */
    private final ListView list = activity.findViewById(R.id.list_view_codes);

    @Test
    public void copyPutsEachRowsOwnCodeOnTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // getChildAt indexes laid-out rows from the first visible one; right after setup the list
        // is at the top, so child 0 is position 0 and child 2 is position 2.
        tap(list.getChildAt(0).findViewById(R.id.imageButtonCopy));
        assertEquals("*#06#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());

        tap(list.getChildAt(2).findViewById(R.id.imageButtonCopy));
        assertEquals("*#*#232339#*#*", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sendSharesTheRowsCodeAsPlainText() {
        tap(list.getChildAt(1).findViewById(R.id.imageButtonSend));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("*#0*#", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Touches the middle of the control where it shows on the screen, as a finger would. */
    private static void tap(View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Dividing by 2f keeps fractions: a control at window y 300 and 25 tall is touched at y
        // 312.5.
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The root view starts at the window's origin, so window coordinates serve as its own.
        View screen = control.getRootView();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // On ACTION_UP the view posts the click instead of running it during dispatch, so idling
        // the main looper is what makes it happen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
