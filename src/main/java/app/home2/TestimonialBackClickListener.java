/*
 * Handles a tap on the testimonial screen's back control: the view stops taking clicks at once,
 * then the screen's back handling runs.
 */
package app.home2;

import android.view.View;

import com.brateria.testimonial.TestimonialScreen;

public final class TestimonialBackClickListener implements View.OnClickListener {

    public final TestimonialScreen screen;

    public TestimonialBackClickListener(TestimonialScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        screen.onBackPressed();
    }
}
