/*
 * Robolectric tests that drive the app's media screens against the test server and check what they
 * show, store or start. The static helpers read expected values straight from the server's JSON
 * store, always under the store's monitor. They also build activities from explicit intents, tap
 * views to capture the next started intent, and advance the paused main looper so posted work
 * runs. Each test first signs a user in, opens a screen, waits with await for asynchronous loads,
 * and then compares the screen's views, its outgoing intent or the last stored submission with
 * store values. Tests that edit the store put it back in a finally block or under the same lock,
 * because later tests read the same store.
 */
package com.brateria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brateria.clinical.AddClinical;
import com.brateria.event.EventDetails;
import com.brateria.home.HomeScreen;
import com.brateria.international.R;
import com.brateria.news.NewsDetails;
import com.brateria.player.PlayerActivity;
import com.brateria.products.details.ProductDetailsScreen;
import com.brateria.products.details.ProductGroupScreen;
import com.brateria.products.details.TechnologyVideoGroupScreen;
import com.brateria.search.SearchActivity;
import com.brateria.viewer.ImageViewer;
import com.brateria.viewer.PDFViewer;
import com.brateria.viewer.WebPageViewer;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.clinical.VideoSheetFragment;
import app.home.adapter.OpenMediaClickListener;
import app.home2.VideoAdapter;
import app.imageutil.AppUtils;
import app.model.BTCSearch;
import app.model.Event;
import app.model.News;
import app.model.Product;
import app.model.VideoItem;
import app.player.VideoDialogFragment;

/** The media jobs: player, YouTube sheet, PDF viewer, preview sheet, add a case, search, and the paths to the viewers. */
public class MediaTest extends AppTestBase {

    /**
     * The toast text both add-case tests expect once the server accepts a submission and the
     * screen closes.
     */
    static final String THANKS = "Thank you. Your submission will be published after review";

