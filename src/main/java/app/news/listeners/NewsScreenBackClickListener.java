package app.news.listeners;

import android.view.View;

import com.brateria.news.NewsScreen;

/**
 * Click listener for the news list's back control: it makes the tapped view unclickable, then
 * delegates to the screen's back handling.
 */
public final class NewsScreenBackClickListener implements View.OnClickListener {

    public final NewsScreen newsScreen;

    public NewsScreenBackClickListener(final NewsScreen newsScreen) {
        this.newsScreen = newsScreen;
    }

    @Override
    public final void onClick(final View view) {
        // prevent repeated taps while the screen closes
        view.setClickable(false);
        newsScreen.onBackPressed();
    }
}
