package app.news.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.brateria.international.R;
import com.brateria.news.NewsScreen;

import app.home.adapter.NewsListAdapter;

import i.g_2;

public final class NewsScreenDataObserver implements Observer<g_2> {

    public final NewsScreen newsScreen;

    public NewsScreenDataObserver(final NewsScreen newsScreen) {
        this.newsScreen = newsScreen;
    }

    /**
     * Hides both spinners whatever the result and redraws the whole list. It then shows tvNoRecord
     * only when the view model's newsList is empty.
     */
    @Override
    public final void onChanged(final g_2 result) {
        ((ProgressBar) newsScreen.findViewById(R.id.mDownloader)).setVisibility(View.GONE);
        ((ProgressBar) newsScreen.findViewById(R.id.mLoader)).setVisibility(View.GONE);
        ((NewsListAdapter) newsScreen.adapterDelegate.getValue()).notifyDataSetChanged();
        ((TextView) newsScreen.findViewById(R.id.tvNoRecord))
                .setVisibility(newsScreen.getViewModel().newsList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
