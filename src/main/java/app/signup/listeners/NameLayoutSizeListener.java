/*
 * Sets the role selector's height to match the name input once layout has given the input its
 * measured height.
 */
package app.signup.listeners;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.brateria.international.R;
import com.brateria.signup.SignUp;

public final class NameLayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SignUp screen;

    public NameLayoutSizeListener(SignUp screen) {
        this.screen = screen;
    }

    @Override
    public void onGlobalLayout() {
        ((TextInputLayout) screen.findViewById(R.id.nameLay))
                .getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ((TextView) screen.findViewById(R.id.tvSelectRole)).getLayoutParams().height =
                ((TextInputLayout) screen.findViewById(R.id.nameLay)).getHeight();
        // Changing the layout params alone does not re-measure the view, so a new layout pass is
        // requested. The listener removed itself first, so this copy runs only on the first
        // layout.
        screen.findViewById(R.id.tvSelectRole).requestLayout();
    }
}
