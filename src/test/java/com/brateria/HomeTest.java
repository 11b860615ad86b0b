/*
 * Drives HomeScreen, its bottom-bar tabs, the sub-category and testimonial screens, the drawer,
 * logout, the update screen and offline behaviour under Robolectric. Helpers add registrations and
 * change update settings in server.data() under its lock. Tests that change settings write 0 and
 * 102 back in finally blocks, so later tests see the same gate. Banner paging and drawer slides
 * are driven by advancing the main looper's clock with idleFor. Requests are checked through the
 * log taken before an action, so only that action's requests are counted.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.brateria.base.UpdateScreen;
import com.brateria.dorverix.DorveRixScreen;
import com.brateria.event.EventDetails;
import com.brateria.feedback.FeedbackScreen;
import com.brateria.home.HomeScreen;
import com.brateria.home.SubCategoryScreen;
import com.brateria.home.nav.FragClinical;
import com.brateria.home.nav.FragEvents;
import com.brateria.home.nav.FragHome;
import com.brateria.home.nav.FragProducts;
import com.brateria.international.R;
import com.brateria.login.LoginScreen;
import com.brateria.news.NewsDetails;
import com.brateria.news.NewsScreen;
import com.brateria.player.PlayerActivity;
import com.brateria.products.ProductScreen;
import com.brateria.products.details.ProductDetailsScreen;
import com.brateria.profile.EditProfile;
import com.brateria.testimonial.TestimonialScreen;
import com.brateria.viewer.ACPViewer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.home.adapter.HomeBannerAdapter;
import app.home2.VideoAdapter;
import app.imageutil.UserPrefs;
import app.model.Category;
import app.model.Event;
import app.model.HomeItem;

/** The home jobs from HomeScreen and its bottom-bar tabs, against the stand-in server. */
public class HomeTest extends AppTestBase {

    // ---- helpers ----

    private static void registerOnServer(int userId, int webinarId) {
        // Adds a registration row for the user and webinar. Tests call it before the home screen
        // loads, so the first fetch already treats that webinar as registered.
        JsonObject data = server.data();
        synchronized (data) {
            JsonObject r = new JsonObject();
            r.addProperty("user_id", userId);
            r.addProperty("webinar_id", webinarId);
            data.getAsJsonArray("registrations").add(r);
        }
    }

