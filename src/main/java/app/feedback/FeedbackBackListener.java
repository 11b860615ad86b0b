package app.feedback;

import android.view.View;

import com.brateria.feedback.FeedbackScreen;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackBackListener implements View.OnClickListener {
    public final FeedbackScreen feedbackScreen;

    public FeedbackBackListener(FeedbackScreen feedbackScreen) {
        this.feedbackScreen = feedbackScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        FeedbackScreen this$0 = this.feedbackScreen;
        int i = FeedbackScreen.defaultValue;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Made unclickable first so further taps can't call onBackPressed again while the screen
        // closes.
        it.setClickable(false);
        this$0.onBackPressed();
    }
}
