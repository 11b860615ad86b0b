/*
 * Shows one news item from the launching intent's extras: title, publish date, HTML body and an
 * optional thumbnail. The body is rendered as HTML, and remote images in it load into the same
 * view. Link taps and the back icon are handed to listener objects built with this activity. The
 * thumbnail card is hidden when no media path is given.
 */
package com.brateria.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.base.BaseActivity;
import app.imageutil.AppUtils;
import app.news.listeners.NewsDetailsBackClickListener;
import app.news.listeners.NewsLinkClickListener;

import com.brateria.international.R;

import kotlin.text.StringsKt;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class NewsDetails extends BaseActivity {

	public NewsDetails() {
		super(R.layout.a_news_details);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		((TextView) findViewById(R.id.tvHeader)).setText("News Details");

		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tvDate)).setText(getIntent().getStringExtra("publish_date"));
		// A missing description becomes an empty string, so setHtml always gets a non-null body.
		// The image getter is bound to the same view that renders the HTML, so images in the body
		// load there.
		String content = getIntent().getStringExtra("description");
		if(content == null)
			content = "";
		((HtmlTextView) findViewById(R.id.tvContent))
				.setHtml(content, new HtmlHttpImageGetter((HtmlTextView) findViewById(R.id.tvContent)));
		((HtmlTextView) findViewById(R.id.tvContent)).setOnClickATagListener(new NewsLinkClickListener(NewsDetails.this));
		String mediaPath = getIntent().getStringExtra("media_path");
		// no thumbnail when the path is missing or blank
		if(mediaPath == null || StringsKt.isBlank(mediaPath)) {
			((CardView) findViewById(R.id.cvThumb)).setVisibility(View.GONE);
		} else {
			// The image loader shows the placeholder drawable until the remote image arrives, then
			// center-crops it to the ImageView's measured width and height.
			AppUtils.imageLoader(getApplicationContext()).load(mediaPath)
					.applyDefaults().placeholder(R.drawable.no_priveiw)
					.centerCrop()
					.override(((ImageView) findViewById(R.id.ivThumb)).getWidth(), ((ImageView) findViewById(R.id.ivThumb)).getHeight())
					.into((ImageView) findViewById(R.id.ivThumb));


		}

		((ImageView) findViewById(R.id.ivLeft)).setOnClickListener(new NewsDetailsBackClickListener(this));
	}

}
