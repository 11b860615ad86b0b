/*
 * Link handler for the HTML news body that passes the tapped href to whichever app can view it.
 */
package app.news.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brateria.news.NewsDetails;

import org.sufficientlysecure.htmltextview.OnClickATagListener;

/**
 * Opens a link tapped in the news body with the app that handles it.
 */
public final class NewsLinkClickListener implements OnClickATagListener {

    public final NewsDetails newsDetails;

    public NewsLinkClickListener(final NewsDetails newsDetails) {
        this.newsDetails = newsDetails;
    }

    @Override
    public void onClick(final View widget, final String href) {
        // Any failure, such as no app for the link or a null href, is printed, and the tap then
        // does nothing.
        try {
            newsDetails.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
