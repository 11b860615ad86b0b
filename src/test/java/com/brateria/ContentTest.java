/*
 * Drives the product, webinar, news, case compendium and feedback screens under Robolectric,
 * against data that the tests read and change through server.data(). The row helper scrolls a list
 * one position at a time until a bound row shows the wanted text. The details and page helpers
 * wait for the product pager and for its tab fragments before a test reads a tab's list. Every
 * read or change of server.data() holds its lock. Tests that change that data undo the change in a
 * finally block, so later tests see the same tables.
 */
package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.brateria.dorverix.DorveRixScreen;
import com.brateria.event.EventDetails;
import com.brateria.feedback.FeedbackScreen;
import com.brateria.home.SubCategoryScreen;
import com.brateria.home.nav.FragEvents;
import com.brateria.international.R;
import com.brateria.news.NewsDetails;
import com.brateria.news.NewsScreen;
import com.brateria.products.ProductScreen;
import com.brateria.products.details.ProductDetailsScreen;
import com.brateria.products.details.ProductGroupScreen;
import com.brateria.products.details.TechnologyVideoGroupScreen;
import com.brateria.viewer.ACPViewer;
import com.brateria.viewer.PDFViewer;
import com.brateria.viewer.WebPageViewer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.imageutil.UserPrefs;

