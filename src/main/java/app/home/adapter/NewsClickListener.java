/*
 * Click handler that pulses the tapped view and opens the news screen. It is shared through
 * INSTANCE.
 */
package app.home.adapter;

import android.content.Intent;
import android.view.View;

import com.brateria.news.NewsScreen;

import app.imageutil.ImageLoader;

public final class NewsClickListener implements View.OnClickListener {
    /**
     * The handler holds no state, so this one instance can serve every view.
     */
    public static final NewsClickListener INSTANCE = new NewsClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        ImageLoader.Companion companion = ImageLoader.Companion;
        companion.pulseView(it);
        it.getContext().startActivity(new Intent(it.getContext(), NewsScreen.class));
    }
}
