/*
 * Click handler that first makes the tapped view unclickable and then runs the feedback screen's
 * back navigation.
 */
package app.feedback;

import android.view.View;

import com.brateria.feedback.FeedbackScreen;

public final class FeedbackBackListener implements View.OnClickListener {
    public final FeedbackScreen feedbackScreen;

    public FeedbackBackListener(FeedbackScreen feedbackScreen) {
        this.feedbackScreen = feedbackScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Turning clickability off first means further taps on this view are not delivered while
        // the screen closes.
        it.setClickable(false);
        feedbackScreen.onBackPressed();
    }
}