/** The content jobs: products and their details, joining and registering for webinars, news, case compendiums, feedback. */
public class ContentTest extends AppTestBase {
    /**
     * Runs every task queued on the main looper, so that posted scroll, layout and adapter work is
     * done before a view holder is looked up.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        // Waits for an adapter with at least one item. It then scrolls to each position in turn,
        // because only rows near the viewport have a bound view holder. It returns the first row
        // whose texts contain the wanted text. For example, a match at position 7 scrolls to
        // positions 0 to 7 before it returns. If no row matches, it fails with an AssertionError.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(text)) return h.itemView;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Scans the table linearly and returns the first object whose field, read as a string, equals
     * the value, or null if none does. Reading the field as a string lets a numeric id such as 3
     * match "3". The lock keeps the array from changing during the scan.
     */
    static JsonObject find(String table, String field, String value) {
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray(table)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
            }
        }
        return null;
    }

    // ---- products ----

    /** Products: a type-2 tile of a sub-category list opens the category's products; a row opens its details. */
    @Test
    public void aProductCategoryListsItsProductsAndARowOpensTheDetails() {
        // Sub-category 11 lists three tiles, and tile 0 is the product category that opens
        // ProductScreen.
        signInAsha();
        SubCategoryScreen sub = open(SubCategoryScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                SubCategoryScreen.class).putExtra("id", 11).putExtra("name", "Coronary Stents"));
        RecyclerView tiles = sub.findViewById(R.id.mCategoryList);
        await(() -> tiles.getAdapter().getItemCount() == 3);
        ProductScreen products = open(ProductScreen.class, tap(row(tiles, 0)));
        assertTrue(texts(products).contains("Drug-Eluting Stents"));
        RecyclerView list = products.findViewById(R.id.mContentView);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The product list request carries the tapped tile's own id, 111, not the parent id 11
        // from the intent.
        assertEquals("111", field(lastRequest("getProductList"), "category_id"));
        assertEquals(View.GONE, products.findViewById(R.id.tvNoRecord).getVisibility());
        ProductDetailsScreen details = open(ProductDetailsScreen.class, tap(row(list, 0)));
        assertEquals(101, details.getIntent().getIntExtra("id", 0));
        // pagerAdapter stays null until the product's details load, so waiting for it together
        // with the title means the tabs can be built.
        await(() -> texts(details).contains("Alpha DES") && details.pagerAdapter != null);
        assertEquals("101", field(lastRequest("productDetailsNew"), "product_id"));
    }

    static ProductDetailsScreen details(int productId, String name) {
        // The screen is opened straight from an intent with the product id and name. The helper
        // returns only once pagerAdapter is set, so callers can read tabs at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsScreen.class)
                .putExtra("id", productId).putExtra("name", name);
        ProductDetailsScreen details = open(ProductDetailsScreen.class, intent);
        await(() -> details.pagerAdapter != null);
        return details;
    }

    /** The list of a tab page, once the pager shows it. */
    static RecyclerView page(ProductDetailsScreen details, int position) {
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which here
        // is the position. Waiting for both the current item and that fragment's view keeps the
        // test from reading a page whose tab switch has not settled.
        ViewPager2 pager = details.findViewById(R.id.mViewPager);
        await(() -> pager.getCurrentItem() == position && details.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && details.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        Fragment f = details.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f.getView().findViewById(R.id.mRecyclerView);
    }

    static boolean highlighted(Activity a, int tab) {
        // Only a ColorDrawable background of exactly 0x27000000 counts as highlighted. Any other
        // drawable, or no background at all, gives false.
        View v = a.findViewById(tab);
        return v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == 0x27000000;
    }

    /** Product details: four tabs (three for user types 2 and 4); tab taps and swipes select and highlight them. */
    @Test
    public void productDetailsHaveFourTabsOrThreeForUserTypes2And4() {
        // User type 3 gets all four tabs. The second half signs in again as type 2 and expects
        // three.
        signIn(1, 3, "Asha Verma", "asha.verma@example.com", "India");
        ProductDetailsScreen details = details(101, "Alpha DES");
        ViewPager2 pager = details.findViewById(R.id.mViewPager);
        assertEquals(4, pager.getAdapter().getItemCount());
        assertTrue(row(page(details, 0), "Alpha DES product brochure").isShown());
        // Tapping the training header selects page 3, and the page helper waits until the pager is
        // really there.
        details.findViewById(R.id.llTraining).performClick();
        assertTrue(row(page(details, 3), "Alpha DES training module").isShown());
        assertTrue(highlighted(details, R.id.llTraining));
        details.findViewById(R.id.llClinical).performClick();
        assertTrue(row(page(details, 1), "Alpha DES ONE trial summary").isShown());
        assertTrue(highlighted(details, R.id.llClinical) && !highlighted(details, R.id.llTraining));
        // a swipe to the left moves on to the technical videos
        pager.beginFakeDrag();
        // The clinical tap left page 1 selected. A drag of 70% of the width to the left therefore
        // settles on page 2, and the highlight must follow the swipe as well as the taps.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertTrue(row(page(details, 2), "Alpha DES bench test").isShown());
        assertTrue(highlighted(details, R.id.llTechnology));

        // A fresh details screen is opened after the new sign-in, so the tab count is worked out
        // for user type 2.
        signIn(1, 2, "Asha Verma", "asha.verma@example.com", "India");
        ProductDetailsScreen doctor = details(101, "Alpha DES");
        assertEquals(3, ((ViewPager2) doctor.findViewById(R.id.mViewPager)).getAdapter().getItemCount());
        assertEquals(View.GONE, doctor.findViewById(R.id.llTraining).getVisibility());
    }

    /** The drawable resource an image view of the row shows, "" for a loaded image, or null. */
    static String image(View row, int id) {
        // Callers wrap the result in String.valueOf, so a missing drawable reads as "null" and
        // fails the prefix check instead of throwing.
        Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
        if (d == null) return null;
        int res = shadowOf(d).getCreatedFromResId();
        // A resource id of zero or less means the drawable did not come from a resource, so an
        // empty string is returned instead of a name.
        return res <= 0 ? "" : row.getResources().getResourceEntryName(res);
    }

    /** An item without a path, in any tab or group, opens nothing and says so; folder and PDF rows show a background. */
    @Test
    public void anItemWithoutAPathShowsTheToast() {
        // Product 102 has empty-path items in every tab, entries with a details array that open a
        // group screen, and two PDF paths. Gson's lenient parsing accepts the unquoted keys and
        // single-quoted strings.
        JsonObject entry = JsonParser.parseString("{product_id:102,"
                + "brochures:{product_section_group:[{name:'Leaflet',path:'',details:null}]},"
                + "clinical_studies:{product_section_group:[{name:'Studies',path:'',details:[{name:'Pending study',path:''}]}]},"
                + "technical_videos:{product_section_group:[{name:'Upcoming video',path:'',details:null},"
                + "{name:'Bench report',path:'bench-report.pdf',details:null},"
                + "{name:'Bench series',path:'',details:[{name:'Pending bench video',path:''}]}]},"
                + "trainings:{not_product_section_groups:[{name:'Upcoming course',path:'',details:null},"
                + "{name:'Course notes',path:'course-notes.pdf',details:null}]}}").getAsJsonObject();
        synchronized (server.data()) {
            // The same entry object is removed again in the finally block, so the table is back to
            // its earlier contents even when an assertion fails.
            server.data().getAsJsonArray("product_details").add(entry);
        }
        try {
            signIn(1, 1, "Asha Verma", "asha.verma@example.com", "India");
            ProductDetailsScreen details = details(102, "Beta DES");
            String none = "Attachment link not available";
            // tap yields null here because nothing is started; the only result is the toast.
            assertNull(tap(row(page(details, 0), "Leaflet")));
            assertEquals(none, toast());
            details.findViewById(R.id.llClinical).performClick();
            // "Studies" has a details array, so it opens a group screen instead of showing the
            // toast, and its empty-path child is tested there.
            ProductGroupScreen group = open(ProductGroupScreen.class, tap(row(page(details, 1), "Studies")));
            // Clears the earlier, identical toast. Without this, the next assertion would pass
            // even if the tap showed nothing.
            ShadowToast.reset();
            assertNull(tap(row(group.findViewById(R.id.mRecyclerView), "Pending study")));
            assertEquals(none, toast());
            details.findViewById(R.id.llTechnology).performClick();
            ShadowToast.reset();
            assertNull(tap(row(page(details, 2), "Upcoming video")));
            assertEquals(none, toast());
            // A row with a PDF path and an empty-path row inside a video series both show an
            // ic_pdf_ resource as the thumbnail.
            assertTrue(String.valueOf(image(row(page(details, 2), "Bench report"), R.id.ivThumb)).startsWith("ic_pdf_"));
            TechnologyVideoGroupScreen series = open(TechnologyVideoGroupScreen.class, tap(row(page(details, 2), "Bench series")));
            View pending = row(series.findViewById(R.id.mRecyclerView), "Pending bench video");
            assertTrue(String.valueOf(image(pending, R.id.ivThumb)).startsWith("ic_pdf_"));
            ShadowToast.reset();
            assertNull(tap(pending));
            assertEquals(none, toast());
            details.findViewById(R.id.llTraining).performClick();
            ShadowToast.reset();
            assertNull(tap(row(page(details, 3), "Upcoming course")));
            assertEquals(none, toast());
            // Training rows use the ivIcon view, and the course notes row names exactly ic_pdf.
            assertEquals("ic_pdf", image(row(page(details, 3), "Course notes"), R.id.ivIcon));
        } finally {
            synchronized (server.data()) {
                server.data().getAsJsonArray("product_details").remove(entry);
            }
        }
    }

    /** A category without products says so; a product the server doesn't know shows its message, and no pages. */
    @Test
    public void anEmptyCategoryAndAnUnknownProductSaySo() {
        signInAsha();
        // Category 113 has no products. Once the spinner stops, only the no-record view is shown.
        ProductScreen empty = open(ProductScreen.class, new Intent(RuntimeEnvironment.getApplication(), ProductScreen.class)
                .putExtra("id", 113).putExtra("name", "Stent Case Studies"));
        await(() -> !((SwipeRefreshLayout) empty.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        assertTrue(empty.findViewById(R.id.tvNoRecord).isShown());
        ProductDetailsScreen details = open(ProductDetailsScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDetailsScreen.class).putExtra("id", 999).putExtra("name", "Gone"));
        // Product 999 is unknown, so the toast text comes from the server's answer and
        // pagerAdapter is never set, which means no tabs appear.
        await(() -> "Product not found".equals(toast()));
        assertNull(details.pagerAdapter);
    }

    // ---- webinars ----

    /** A live webinar: after registering, the join card opens its link; the thumbnail shares the media. */
    @Test
    public void aLiveWebinarJoinsAndSharesItsMedia() {
        signInNewUser();
        RecyclerView events = tab(home(), R.id.fragEvents, FragEvents.class).requireView().findViewById(R.id.mContentView);
        EventDetails details = open(EventDetails.class, tap(row(events, "Live now: Stent optimisation clinic")));
        // The new user is not yet registered, so the join card stays hidden until the register tap
        // succeeds.
        assertFalse(details.findViewById(R.id.cvLiveWorkshop).isShown());
        tap(details.findViewById(R.id.tvRegister));
        await(() -> details.findViewById(R.id.cvLiveWorkshop).isShown());
        // The events list row picks up the same registration and shows its watch-session view.
        assertTrue(row(events, "Live now: Stent optimisation clinic").findViewById(R.id.watchSession).isShown());
        // Joining wraps an ACTION_VIEW of the webinar's link in a chooser.
        Intent join = tap(details.findViewById(R.id.cvLiveWorkshop));
        assertEquals(Intent.ACTION_CHOOSER, join.getAction());
        Intent view = join.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://zoom.us/j/9876543210", view.getDataString());

        // Tapping the thumbnail wraps an ACTION_SEND in a chooser, carrying the media file's URL
        // as the text.
        Intent share = tap(details.findViewById(R.id.ivThumb));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file("webinar-4.jpg"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Registration outside the app: the web page viewer opens the webinar's page with the user's name, email and location. */
    @Test
    public void aWebinarRegisteredOnItsPageOpensTheWebPageWithTheUser() {
        UserPrefs session = signInNewUser();
        RecyclerView events = tab(home(), R.id.fragEvents, FragEvents.class).requireView().findViewById(R.id.mContentView);
        EventDetails details = open(EventDetails.class, tap(row(events, "Live: Heart failure update")));
        List<JsonElement> before = log();
        WebPageViewer page = open(WebPageViewer.class, tap(details.findViewById(R.id.tvRegister)));
        // The query string is percent-encoded. The space in the name becomes %20, the "@" of the
        // email becomes %40, and each ", " in the location becomes %2C%20.
        String url = file("webinar-2-registration.html") + "?name=Asha%20Verma&email=" + session.getEmail().replace("@", "%40")
                + "&location=Mumbai%2C%20Maharashtra%2C%20India";
        assertEquals(url, page.getIntent().getStringExtra("url"));
        assertTrue(texts(page).contains("Webinar"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
        // Registration is left to the web page, so the app itself sends no register request.
        assertEquals(0, sent(before, "webinarRegisterUser").size());
    }

    // ---- news ----

    /** News: the list comes from the server 20 at a time; a row opens its details. */
    @Test
    public void newsListsTwentyAtATimeAndARowOpensItsDetails() throws InterruptedException {
        signInAsha();
        List<JsonElement> before = log();
        // the second page fails once: the server answers the first, then breaks before the app
        // reads that answer and asks for the next
        NewsScreen news;
        synchronized (server.data()) {
            // The screen is created while the data lock is held, so the first page cannot be
            // answered until setup has returned.
            news = open(NewsScreen.class, new Intent(RuntimeEnvironment.getApplication(), NewsScreen.class));
        }
        while (sent(before, "news_lists").isEmpty()) Thread.sleep(10);   // served, not yet read
        JsonElement all;
        JsonArray broken = new JsonArray();
        broken.add("not a news item");
        // The news table is swapped for an array holding one plain string, so the answer to the
        // next page cannot be read as news items. The real table is kept in all and put back
        // afterwards.
        synchronized (server.data()) {
            all = server.data().get("news");
            server.data().add("news", broken);
        }
        RecyclerView list = news.findViewById(R.id.mNewsView);
        // The first page fills 20 rows, and scrolling to row 19 asks for page 2, which then fails.
        await(() -> list.getAdapter().getItemCount() >= 20);
        row(list, 19);
        // The table is restored only after two requests have gone out and loading has cleared, so
        // the failure path has fully reset the list's state.
        await(() -> sent(before, "news_lists").size() >= 2 && !news.getViewModel().isLoading());
        synchronized (server.data()) {
            server.data().add("news", all);
        }
        // scrolling to the end asks for that page again: the 5 others of India's 25
        row(list, 0);
        row(list, 19);
        await(() -> list.getAdapter().getItemCount() == 25);
        List<JsonObject> pages = sent(before, "news_lists");
        assertTrue(pages.size() >= 3);
        for (int p = 0; p < pages.size(); p++) {
            // Math.min(p + 1, 2) expects page 1 for the first request and page 2 for every later
            // one, because the failed page is asked for again, not skipped. Every request uses
            // limit 20 and category 1.
            assertEquals(String.valueOf(Math.min(p + 1, 2)), field(pages.get(p), "page"));
            assertEquals("20", field(pages.get(p), "limit"));
            assertEquals("1", field(pages.get(p), "category_id"));
        }
        // The last page held 5 items, fewer than the limit of 20, so scrolling to row 24 sends
        // nothing more and loading stays false.
        List<JsonElement> later = log();
        row(list, 24);
        assertFalse(news.getViewModel().isLoading());
        assertEquals(0, sent(later, "news_lists").size());
        // offline, scrolling on says so
        offline();
        row(list, 0);
        row(list, 24);
        assertEquals(news.getString(R.string.no_internet), toast());

        NewsDetails details = open(NewsDetails.class, tap(row(list, "Heart failure clinic opens")));
        // The publish date is read from the server data for news id 3, so the check does not
        // depend on how the fixture stores it.
        JsonObject n = find("news", "id", "3");
        assertTrue(texts(details).containsAll(List.of("News Details", "Heart failure clinic opens", n.get("publish_date").getAsString())));
        String body = ((TextView) details.findViewById(R.id.tvContent)).getText().toString();
        // The body is checked by prefix: the rendered text starts with the two paragraphs,
        // separated by a blank line.
        assertTrue(body, body.startsWith("Heart failure clinic opens.\n\nMore details in the full article."));
        assertEquals(View.GONE, details.findViewById(R.id.cvThumb).getVisibility());
        NewsDetails withImage = open(NewsDetails.class, tap(row(list, "New guideline on hypertension")));
        assertTrue(withImage.findViewById(R.id.cvThumb).isShown());
    }

    /** A link in a news body opens. */
    @Test
    public void aLinkInTheNewsBodyOpens() {
        // News 25's description is replaced with HTML holding one anchor, and the old text is put
        // back in the finally block.
        JsonObject n = find("news", "id", "25");
        String before = n.get("description").getAsString();
        synchronized (server.data()) {
            n.addProperty("description", "<p>Agenda on <a href=\"https://example.org/agenda\">the meeting page</a>.</p>");
        }
        try {
            signInAsha();
            NewsScreen news = open(NewsScreen.class, new Intent(RuntimeEnvironment.getApplication(), NewsScreen.class));
            NewsDetails details = open(NewsDetails.class, tap(row(news.findViewById(R.id.mNewsView), "Regional meeting in Chennai")));
            TextView body = details.findViewById(R.id.tvContent);
            // The rendered body must keep exactly one ClickableSpan, the anchor.
            ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            // Called once before the click, so that the second call reports only what the click
            // started.
            started();
            links[0].onClick(body);
            Intent open = started();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://example.org/agenda", open.getDataString());
        } finally {
            synchronized (server.data()) {
                n.addProperty("description", before);
            }
        }
    }

    // ---- case compendiums ----

    /** Case compendiums: a type-3 tile opens the list of cases; a tap opens the media. */
    @Test
    public void caseCompendiumsListTheCasesAndATapOpensTheMedia() {
        signInAsha();
        SubCategoryScreen sub = open(SubCategoryScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                SubCategoryScreen.class).putExtra("id", 11).putExtra("name", "Coronary Stents"));
        RecyclerView tiles = sub.findViewById(R.id.mCategoryList);
        await(() -> tiles.getAdapter().getItemCount() == 3);
        // Tile 2 of sub-category 11 is the case compendium category, which opens DorveRixScreen.
        DorveRixScreen cases = open(DorveRixScreen.class, tap(row(tiles, 2)));
        assertTrue(texts(cases).contains("Stent Case Studies"));
        RecyclerView list = cases.findViewById(R.id.mCategoryList);
        await(() -> list.getAdapter().getItemCount() == 4);
        // the screen reads only the name extra and asks for the session's region (India: 13 and 113)
        assertEquals("1", field(lastRequest("getDorveRixList"), "category_id"));
        // A PDF case opens PDFViewer with its file URL. A video case starts an intent carrying the
        // file as media_path.
        Intent pdf = tap(row(list, "Left main bifurcation"));
        assertEquals(PDFViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals(file("case-1.pdf"), pdf.getStringExtra("url"));
        assertEquals(file("case-3.mp4"), tap(row(list, "Calcified lesion")).getStringExtra("media_path"));
    }

    // ---- feedback ----

    /** Feedback from the drawer: submit enables only with text; sending stores it, clears the field and goes back. */
    @Test
    public void feedbackIsStoredOnTheServerAndTheScreenCloses() {
        signInAsha();
        FeedbackScreen screen = open(FeedbackScreen.class, tap(home().findViewById(R.id.tvFeedback)));
        TextView field = screen.findViewById(R.id.mEditFeedback);
        View submit = screen.findViewById(R.id.mSubmit);
        assertFalse(submit.isEnabled());
        // Text that is only spaces keeps submit disabled.
        field.setText("   ");
        assertFalse(submit.isEnabled());
        // The nanoTime suffix makes the text unique, so find returns this run's row even if
        // earlier feedback exists.
        String text = "The brochures load slowly " + System.nanoTime();
        field.setText("  " + text + " ");
        assertTrue(submit.isEnabled());
        submit.performClick();
        await(screen::isFinishing);
        // The stored feedback is the text without the leading and trailing spaces typed into the
        // field, so sending trims it.
        JsonObject stored = find("feedback", "feedback", text);
        assertNotNull(stored);
        assertEquals("asha.verma@example.com", stored.get("email").getAsString());
        assertEquals("1", stored.get("user_id").getAsString());
        // After sending, the field is cleared and the thank-you toast is shown, in addition to the
        // screen finishing.
        assertEquals("", field.getText().toString());
        assertEquals("Thank you for your feedback", toast());
    }

    // ---- offline ----

    /** Offline, the screens that check the network say so and send nothing. */
    @Test
    public void offlineScreensShowTheNoInternetToast() {
        signInAsha();
        offline();
        String none = RuntimeEnvironment.getApplication().getString(R.string.no_internet);
        List<JsonElement> before = log();
        List<Class<? extends Activity>> screens = List.of(ProductScreen.class, NewsScreen.class, DorveRixScreen.class, ACPViewer.class);
        for (Class<? extends Activity> type : screens) {
            ShadowToast.reset();
            // Every listing screen is built with the same id extra, 111. Toasts are reset before
            // each one, so each screen must show its own no-internet toast.
            Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", 111)).setup().get();
            idle();
            assertEquals(type.getSimpleName(), none, toast());
            View spinner = screen.findViewById(R.id.mSwipeRefresh);
            // A screen whose mSwipeRefresh view is missing or is not a SwipeRefreshLayout passes
            // this check. Only a spinner that is still refreshing fails it.
            assertFalse(type.getSimpleName(), spinner instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) spinner).isRefreshing());
        }
        FeedbackScreen feedback = Robolectric.buildActivity(FeedbackScreen.class).setup().get();
        ShadowToast.reset();
        ((TextView) feedback.findViewById(R.id.mEditFeedback)).setText("Offline note");
        // Offline, submitting shows the toast and leaves the screen open, and no request is logged
        // by any screen.
        feedback.findViewById(R.id.mSubmit).performClick();
        assertEquals(none, toast());
        assertFalse(feedback.isFinishing());
        assertEquals(0, sent(before, "").size());
    }
}
