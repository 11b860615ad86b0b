package app.clinical;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.brateria.clinical.AddClinical;
import com.brateria.international.R;

/**
 * Lets the message field scroll inside a scrolling parent. While that field has focus, touches on
 * the watched view stop the parent from taking over the gesture, and lifting the finger hands
 * control back.
 */
public final class MessageTouchListener implements View.OnTouchListener {

    public final AddClinical screen;

    public MessageTouchListener(final AddClinical activity) {
        this.screen = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent evt) {
        boolean z = true;
        // Focus is checked on the message field itself, whatever view was touched. Without focus,
        // the listener returns false and leaves the event to normal handling.
        if (!((TextInputEditText) screen.findViewById(R.id.edtMessage)).hasFocus()) {
            return false;
        }
        // Keep the parent from intercepting touches while the focused field is being scrolled
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // The masked action equals MotionEvent.ACTION_UP only when the finger lifts. Every other
        // action returns false so the view still scrolls itself.
        if ((evt.getAction() & 255) != 1) {
            z = false;
        }
        if (!z) {
            return false;
        }
        view.getParent().requestDisallowInterceptTouchEvent(false);
        return true;
    }
}