    /** A field of a store item, e.g. item("testimonials", 3, "media_path"). */
    static String item(String table, long id, String field) {
        // Scans under the store's monitor, the same one the tests take when they edit the store,
        // so a lookup never sees a half-made change.
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray(table)) {
                JsonObject o = e.getAsJsonObject();
                // Ids are compared as strings, so a JSON number 3 and a string "3" both match id
                // 3.
                if (o.get("id").getAsString().equals(String.valueOf(id))) return o.get(field).getAsString();
            }
        }
        // A missing row fails the test at once, naming the table and id, instead of handing null
        // to the assertion that follows.
        throw new AssertionError(table + " " + id);
    }

    /** The media path of the testimonial or case with this title. */
    static String pathOf(String title) {
        synchronized (server.data()) {
            // Testimonials are searched before case compendiums and the first title match wins, so
            // a title present in both resolves to the testimonial.
            for (String table : new String[]{"testimonials", "case_compendiums"}) {
                for (JsonElement e : server.data().getAsJsonArray(table)) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("title").getAsString().equals(title)) return o.get("media_path").getAsString();
                }
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Reads one form field, such as search_text or page, from the most recent search request the
     * server logged.
     */
    static String lastSearch(String name) {
        return field(lastRequest("v1/Commons/search"), name);
    }

    static JsonObject lastSubmission() {
        synchronized (server.data()) {
            JsonArray all = server.data().getAsJsonArray("submissions");
            // The newest submission is taken to be the one the test just made; with an empty
            // array, get(-1) throws rather than returning null.
            return all.get(all.size() - 1).getAsJsonObject();
        }
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due, such as
        // the search screen's delayed query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent intent(Class<?> screen) {
        // An explicit intent built on the application context, so screens can be built without a
        // launching activity.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static byte[] fetch(String url) throws IOException {
        // Reads the whole response body, so a test can compare it byte for byte with what a screen
        // downloaded or cached.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The list row (the child of a RecyclerView) that shows the text. */
    static View row(Activity screen, String text) {
        // Searches the whole window for a TextView showing this text, and fails with the text as
        // its message if none is found.
        View found = find(screen.getWindow().getDecorView(), TextView.class, text);
        assertNotNull(text, found);
        while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        // The loop climbs until the parent is a RecyclerView, so for nested lists this returns the
        // item of the innermost list that holds the text.
        return found;
    }

    static void assertOpens(Class<?> screen, String extra, String value, Intent next) {
        // Only the target class name and one string extra are checked; other extras and flags are
        // ignored.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }

    /** Taps the view, checks that the path reached the viewer of its kind and returns the intent (null for the YouTube sheet). */
    static Intent assertReaches(FragmentActivity from, View tap, String path) {
        // tap returns the intent the click started, or null when the click only showed a fragment.
        Intent next = tap(tap);
        // "youtu" matches both youtube.com and youtu.be links; these show the VideoDialogFragment
        // sheet over the current screen instead of starting an activity.
        if (path.contains("youtu")) {
            assertNull(next);
            DialogFragment sheet = (DialogFragment) from.getSupportFragmentManager().findFragmentByTag("VideoDialogFragment");
            assertEquals(path, sheet.requireArguments().getString("url"));
            // The sheet is dismissed and the looper idled, so the next call's lookup by the same
            // tag cannot find this stale sheet.
            sheet.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (path.endsWith(".pdf")) {
            assertOpens(PDFViewer.class, "url", path, next);
        } else if (path.endsWith(".jpg") || path.endsWith(".png")) {
            assertOpens(ImageViewer.class, "url", path, next);
        } else {
            // Every other path, including Vimeo links and .mp4 files, is expected to reach the
            // player with the path in media_path.
            assertOpens(PlayerActivity.class, "media_path", path, next);
        }
        return next;
    }

    /** The Clinical tab's tag rows list the clinical items in the server's order. */
    static HomeScreen clinicalTab(HomeScreen home) {
        ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).setSelectedItemId(R.id.fragClinical);
        // Waits until a known clinical title is on screen, so the row lookups that follow do not
        // run before the tab's list has loaded.
        await(() -> texts(home).contains("OCT-guided stenting"));
        return home;
    }

    // ---- player ----

    static ActivityController<PlayerActivity> player(String path) {
        // setup() takes the activity through create, start and resume, so the player is prepared
        // before the test reads it.
        return Robolectric.buildActivity(PlayerActivity.class, intent(PlayerActivity.class).putExtra("media_path", path)).setup();
    }

    static String playing(PlayerActivity activity) {
        // The URI of the item the player was given, which for a Vimeo link is the resolved stream
        // and not the page link.
        return activity.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void playerPreparesTheServersVideoAndKeepsItsPositionOverARecreation() {
        signInAsha();
        String url = item("testimonials", 3, "media_path");
        ActivityController<PlayerActivity> controller = player(url);
        // The player gets the server's path unchanged and starts playing as soon as it is ready.
        assertEquals(url, playing(controller.get()));
        assertTrue(controller.get().player.getPlayWhenReady());
        // Seeks to 4000 ms in window 0, so the recreation below has to carry over the position as
        // well as the URL.
        controller.get().player.seekTo(0, 4_000);
        controller.recreate();
        assertEquals(url, playing(controller.get()));
        // After recreate(), controller.get() returns the new activity, so a position of 4000
        // proves the saved position was restored rather than reset to 0.
        assertEquals(4_000, controller.get().player.getContentPosition());
    }

    @Test
    public void vimeoLinkPlaysTheStreamTheCallbackPrefersAndAnUnknownOneShowsTheToast() {
        signInAsha();
        PlayerActivity activity = player("https://vimeo.com/100000104").get();
        // A Vimeo link is resolved through a network call before the player exists, hence the wait
        // for a non-null player.
        await(() -> activity.player != null);
        // the stand-in's config lists 720p and 360p: 720p comes first in the callback's order
        assertEquals(item("vimeo", 100000104, "video_720p"), playing(activity));
        // The loader is hidden once a stream has been chosen and handed to the player.
        assertEquals(View.GONE, activity.findViewById(R.id.mLoader).getVisibility());

        PlayerActivity unknown = player("https://vimeo.com/999").get();
        // Id 999 has no entry in the store, so the resolution fails, a toast appears and the
        // player is never built.
        await(() -> unknown.getString(R.string.this_video_cant_be_played).equals(toast()));
        assertNull(unknown.player);
    }

    @Test
    public void playerClosesOnAnEmptyPathAndItsButtonsAct() {
        signInAsha();
        // A bare view carrying the listener lets the click be tested without a list; the item's
        // media path is empty.
        View card = new View(home());
        card.setOnClickListener(new OpenMediaClickListener(new VideoItem("No video yet", "", "", "", 0)));
        PlayerActivity empty = open(PlayerActivity.class, tap(card));
        // Given an empty path, the player finishes at once and shows the invalid-format toast
        // instead of preparing anything.
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.invalid_video_format), toast());

        ActivityController<PlayerActivity> controller = player(item("testimonials", 3, "media_path"));
        PlayerActivity activity = controller.get();
        // The rotation is applied by the test through configurationChange, so the requested
        // orientation and the button that shows can be checked apart.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        activity.findViewById(R.id.exo_expand).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // In landscape the expand button is hidden and the shrink button takes its place; the
        // portrait change below reverses this.
        assertEquals(View.GONE, activity.findViewById(R.id.exo_expand).getVisibility());
        activity.findViewById(R.id.exo_shrink).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        assertEquals(View.GONE, activity.findViewById(R.id.exo_shrink).getVisibility());
        assertTrue(activity.findViewById(R.id.exo_expand).isClickable());
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes the screen and releases the player, leaving the field null.
        assertNull(activity.player);
    }

    // ---- YouTube sheet and preview sheet ----

    @Test
    public void youTubeRowOpensTheSheetWithItsVideoIdAndDismissingRestoresTheOrientation() {
        signInAsha();
        HomeScreen home = clinicalTab(home());
        int before = home.getRequestedOrientation();
        // The clinical item behind this row has a YouTube path, so the tap shows the sheet instead
        // of starting a screen.
        row(home, "OCT-guided stenting").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoDialogFragment sheet = (VideoDialogFragment) home.getSupportFragmentManager().findFragmentByTag("VideoDialogFragment");
        assertEquals(item("clinical", 4, "media_path"), sheet.requireArguments().getString("url"));
        // The sheet forces landscape while shown; the value read before the tap is what dismissal
        // must restore.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        // the system's sticky connectivity broadcast lets the player view load its page; the page's
        // script can't run here, so the test plays its part through the page's bridge
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(sheet.requireView(), WebView.class, null);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        // Each bridge call posts its work to the main thread, so the looper is idled after each
        // before the next one can act on it.
        bridge.sendYouTubeIFrameAPIReady();
        shadowOf(Looper.getMainLooper()).idle();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        // The player's last loaded URL is the JavaScript call that loads the video, carrying the
        // item's video id; the message prints the URL if it does not match.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("loadVideo('C1in1ca1V04'"));
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the sheet sets the host back to the orientation it had before the tap.
        assertEquals(before, home.getRequestedOrientation());
    }

    @Test
    public void previewSheetShowsTheItemAndItsTapOpensTheMedia() {
        signInAsha();
        HomeScreen home = clinicalTab(home());
        // The row's view-more button opens the preview sheet tagged ViewMoreBottomSheet instead of
        // opening the media.
        row(home, "Ejection fraction after MI").findViewById(R.id.ivViewMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoSheetFragment sheet = (VideoSheetFragment) home.getSupportFragmentManager().findFragmentByTag("ViewMoreBottomSheet");
        View view = sheet.requireView();
        assertEquals("Ejection fraction after MI", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(item("clinical", 3, "description"), ((TextView) view.findViewById(R.id.tvDescription)).getText().toString());
        // Tapping the sheet's thumbnail starts the player with the item's media path.
        assertOpens(PlayerActivity.class, "media_path", item("clinical", 3, "media_path"), tap(view.findViewById(R.id.ivThumb)));
        // The sheet is removed as the media opens, so it is not left over the player's caller.
        assertFalse(sheet.isAdded());
    }

    // ---- PDF ----

    static PDFViewer pdf(String url, String name) {
        // Builds the viewer with the document URL and the name it shows in its title.
        return Robolectric.buildActivity(PDFViewer.class, intent(PDFViewer.class).putExtra("url", url).putExtra("name", name)).setup().get();
    }

    @Test
    public void pdfIsDownloadedIntoTheCacheShownSharedAndOpenedAgainFromTheCache() throws IOException {
        signInAsha();
        String url = item("clinical", 1, "media_path");
        PDFViewer viewer = pdf(url, "Blood pressure targets");
        // A page count above zero means the download has finished and the document is rendered.
        await(() -> ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount() > 0);
        File cached = viewer.getPdfFile();
        // The cached file is named after the URL's last path segment, which is why the next case
        // adds a query ending in the same name.
        assertEquals("clinical-1.pdf", cached.getName());
        assertArrayEquals(fetch(url), Files.readAllBytes(cached.toPath()));
        assertEquals(View.GONE, viewer.findViewById(R.id.mProgressBar).getVisibility());
        assertTrue(texts(viewer).contains("Blood pressure targets"));

        // The share button starts a chooser; the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent send = tap(viewer.findViewById(R.id.ivRight)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The shared stream is a content URI that the resolver can open, and it yields exactly the
        // cached bytes.
        try (InputStream in = viewer.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(cached.toPath()), in.readAllBytes());
        }

        // another document whose URL ends in the same name is fetched, not taken from the cache
        String other = item("clinical", 5, "media_path") + "?from=/docs/clinical-1.pdf";
        PDFViewer second = pdf(other, "Renal denervation");
        await(() -> ((PDFView) second.findViewById(R.id.pdfView)).getPageCount() > 0);
        // The second URL ends in clinical-1.pdf but is a different document, so it is downloaded
        // rather than served from the earlier file.
        assertFalse(second.getLoadedFromCache());
        assertArrayEquals(fetch(other), Files.readAllBytes(second.getPdfFile().toPath()));

        offline();
        PDFViewer again = pdf(url, "Blood pressure targets");
        await(() -> ((PDFView) again.findViewById(R.id.pdfView)).getPageCount() > 0);
        // Offline, the first document is read from the cache file kept by the first viewer, with
        // the same bytes as the server's.
        assertTrue(again.getLoadedFromCache());
        assertArrayEquals(fetch(url), Files.readAllBytes(again.getPdfFile().toPath()));
    }

    @Test
    public void pdfOfflineAndAFailedFetchShowTheirToasts() {
        signInAsha();
        PDFViewer missing = pdf(file("missing.pdf"), "Missing");
        // The server has no such file, so the fetch fails with this toast and no partial file is
        // left in the cache.
        await(() -> "Fetching failed".equals(toast()));
        assertFalse(missing.getPdfFile().exists());
        assertEquals(View.GONE, missing.findViewById(R.id.mProgressBar).getVisibility());

        offline();
        PDFViewer viewer = pdf(item("clinical", 5, "media_path"), "Renal denervation");
        // Offline, the toast is shown before any fetch starts, which is why no wait is needed
        // before checking it.
        assertEquals(viewer.getString(R.string.no_internet), toast());
        assertFalse(viewer.getPdfFile().exists());
    }

    // ---- add a case ----

    static AddClinical addCase() {
        // A fresh add-case screen for the signed-in user.
        return Robolectric.buildActivity(AddClinical.class, intent(AddClinical.class)).setup().get();
    }

    static String error(Activity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        // Null when the layout shows no error, so tests can check that an error was cleared.
        return error == null ? null : error.toString();
    }

    /** Picks an entry of the media type menu: 0 Video, 1 PDF. */
    static void chooseMediaType(AddClinical screen, int entry) {
        // The click opens a popup menu; the looper is idled so the popup exists before its
        // ListView is looked up.
        screen.findViewById(R.id.edtMediaType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry index serves as both position and id for the item click.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, null)
                .performItemClick(null, entry, entry);
    }

    @Test
    public void addCaseWithAVideoUrlIsStoredAndTheScreenClosesWithTheServersMessage() {
        signInAsha();
        AddClinical screen = addCase();
        // The doctor's name is filled in from the signed-in user's profile.
        assertEquals("Asha Verma", ((EditText) screen.findViewById(R.id.edtDName)).getText().toString());
        // Leading and trailing spaces are trimmed before sending, as the stored title below shows.
        type(screen, R.id.edtTitle, " Stent in a tortuous vessel ");
        type(screen, R.id.edtVUrl, "https://vimeo.com/100000104");
        type(screen, R.id.edtMessage, "Case of a tortuous RCA.");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the server has answered the submission.
        await(screen::isFinishing);
        assertEquals(THANKS, toast());
        JsonObject stored = lastSubmission();
        assertEquals("Stent in a tortuous vessel", stored.get("title").getAsString());
        assertEquals("Case of a tortuous RCA.", stored.get("description").getAsString());
        assertEquals("https://vimeo.com/100000104", stored.get("video_url").getAsString());
        // A video link is stored with media source 1; a picked PDF is stored with 2 in the next
        // test.
        assertEquals("1", stored.get("media_source").getAsString());
        // The stored user id is the signed-in user's id, and category 1 is sent with it.
        assertEquals("1", stored.get("user_id").getAsString());
        assertEquals("1", stored.get("category_id").getAsString());
    }

    @Test
    public void addCaseWithAPickedPdfIsSentAsMultipart() throws IOException {
        signInAsha();
        AddClinical screen = addCase();
        chooseMediaType(screen, 1);
        assertEquals("PDF", ((EditText) screen.findViewById(R.id.edtMediaType)).getText().toString());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.documentsui";
        picker.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        // Registers an activity for a PDF GET_CONTENT intent, so the screen finds a picker to
        // start.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf"), picker);
        screen.findViewById(R.id.edtVUrl).performClick();
        // The started-for-result intent is captured, so the same request can be answered below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", pick.getType());
        File file = new File(screen.getCacheDir(), "tortuous-rca.pdf");
        byte[] bytes = fetch(item("clinical", 9, "media_path"));
        Files.write(file.toPath(), bytes);
        // A real PDF is written to the cache and exposed through the app's FileProvider, so the
        // screen reads its name and size from a content URI.
        Uri picked = FileProvider.getUriForFile(screen, "com.brateria.international.fileprovider", file);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Once the result is delivered, the field shows the picked file's display name rather than
        // a URL.
        assertEquals("tortuous-rca.pdf", ((EditText) screen.findViewById(R.id.edtVUrl)).getText().toString());

        type(screen, R.id.edtTitle, "Tortuous RCA");
        type(screen, R.id.edtMessage, "Report attached.");
        screen.findViewById(R.id.btnSubmit).performClick();
        await(screen::isFinishing);
        assertEquals(THANKS, toast());
        JsonObject stored = lastSubmission();
        assertEquals("Tortuous RCA", stored.get("title").getAsString());
        assertEquals("2", stored.get("media_source").getAsString());
        assertEquals("tortuous-rca.pdf", stored.get("file_name").getAsString());
        // The server received the whole file: its stored size equals the byte count written above.
        assertEquals(bytes.length, stored.get("file_size").getAsInt());
        // A PDF submission carries a file part and no video_url field.
        assertFalse(stored.has("video_url"));
    }

    @Test
    public void addCaseStopsAtEachEmptyFieldInTurnAndOfflineShowsTheToast() {
        signInAsha();
        AddClinical screen = addCase();
        // A snapshot of the request log, so sent() can count only the requests made after this
        // point.
        List<JsonElement> before = log();
        View submit = screen.findViewById(R.id.btnSubmit);
        // The name is blanked, yet the first submit reports the title, which shows the fields are
        // checked in the order title, name, attachment or URL, then message.
        type(screen, R.id.edtDName, " ");
        submit.performClick();
        assertEquals(screen.getString(R.string.title_required), error(screen, R.id.titleLay));
        type(screen, R.id.edtTitle, "Title");
        // Typing into a field clears that field's error at once, before the next submit.
        assertNull(error(screen, R.id.titleLay));
        submit.performClick();
        assertEquals(screen.getString(R.string.doctor_name_required), error(screen, R.id.dNameLay));
        type(screen, R.id.edtDName, "Asha Verma");
        // With PDF chosen and no file picked, the URL field reports a missing attachment;
        // switching to Video reports a missing URL instead.
        chooseMediaType(screen, 1);
        submit.performClick();
        assertEquals(screen.getString(R.string.pdf_attachment_required), error(screen, R.id.vUrlLay));
        chooseMediaType(screen, 0);
        submit.performClick();
        assertEquals(screen.getString(R.string.video_url_required), error(screen, R.id.vUrlLay));
        type(screen, R.id.edtVUrl, "https://youtu.be/Ca5eC0mpa06");
        submit.performClick();
        assertEquals(screen.getString(R.string.message_required), error(screen, R.id.msgLay));
        type(screen, R.id.edtMessage, "Message");
        offline();
        submit.performClick();
        assertEquals(screen.getString(R.string.no_internet), toast());
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, submit shows the toast without sending the add request, and the screen stays
        // open so nothing typed is lost.
        assertEquals(0, sent(before, "v1/Commons/add").size());
        assertFalse(screen.isFinishing());
    }

    // ---- search ----

    /** Each of the first 10 rows' group rank in the tab's order; brochures, trainings and studies (BTC) come last. */
    static void assertGroupOrder(SearchActivity screen, List<Class<?>> order) {
        // Waits for at least one full page of ten rows before ranking them.
        await(() -> screen.getViewModel().getItems().size() >= 10);
        List<Integer> ranks = new ArrayList<>();
        // Each row's rank is its class's index in the given order.
        for (Object row : screen.getViewModel().getItems().subList(0, 10)) ranks.add(order.indexOf(row.getClass()));
        List<Integer> sorted = new ArrayList<>(ranks);
        sorted.sort(null);
        // Ranks equal to their own sorted copy means the groups appear in that order, e.g.
        // [0,0,1,2,4] passes and [1,0] fails.
        assertEquals(sorted, ranks);
        // An unknown class ranks -1, which sorts first, so [-1,0,1] would pass the sort check;
        // this check catches it.
        assertFalse(ranks.contains(-1));
    }

    static SearchActivity search(int tab, String text) {
        // selectedHomeTab is the index of the home tab the search was opened from; it decides the
        // group order.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class).putExtra("selectedHomeTab", tab)).setup().get();
        type(screen, R.id.edtSearch, text);
        // 1200 ms covers the delay between the last keystroke and the request being sent.
        idle(1200);
        return screen;
    }

    @Test
    public void searchWaitsForTypingThenPagesAndANewSearchStartsAtPageOne() throws InterruptedException {
        signInAsha();
        // Opened with empty text first, so the log snapshot below excludes any request made while
        // opening.
        SearchActivity screen = search(1, "");
        RecyclerView list = screen.findViewById(R.id.mSearchContent);
        List<JsonElement> before = log();
        type(screen, R.id.edtSearch, "sten");
        idle(1000);
        type(screen, R.id.edtSearch, "stent");
        idle(1100);
        // The "sten" timer was cancelled by the next keystroke, and 1100 ms after "stent" nothing
        // has been sent, so the delay is over 1100 ms.
        assertEquals(0, sent(before, "v1/Commons/search").size());
        idle(100);
        await(() -> list.getAdapter().getItemCount() == 10);
        // At 1200 ms exactly one request has gone out, for the final text only.
        assertEquals(1, sent(before, "v1/Commons/search").size());
        assertEquals("stent", lastSearch("search_text"));
        assertEquals("1", lastSearch("page"));
        assertGroupOrder(screen, List.of(Event.class, Product.class, News.class, VideoItem.class, BTCSearch.class));

        Thread.sleep(1100);   // the next page loads only a second after the last one came
        // Scrolling near the end of the list loads page 2; the seventeen rows are ten from page 1
        // and seven from page 2.
        list.scrollBy(0, 50);
        await(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("2", lastSearch("page"));

        // a new search, sent again from the keyboard while its first request is under way: the
        // stand-in holds its answers while the test holds its store
        type(screen, R.id.edtSearch, "des");
        synchronized (server.data()) {
            idle(1200);
            Thread.sleep(300);
            ((EditText) screen.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Thread.sleep(300);
        }
        // After the lock is released, the list shows ten page-one rows, so a second page-one
        // request replaces the rows instead of appending to them.
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("des", lastSearch("search_text"));
        assertEquals("1", lastSearch("page"));
        Thread.sleep(1100);
        list.scrollBy(0, 50);
        // Page 2 of "des" adds one row to the ten.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("2", lastSearch("page"));
    }

    @Test
    public void searchOrdersTheGroupsByTheHomeTabItCameFromAndABlankQuerySendsNothing() {
        signInAsha();
        HomeScreen home = home();
        ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).setSelectedItemId(R.id.fragProduts);
        SearchActivity products = open(SearchActivity.class, tap(home.findViewById(R.id.ivRight)));
        type(products, R.id.edtSearch, "stent");
        idle(1200);
        // From the Products tab, products lead; brochures, trainings and studies are last whatever
        // the tab.
        assertGroupOrder(products, List.of(Product.class, Event.class, News.class, VideoItem.class, BTCSearch.class));
        SearchActivity clinical = open(SearchActivity.class, tap(clinicalTab(home).findViewById(R.id.ivRight)));
        type(clinical, R.id.edtSearch, "stent");
        idle(1200);
        // From the Clinical tab, video items lead, followed by products, events and news.
        assertGroupOrder(clinical, List.of(VideoItem.class, Product.class, Event.class, News.class, BTCSearch.class));

        List<JsonElement> before = log();
        // Whitespace-only text sends no request even after the full delay.
        type(clinical, R.id.edtSearch, "   ");
        idle(1200);
        assertEquals(0, sent(before, "v1/Commons/search").size());
    }

    @Test
    public void searchRowsOpenTheirScreenOrMedia() {
        signInAsha();
        // a webinar without media still shows and opens its own row
        JsonObject webinar = ContentTest.find("webinars", "id", "4");
        JsonElement medias;
        synchronized (server.data()) {
            // Removed and replaced under the store's monitor, so the server never reads the array
            // mid-change.
            medias = webinar.remove("webinar_medias");
            webinar.add("webinar_medias", new JsonArray());
        }
        SearchActivity screen = search(1, "stent");
        RecyclerView list = screen.findViewById(R.id.mSearchContent);
        try {
            await(() -> list.getAdapter().getItemCount() >= 10);
        } finally {
            // Restored in finally, so a failed wait cannot leave later tests a webinar without
            // media; the rows already loaded keep the empty list.
            synchronized (server.data()) {
                webinar.add("webinar_medias", medias);
            }
        }
        List<Object> rows = screen.getViewModel().getItems();
        for (int i = 0; i < 10; i++) {
            Object row = rows.get(i);
            // Scrolling first makes the row bound, so its view holder exists for the tap.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View tap = list.findViewHolderForAdapterPosition(i).itemView;
            // Video and brochure rows open media by their path; the other rows open a detail
            // screen.
            if (row instanceof VideoItem || row instanceof BTCSearch) {
                assertReaches(screen, tap, row instanceof VideoItem ? ((VideoItem) row).getMediaPath() : ((BTCSearch) row).getMediaPath());
                continue;
            }
            Intent next = tap(tap);
            if (row instanceof Event) {
                assertEquals(EventDetails.class.getName(), next.getComponent().getClassName());
                // The event travels as a parcelable, and its id must match the row's.
                assertEquals(((Event) row).getId(), ((Event) next.getParcelableExtra("event")).getId());
            } else if (row instanceof Product) {
                assertEquals(ProductDetailsScreen.class.getName(), next.getComponent().getClassName());
                assertEquals(((Product) row).getId(), next.getIntExtra("id", 0));
            } else {
                // News opens with the row's title, trimmed.
                assertOpens(NewsDetails.class, "title", ((News) row).getTitle().trim(), next);
            }
        }
    }

    // ---- media paths ----

    @Test
    public void openMediaRoutesEachKindOfPathToItsViewer() {
        signInAsha();
        // The add-case screen only serves as a FragmentActivity host for openMedia.
        FragmentActivity host = addCase();
        // Each case gives a path, the screen it must open and the extra that must carry the path.
        String[][] cases = {
                {"https://example.com/a/Report.PDF", PDFViewer.class.getName(), "url"},
                {"https://vimeo.com/100000102", PlayerActivity.class.getName(), "media_path"},
                {"https://example.com/v/clip.mp4", PlayerActivity.class.getName(), "media_path"},
                {"https://example.com/i/chart.jpg", ImageViewer.class.getName(), "url"},
                {"https://example.com/page", WebPageViewer.class.getName(), "url"},
        };
        for (String[] c : cases) {
            AppUtils.openMedia(host, c[0], "Title");
            Intent next = shadowOf(host).getNextStartedActivity();
            // The path is the failure message, so a mismatch names the case that failed.
            assertEquals(c[0], c[1], next.getComponent().getClassName());
            assertEquals(c[0], next.getStringExtra(c[2]));
        }
        // Both YouTube link forms show the sheet with the full link and start no activity.
        for (String youTube : new String[]{"https://www.youtube.com/watch?v=Ab3dEf6hIj1", "https://youtu.be/Zx9Yw8Vu7T1"}) {
            AppUtils.openMedia(host, youTube, "Title");
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("VideoDialogFragment");
            assertEquals(youTube, sheet.requireArguments().getString("url"));
            assertNull(shadowOf(host).getNextStartedActivity());
            sheet.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeCardsAndTagRowsReachTheirViewer() {
        signInAsha();
        HomeScreen home = home();
        await(() -> texts(home).contains("Expert Speaks"));
        // the Expert Speaks cards come in a random order: each shown card is checked
        RecyclerView cards = row(home, "Expert Speaks").findViewById(R.id.mContentView);
        // Waits until more than one card is bound before walking the shown children.
        await(() -> cards.getChildCount() > 1);
        boolean pdfCard = false;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // Each card's title is mapped back to its store path to know which viewer it must
            // reach.
            assertReaches(home, card, pathOf(text(card, R.id.tvTitle)));
        }
        // a PDF card's thumbnail loads into its thumbnail view and the PDF icon stays
        for (int i = 0; i < ((VideoAdapter) cards.getAdapter()).items.size(); i++) {
            View card = row(cards, i);
            // Only PDF cards are checked for their thumbnail and icon.
            if (!AppUtils.isPdf(pathOf(text(card, R.id.tvTitle)))) continue;
            pdfCard = true;
            idle(100);
            long loaded = System.currentTimeMillis() + 1500;
            // Waits 1.5 s of real time, not looper time, so the thumbnail load can finish before
            // the views are read.
            await(() -> System.currentTimeMillis() > loaded);
            assertEquals("", ContentTest.image(card, R.id.ivThumb));
            // A PDF card keeps the ic_pdf icon after its thumbnail loads.
            assertEquals("ic_pdf", ContentTest.image(card, R.id.ivIcon));
        }
        // Fails if no PDF card was found, so the thumbnail checks above were not skipped for every
        // card.
        assertTrue(pdfCard);
        clinicalTab(home);
        // Clinical items 1 to 4 each reach the viewer their path calls for.
        for (int id = 1; id <= 4; id++) assertReaches(home, row(home, item("clinical", id, "title")), item("clinical", id, "media_path"));
    }

    /** A product's items, and those of its groups, open what their path holds; the viewers show the item's name. */
    @Test
    public void productItemsAndTheirGroupsReachTheirViewer() {
        signIn(2, 3, "John Miller", "john.miller@example.com", "Germany");   // role 3 also sees the trainings
        String name = "Alpha DES International";
        // Product 201 is opened with its display name, which the row titles below are built from.
        ProductDetailsScreen product = Robolectric.buildActivity(ProductDetailsScreen.class,
                intent(ProductDetailsScreen.class).putExtra("id", 201).putExtra("name", name)).setup().get();
        await(() -> texts(product).contains(name + " product brochure"));
        Intent brochure = assertReaches(product, row(product, name + " product brochure"), file("p201-brochure.pdf"));
        // The PDF viewer receives the row's title as its name extra.
        assertEquals(name + " product brochure", brochure.getStringExtra("name"));
        Intent chart = assertReaches(product, row(product, name + " size chart"), file("p201-size-chart.jpg"));
        // The image viewer shows the item's name on screen.
        assertTrue(texts(open(ImageViewer.class, chart)).contains(name + " size chart"));

        // The clinical section's rows, and the group row that opens its own list, load only after
        // this click.
        product.findViewById(R.id.llClinical).performClick();
        await(() -> texts(product).contains(name + " ONE trial summary"));
        assertReaches(product, row(product, name + " ONE trial summary"), file("p201-trial-summary.pdf"));
        assertReaches(product, row(product, name + " registry outcomes"), file("p201-registry.png"));
        // A group row opens ProductGroupScreen, whose own rows must reach their viewers in turn.
        ProductGroupScreen studies = open(ProductGroupScreen.class, tap(row(product, name + " study collection")));
        assertTrue(texts(studies).contains(name + " study collection"));
        assertReaches(studies, row(studies, "12-month results"), file("p201-12m.pdf"));
        assertReaches(studies, row(studies, "Angiogram"), file("p201-angio.jpg"));

        // The technology section mixes YouTube, Vimeo and .mp4 items, each routed to its own
        // viewer.
        product.findViewById(R.id.llTechnology).performClick();
        await(() -> texts(product).contains(name + " bench test"));
        assertReaches(product, row(product, name + " deployment technique"), "https://www.youtube.com/watch?v=Ab3dEf6hIj1");
        assertReaches(product, row(product, name + " crimping walkthrough"), "https://vimeo.com/100000101");
        assertReaches(product, row(product, name + " bench test"), file("p201-bench-test.mp4"));
        // A video group row opens TechnologyVideoGroupScreen, whose rows are checked like the
        // product's own.
        TechnologyVideoGroupScreen videos = open(TechnologyVideoGroupScreen.class, tap(row(product, name + " video set")));
        assertReaches(videos, row(videos, "Sizing"), "https://vimeo.com/100000102");
        assertReaches(videos, row(videos, "Post-dilatation"), file("p201-postdil.mp4"));

        // The training section lists a YouTube module, an .mp4 session and a group row that opens
        // its own kit.
        product.findViewById(R.id.llTraining).performClick();
        await(() -> texts(product).contains(name + " hands-on session"));
        assertReaches(product, row(product, name + " training module"), "https://www.youtube.com/watch?v=Tr4In1ngVd1");
        assertReaches(product, row(product, name + " hands-on session"), file("p201-hands-on.mp4"));
        ProductGroupScreen kit = open(ProductGroupScreen.class, tap(row(product, name + " training kit")));
        assertReaches(kit, row(kit, "Trainer guide"), file("p201-trainer-guide.pdf"));
        assertReaches(kit, row(kit, "Demo video"), "https://vimeo.com/100000103");
    }
}
