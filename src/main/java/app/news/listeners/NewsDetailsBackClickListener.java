/*
 * Click listener for the news details back control: it disables further clicks on the tapped view,
 * then hands off to the screen's own back handling.
 */
package app.news.listeners;

import android.view.View;

import com.brateria.news.NewsDetails;

public final class NewsDetailsBackClickListener implements View.OnClickListener {

    public final NewsDetails newsDetails;

    public NewsDetailsBackClickListener(final NewsDetails newsDetails) {
        this.newsDetails = newsDetails;
    }

    @Override
    public final void onClick(final View view) {
        // prevent repeated taps while the screen closes
        view.setClickable(false);
        newsDetails.onBackPressed();
    }
}
