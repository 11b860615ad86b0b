package app.news.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.brateria.international.R;
import com.brateria.news.NewsScreen;

import kotlin.Result;

public final class NewsScreenDataObserver implements Observer<Result<Integer>> {

    public final NewsScreen newsScreen;

    public NewsScreenDataObserver(final NewsScreen newsScreen) {
        this.newsScreen = newsScreen;
    }

    /**
     * Hides both spinners whatever the result and redraws the whole list. It then shows tvNoRecord
     * only when the view model's newsItems is empty.
     */
    @Override
    public final void onChanged(final Result<Integer> result) {
        ((ProgressBar) newsScreen.findViewById(R.id.mDownloader)).setVisibility(View.GONE);
        ((ProgressBar) newsScreen.findViewById(R.id.mLoader)).setVisibility(View.GONE);
        newsScreen.getAdapter().notifyDataSetChanged();
        ((TextView) newsScreen.findViewById(R.id.tvNoRecord))
                .setVisibility(newsScreen.getViewModel().getNewsItems().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