    /** Lets the drawer's slide finish: Robolectric draws nothing, and drawing steps its scroller. */
    private static void settle(Activity activity) {
        // Three rounds of 500 ms idle followed by a draw onto a 10 by 10 bitmap give the drawer
        // 1.5 s of simulated time, enough for it to open or close.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        // A null intent fails with the expected screen's name. Otherwise the started component's
        // class must match.
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void setUpdate(int minVersion, int code) {
        JsonObject data = server.data();
        synchronized (data) {
            JsonObject settings = data.getAsJsonObject("settings");
            // The finally blocks write back 0 and 102 through this helper, so later tests run with
            // those values.
            settings.addProperty("min_version_code", minVersion);
            settings.addProperty("update_code", code);
        }
    }

    // ---- home feed ----

    @Test
    public void homeFeedShowsTheServersRowsAndItsBannerAdvancesUntilTapped() {
        UserPrefs session = signInNewUser();
        // Webinar 4 is registered before the feed loads, which is what makes its banner page show
        // the watch-session view.
        registerOnServer(session.getUserId(), 4);
        List<JsonElement> before = log();
        HomeScreen home = home();
        FragHome frag = tab(home, R.id.fragHome, FragHome.class);
        RecyclerView feed = home.findViewById(R.id.mContentView);
        await(() -> feed.getAdapter().getItemCount() > 0);
        // The feed request carries the session region's category id, 1.
        assertEquals("1", field(sent(before, "v1/Products/commonHomeTab").get(0), "category_id"));

        List<String> rows = new ArrayList<>();
        for (HomeItem item : frag.getAdapter().mHomeItems) rows.add(item.title);
        assertEquals(Arrays.asList("Banner", "Expert Speaks", "New in Cardiovascular World",
                "Hypertension", "Stent", "Heart Failure", "Imaging"), rows);
        // Row 0 is the banner and has no title view to compare, so view titles are checked from
        // row 1 on.
        for (int i = 1; i < rows.size(); i++) assertEquals(rows.get(i), text(row(feed, i), R.id.tvTitle));

        // the banner: the region's webinars, then the featured news, then the featured products
        ViewPager2 pager = row(feed, 0).findViewById(R.id.mViewPager);
        HomeBannerAdapter banner = (HomeBannerAdapter) pager.getAdapter();
        // Nine banner pages: the webinars come first at positions 0 to 3, position 4 is the first
        // featured news item, and position 7 is a featured product, as feedTapsOpenTheirScreens
        // also uses.
        assertEquals(9, banner.getItemCount());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View live = row(pages, 0), recorded = row(pages, 2), onAir = row(pages, 3);
        assertEquals("Live: Complex bifurcation PCI", text(live, R.id.tvTitle));
        assertEquals("Live session", text(live, R.id.tvStatus));
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.ENGLISH));
        // The date uses the English pattern "dd MMM, yyyy". The fixture webinar starts tomorrow at
        // 06:00 PM, the same start the countdown test measures from.
        assertEquals("Start Date: " + tomorrow + " | 06:00 PM-07:30 PM", text(live, R.id.tvStartDate));
        assertEquals("Recorded", text(recorded, R.id.tvStatus));
        assertEquals(View.GONE, recorded.findViewById(R.id.tvStartDate).getVisibility());
        // registered and on air: "Watch session" instead of the status
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.watchSession).getVisibility());
        assertEquals(View.GONE, onAir.findViewById(R.id.tvStatus).getVisibility());
        assertEquals("New guideline on hypertension", text(row(pages, 4), R.id.tvTitle));

        // it advances a page every 3 s, wraps after the last, and a tap stops it
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first 3 s may or may not have moved the pager yet, so the page after it is taken as
        // the base instead of asserting 1.
        int page = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(page + 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(page + 2, pager.getCurrentItem());
        // 21 s is seven more steps. From page + 2, that is nine steps in all, and with nine pages
        // it wraps back to page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(page, pager.getCurrentItem());
        Intent details = tap(row(pages, 0));
        assertOpens(EventDetails.class, details);
        assertEquals(1, ((Event) details.getParcelableExtra("event")).getId());
        // After the tap, 9 s of idle time, enough for three advances, leaves the current page
        // unchanged, because the tap stopped the auto-advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(page, pager.getCurrentItem());

        // a news row that held one item gets its full height back when a pull brings more
        JsonArray news;
        synchronized (server.data()) {
            // The news table is swapped for a shorter list so that the feed's news row, index 2,
            // holds one item. The full table is put back in the finally block.
            news = server.data().getAsJsonArray("news");
            JsonArray one = new JsonArray();
            for (JsonElement n : news) if (n.getAsJsonObject().get("featured").getAsInt() == 1) one.add(n);
            one.add(news.get(1));
            server.data().add("news", one);
        }
        try {
            frag.onRefresh();
            await(() -> frag.getAdapter().mHomeItems.size() == 7 && frag.getAdapter().mHomeItems.get(2).items.size() == 1);
            // The 100 ms idle lets the height change posted after the refresh apply before the
            // layout params are read. One item gives a fixed height of _220sdp.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(home.getResources().getDimensionPixelSize(R.dimen._220sdp), row(feed, 2).getLayoutParams().height);
        } finally {
            synchronized (server.data()) {
                server.data().add("news", news);
            }
        }
        frag.onRefresh();
        await(() -> frag.getAdapter().mHomeItems.size() == 7 && frag.getAdapter().mHomeItems.get(2).items.size() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With five items back after the refresh, the row returns to WRAP_CONTENT.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row(feed, 2).getLayoutParams().height);
    }

    @Test
    public void feedTapsOpenTheirScreens() {
        signInNewUser();
        HomeScreen home = home();
        RecyclerView feed = home.findViewById(R.id.mContentView);
        await(() -> feed.getAdapter().getItemCount() > 0);
        RecyclerView pages = (RecyclerView) ((ViewPager2) row(feed, 0).findViewById(R.id.mViewPager)).getChildAt(0);

        // Banner page 4 is a news item, so it opens NewsDetails with the title, description and
        // date passed as extras.
        Intent news = tap(row(pages, 4));
        assertOpens(NewsDetails.class, news);
        assertEquals("New guideline on hypertension", news.getStringExtra("title"));
        assertNotNull(news.getStringExtra("description"));
        assertNotNull(news.getStringExtra("publish_date"));
        // Banner page 7 is a product, so it opens product details with id 101 and its name.
        Intent product = tap(row(pages, 7));
        assertOpens(ProductDetailsScreen.class, product);
        assertEquals(101, product.getIntExtra("id", 0));
        assertEquals("Alpha DES", product.getStringExtra("name"));

        // Expert Speaks: the card after the items opens the clinical tab (MediaTest plays the items)
        RecyclerView cards = row(feed, 1).findViewById(R.id.mContentView);
        // The "See all" card sits at position items.size(), right after the last item. Tapping it
        // switches the bottom bar to the clinical tab.
        int seeAll = ((VideoAdapter) cards.getAdapter()).items.size();
        assertEquals("See all", text(row(cards, seeAll), R.id.tvTitle));
        tap(row(cards, seeAll));
        assertEquals(R.id.fragClinical, ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).getSelectedItemId());

        // The feed list is looked up again after returning to the home tab, because the fragment's
        // views may have been rebuilt.
        RecyclerView again = tab(home, R.id.fragHome, FragHome.class).requireView().findViewById(R.id.mContentView);
        View newsRow = row(again, 2);
        assertOpens(NewsScreen.class, tap(newsRow.findViewById(R.id.tvSeeAll)));
        Intent item = tap(row(newsRow.findViewById(R.id.mContentView), 0));
        assertOpens(NewsDetails.class, item);
        assertEquals("Registry shows low stent thrombosis", item.getStringExtra("title"));
    }

    // ---- products tab and sub-categories ----

    @Test
    public void productsTabListsTheRegionsCategoriesAndATapRoutesByType() {
        signInNewUser();
        HomeScreen home = home();
        // The log is taken after the home screen loads, so only the products tab's category
        // request is checked. Its parent_id is the region, 1.
        List<JsonElement> before = log();
        FragProducts products = tab(home, R.id.fragProduts, FragProducts.class);
        RecyclerView list = products.requireView().findViewById(R.id.mContentView);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("1", field(sent(before, "v1/categories/categoryList").get(0), "parent_id"));
        List<String> names = new ArrayList<>();
        for (Category c : products.getAdapter().categories) names.add(c.getName());
        assertEquals(Arrays.asList("Coronary Stents", "Balloon Catheters", "Case Compendiums", "Testimonials"), names);

        List<Class<? extends Activity>> targets = Arrays.asList(SubCategoryScreen.class, ProductScreen.class,
                DorveRixScreen.class, TestimonialScreen.class);
        Intent sub = null;
        // Each category's type picks its screen: sub-categories, products, case compendiums or
        // testimonials. Each intent carries the category's id and name. The first intent is kept
        // for the sub-category checks.
        for (int i = 0; i < 4; i++) {
            Intent next = tap(row(list, i));
            assertOpens(targets.get(i), next);
            assertEquals(products.getAdapter().categories.get(i).getId(), next.getIntExtra("id", 0));
            assertEquals(names.get(i), next.getStringExtra("name"));
            if (i == 0) sub = next;
        }

        // sub-categories: the children of the tapped one, routed the same way
        before = log();
        SubCategoryScreen screen = Robolectric.buildActivity(SubCategoryScreen.class, sub).setup().get();
        await(() -> screen.adapter.getItemCount() > 0);
        // The sub-category screen asks for the children of the tapped category, 11. Child 0 opens
        // products with id 111, and child 2 opens case compendiums.
        assertEquals("11", field(sent(before, "v1/categories/getCategoryList").get(0), "parent_id"));
        assertEquals("Coronary Stents", text(screen, R.id.tvHeader));
        names.clear();
        for (Category c : screen.adapter.categories) names.add(c.getName());
        assertEquals(Arrays.asList("Drug-Eluting Stents", "Bare-Metal Stents", "Stent Case Studies"), names);
        RecyclerView subList = screen.findViewById(R.id.mCategoryList);
        Intent next = tap(row(subList, 0));
        assertOpens(ProductScreen.class, next);
        assertEquals(111, next.getIntExtra("id", 0));
        assertOpens(DorveRixScreen.class, tap(row(subList, 2)));
    }

    // ---- clinical tab ----

    @Test
    public void clinicalTabPagesAndFiltersByTagChips() {
        signInNewUser();
        HomeScreen home = home();
        List<JsonElement> before = log();
        FragClinical clinical = tab(home, R.id.fragClinical, FragClinical.class);
        RecyclerView chips = clinical.requireView().findViewById(R.id.mTagsView);
        RecyclerView grid = clinical.requireView().findViewById(R.id.mContentView);
        // 14 items of the region: a page of 10, then a short page of 4, then no more requests
        await(() -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 4
                && grid.getAdapter().getItemCount() == 14);
        // After both pages arrive, one more second of idle time gives any third request the chance
        // to appear. None is sent, because the second page held 4 items, fewer than 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> pages = new ArrayList<>();
        for (JsonObject f : sent(before, "v1/ClinicalStudies/clinicalList")) pages.add(field(f, "page"));
        // The first request has no page field, so it reads as null; the second asks for page "2".
        assertEquals(Arrays.asList(null, "2"), pages);
        assertEquals("1", field(sent(before, "v1/commons/taglists").get(0), "category_id"));
        assertEquals("Hypertension", text(row(chips, 0), R.id.tvName));

        // chips: each selected tag is sent, and the list narrows to their items
        before = log();
        // Chip 0 is tag 1, and selecting it narrows the grid to 3 items.
        tap(row(chips, 0));
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("1", sent(before, "v1/ClinicalStudies/clinicalList").get(0).get("data[tag_id][0]").getAsString());
        assertEquals("Blood pressure targets", text(row(grid, 0), R.id.tvTitle));
        before = log();
        tap(row(chips, 3));
        // Adding chip 3 (tag 4) sends both tags as indexed fields, in the order they were
        // selected, and the grid shows 7 items.
        await(() -> grid.getAdapter().getItemCount() == 7);
        JsonObject both = sent(before, "v1/ClinicalStudies/clinicalList").get(0);
        assertEquals(Arrays.asList("1", "4"), Arrays.asList(both.get("data[tag_id][0]").getAsString(), both.get("data[tag_id][1]").getAsString()));
        before = log();
        // Tapping chip 0 again deselects it. The request then carries only tag 4 at index 0 with
        // no index 1, and the grid shows 4 items.
        tap(row(chips, 0));
        await(() -> grid.getAdapter().getItemCount() == 4);
        JsonObject imaging = sent(before, "v1/ClinicalStudies/clinicalList").get(0);
        assertEquals("4", imaging.get("data[tag_id][0]").getAsString());
        assertFalse(imaging.has("data[tag_id][1]"));
        assertEquals("OCT-guided stenting", text(row(grid, 0), R.id.tvTitle));
    }

    // ---- webinars tab ----

    /** The tab's rows from the data; the details screen registers in the app; its countdown, the row and the banner follow. */
    @Test
    public void webinarsTabShowsStatusDatesAndRegisteringOnTheDetailsCountsDownThereAndInTheRows() {
        UserPrefs session = signInNewUser();
        // Registering webinar 4 beforehand is what makes row 3 show the watch-session view instead
        // of its status.
        registerOnServer(session.getUserId(), 4);
        HomeScreen home = home();
        RecyclerView list = tab(home, R.id.fragEvents, FragEvents.class).requireView().findViewById(R.id.mContentView);
        await(() -> list.getAdapter().getItemCount() == 4);
        String title = "Live: Complex bifurcation PCI";
        View live = row(list, 0);
        assertEquals(title, text(live, R.id.tvTitle));
        assertEquals("Live session", text(live, R.id.tvStatus));
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.ENGLISH));
        assertEquals("Start Date: " + tomorrow + " | 06:00 PM-07:30 PM", text(live, R.id.tvStartDate));
        assertEquals("Recorded", text(row(list, 2), R.id.tvStatus));
        View onAir = row(list, 3);
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.watchSession).getVisibility());
        assertEquals(View.GONE, onAir.findViewById(R.id.tvStatus).getVisibility());

        EventDetails details = open(EventDetails.class, tap(row(list, 0)));
        assertTrue(texts(details).contains(title));
        // The description's HTML is rendered as text: the bullet item shows as "• Two-stent
        // techniques" and no tag characters remain.
        String description = text(details, R.id.tvDescription);
        assertTrue(description, description.contains("Live case discussion with Q&A.") && description.contains("• Two-stent techniques"));
        assertFalse(description.contains("<"));
        TextView register = details.findViewById(R.id.tvRegister);
        assertTrue(register.isShown());
        List<JsonElement> before = log();
        tap(register);
        await(() -> toast() != null);
        assertEquals("You have registered for " + title, toast());
        // Registering sends the user's id and webinar id 1, the server stores the pair, and the
        // register button is hidden.
        JsonObject sent = sent(before, "v1/webinars/webinarRegisterUser").get(0);
        assertEquals(String.valueOf(session.getUserId()), field(sent, "user_id"));
        assertEquals("1", field(sent, "webinar_id"));
        synchronized (server.data()) {
            assertTrue(server.data().getAsJsonArray("registrations").toString()
                    .contains("\"user_id\":" + session.getUserId() + ",\"webinar_id\":1"));
        }
        assertEquals(View.GONE, register.getVisibility());

        // the countdown runs to five minutes before the start
        long left = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atTime(17, 55)).toMinutes();
        String shown = text(details, R.id.tvLiveWorkshopDays);
        assertTrue(details.findViewById(R.id.tvLiveWorkshopDays).isShown());
        if (left >= 24 * 60) {
            assertEquals(String.valueOf(left / (24 * 60)), shown);
        } else {
            String[] hm = shown.split(":");
            assertTrue(shown, Math.abs(Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1]) - left) <= 1);
        }
        // the tab's row and the home banner now count down too
        await(() -> text(row(list, 0), R.id.tvStatus).startsWith("Starts in "));
        RecyclerView feed = tab(home, R.id.fragHome, FragHome.class).requireView().findViewById(R.id.mContentView);
        RecyclerView pages = (RecyclerView) ((ViewPager2) row(feed, 0).findViewById(R.id.mViewPager)).getChildAt(0);
        await(() -> text(row(pages, 0), R.id.tvStatus).startsWith("Starts in "));
    }

    // ---- testimonials ----

    @Test
    public void testimonialsOfACategoryShowInAGridAndATapPlaysTheItem() {
        signInNewUser();
        List<JsonElement> before = log();
        TestimonialScreen screen = Robolectric.buildActivity(TestimonialScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), TestimonialScreen.class)
                        .putExtra("id", 14).putExtra("name", "Testimonials")).setup().get();
        RecyclerView grid = screen.findViewById(R.id.mCategoryList);
        await(() -> grid.getAdapter().getItemCount() == 3);
        // The request carries the region's category id, 1, not the id 14 passed in the extra.
        assertEquals("1", field(sent(before, "v1/testimonials/getTestimonialList").get(0), "category_id"));
        assertEquals("Testimonials", text(screen, R.id.tvHeader));
        // The grid is a StaggeredGridLayoutManager with two columns.
        assertEquals(2, ((androidx.recyclerview.widget.StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View nursing = row(grid, 2);
        assertEquals("Nursing team feedback", text(nursing, R.id.tvTitle));
        Intent play = tap(nursing);
        assertOpens(PlayerActivity.class, play);
        assertTrue(play.getStringExtra("media_path").endsWith("/files/testimonial-3.mp4"));
    }

    // ---- drawer and a failed logout (AccountTest logs out) ----

    @Test
    public void drawerShowsTheProfileAndOpensItsPages() {
        UserPrefs session = signInNewUser();
        HomeScreen home = home();
        DrawerLayout drawer = home.findViewById(R.id.mDrawer);
        // The left icon opens the drawer, and settle lets the slide finish before its state is
        // read.
        home.findViewById(R.id.ivLeft).performClick();
        settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(session.getName(), text(home, R.id.tvName));
        assertEquals(session.getEmailAddress(), text(home, R.id.tvEmail));

        int[] items = {R.id.tvAboutUs, R.id.tvCopyright, R.id.tvPrivacyPolicy};
        String[][] content = {{"We design and make devices for cardiovascular care."},
                {"All content in this app is protected by copyright."},
                {"We store the profile data you give us", "We do not sell personal data."}};
        for (int i = 0; i < 3; i++) {
            // Each drawer page passes its id as a string, "1" to "3" in order. ACPViewer sends
            // that same id as page_id, shows the HTML content as plain text and uses the title
            // extra as its header.
            Intent page = tap(home.findViewById(items[i]));
            assertEquals(String.valueOf(i + 1), page.getStringExtra("id"));
            List<JsonElement> before = log();
            ACPViewer viewer = open(ACPViewer.class, page);
            await(() -> text(viewer, R.id.tvContent).length() > 0);
            assertEquals(String.valueOf(i + 1), field(sent(before, "v1/manages/page_details").get(0), "page_id"));
            // the page's content as HTML
            String shown = text(viewer, R.id.tvContent);
            for (String part : content[i]) assertTrue(shown, shown.contains(part));
            assertFalse(shown, shown.contains("<"));
            assertEquals(page.getStringExtra("title"), text(viewer, R.id.tvHeader));
        }
        // After the three pages, the drawer is closed once its slide settles.
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertOpens(FeedbackScreen.class, tap(home.findViewById(R.id.tvFeedback)));
        assertOpens(EditProfile.class, tap(home.findViewById(R.id.headerLay)));
        tab(home, R.id.fragEvents, FragEvents.class);
        // From the events tab, the drawer's home item selects the home tab again.
        tap(home.findViewById(R.id.tvHome));
        assertEquals(R.id.fragHome, ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).getSelectedItemId());
    }

    @Test
    public void aFailedLogoutKeepsTheSessionAndTheItemUsable() {
        // User 990001 is unknown to the server, so logout fails with "User not found".
        UserPrefs session = signIn(990001, 2, "Nobody", "nobody@example.com", "India");
        HomeScreen home = home();
        View logout = home.findViewById(R.id.tvLogout);
        logout.performClick();
        // The logout item is unclickable while the request runs and clickable again after it
        // fails. The session keeps the user id, and home stays open.
        assertFalse(logout.isClickable());
        await(() -> "User not found".equals(toast()));
        assertTrue(logout.isClickable());
        assertEquals(990001, session.getUserId());
        assertFalse(home.isFinishing());
    }

    // ---- update screen ----

    @Test
    public void eachUpdateCodeShowsItsDialogAndButtons() {
        signInNewUser();
        String message;
        synchronized (server.data()) {
            message = server.data().getAsJsonObject("settings").get("update_message").getAsString();
        }
        try {
            // With min version 100, each update code makes HomeScreen start UpdateScreen carrying
            // the code and the settings' message.
            for (int code : new int[]{100, 101, 102, 107, 111}) {
                setUpdate(100, code);
                HomeScreen home = home();
                await(() -> shadowOf(home).peekNextStartedActivity() != null);
                Intent next = shadowOf(home).getNextStartedActivity();
                assertOpens(UpdateScreen.class, next);
                assertEquals(code, next.getIntExtra("error_code", 0));
                assertEquals(message, next.getStringExtra("message"));
                UpdateScreen update = Robolectric.buildActivity(UpdateScreen.class, next).setup().get();
                View dialog = update.findViewById(R.id.frameLayout);
                // 107 and 111 ask Play Core first; its service is absent, so the dialog follows
                await(() -> dialog.getVisibility() == View.VISIBLE);
                assertEquals("Alert", text(dialog, R.id.titleV));
                assertEquals(message, text(dialog, R.id.msg));
                View upgrade = update.findViewById(R.id.upgradeNow), later = update.findViewById(R.id.later);
                // Upgrade is hidden only for 100. Later is shown for 102 and 111 and kept
                // INVISIBLE otherwise. For 101, the upgrade button reads "Logout".
                assertEquals(code + " upgrade", code == 100 ? View.GONE : View.VISIBLE, upgrade.getVisibility());
                assertEquals(code + " later", code == 102 || code == 111 ? View.VISIBLE : View.INVISIBLE, later.getVisibility());
                assertEquals(code == 101 ? "Logout" : "Update", text(dialog, R.id.upgradeNow));
                // Back never closes the update screen, whatever the code.
                update.onBackPressed();
                assertFalse(update.isFinishing());
                if (code == 102) {
                    // For code 102, Update opens the app's store page for
                    // com.brateria.international, and Later finishes the screen.
                    Intent store = tap(upgrade);
                    assertEquals(Intent.ACTION_VIEW, store.getAction());
                    assertEquals("market://details?id=com.brateria.international", store.getDataString());
                    tap(later);
                    assertTrue(update.isFinishing());
                }
            }
        } finally {
            setUpdate(0, 102);
        }
    }

    @Test
    public void forceLogoutOnTheUpdateScreenEndsTheSession() {
        UserPrefs session = signInNewUser();
        UpdateScreen update = Robolectric.buildActivity(UpdateScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateScreen.class).putExtra("error_code", 101)
                        .putExtra("title", "").putExtra("message", "Please log in again.")).setup().get();
        List<JsonElement> before = log();
        // Code 101's button logs out: one logout request is sent, the session's user id drops to
        // 0, LoginScreen starts, the progress bar is hidden and the screen finishes.
        update.findViewById(R.id.upgradeNow).performClick();
        await(update::isFinishing);
        assertEquals(1, sent(before, "v1/users/logout").size());
        assertEquals(0, session.getUserId());
        assertOpens(LoginScreen.class, shadowOf(update).getNextStartedActivity());
        assertEquals(View.GONE, update.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void everyGatedListOpensTheUpdateScreenAndOtherCodesKeepTheList() {
        signInNewUser();
        try {
            // Code 102 with min 100 gates the home feed, each of the other three tabs and the
            // sub-category list. Each of them starts UpdateScreen.
            setUpdate(100, 102);
            HomeScreen home = home();
            await(() -> shadowOf(home).peekNextStartedActivity() != null);
            assertOpens(UpdateScreen.class, shadowOf(home).getNextStartedActivity());
            for (int item : new int[]{R.id.fragProduts, R.id.fragClinical, R.id.fragEvents}) {
                ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).setSelectedItemId(item);
                await(() -> shadowOf(home).peekNextStartedActivity() != null);
                assertOpens(UpdateScreen.class, shadowOf(home).getNextStartedActivity());
            }
            SubCategoryScreen sub = Robolectric.buildActivity(SubCategoryScreen.class,
                    new Intent(home, SubCategoryScreen.class).putExtra("id", 11).putExtra("name", "Coronary Stents")).setup().get();
            await(() -> shadowOf(sub).peekNextStartedActivity() != null);
            assertOpens(UpdateScreen.class, shadowOf(sub).getNextStartedActivity());

            // a code outside the update set opens nothing and shows the empty list
            setUpdate(100, 105);
            HomeScreen other = home();
            await(() -> other.findViewById(R.id.tvNoRecord).getVisibility() == View.VISIBLE);
            assertNull(shadowOf(other).getNextStartedActivity());
        } finally {
            setUpdate(0, 102);
        }
    }

    // ---- offline ----

    @Test
    public void offlineEachListShowsTheToastAndSendsNothing() {
        signInNewUser();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info and the default network inactive, the app's network check
        // reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setDefaultNetworkActive(false);
        String noInternet = RuntimeEnvironment.getApplication().getString(R.string.no_internet);
        List<JsonElement> before = log();

        HomeScreen home = home();
        // Each list shows exactly one toast: the count rises by one per tab switch and per screen
        // built. Each spinner must also have stopped.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(noInternet, toast());
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        int toasts = 1;
        for (int item : new int[]{R.id.fragProduts, R.id.fragClinical, R.id.fragEvents}) {
            ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).setSelectedItemId(item);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(++toasts, ShadowToast.shownToastCount());
            assertEquals(noInternet, toast());
            // the spinner of the tab now shown stops, so a pull can try again
            assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        }
        Activity sub = Robolectric.buildActivity(SubCategoryScreen.class,
                new Intent(home, SubCategoryScreen.class).putExtra("id", 11).putExtra("name", "Coronary Stents")).setup().get();
        assertEquals(++toasts, ShadowToast.shownToastCount());
        assertFalse(((SwipeRefreshLayout) sub.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        Activity testimonials = Robolectric.buildActivity(TestimonialScreen.class,
                new Intent(home, TestimonialScreen.class).putExtra("id", 14).putExtra("name", "Testimonials")).setup().get();
        assertEquals(++toasts, ShadowToast.shownToastCount());
        assertEquals(noInternet, toast());
        assertFalse(((SwipeRefreshLayout) testimonials.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        // One second of idle time lets any delayed request go out before the test checks that none
        // of the six list paths was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (String path : new String[]{"v1/Products/commonHomeTab", "v1/categories/categoryList", "v1/ClinicalStudies/clinicalList",
                "v1/webinars/webinarList", "v1/categories/getCategoryList", "v1/testimonials/getTestimonialList"}) {
            assertEquals(path, 0, sent(before, path).size());
        }
    }
}
