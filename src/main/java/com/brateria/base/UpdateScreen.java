/*
 * Shows a non-cancellable screen driven by the intent extras error_code, title and message. Codes
 * 107 and 111 start a Play Core in-app update: onCreate creates an AppUpdateManager, registers the
 * activity for install-state changes and asks for update info, with listeners that receive this
 * activity. onStateUpdate then swaps between the dialog panel (frameLayout) and the progress card
 * (cvForceRefresh), and finishes on any status it does not handle. Other codes show a static
 * dialog whose buttons depend on the code. updateManager is shared state; it is set only on the
 * update path and released in onDestroy.
 */
package com.brateria.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.brateria.international.R;

import app.base.BaseActivity;
import app.core.base.InstallUpdateClickListener;
import app.core.base.LaterClickListener;
import app.base.ResponseObserver;
import app.core.base.UpdateInfoFailureListener;
import app.core.base.UpdateInfoSuccessListener;
import app.core.base.UpgradeNowClickListener;

import app.imageutil.AppUtils;

public final class UpdateScreen extends BaseActivity implements InstallStateUpdatedListener {
    /**
     * Assigned 0 in the static block; it is the default for errorCode and matches the fallback
     * onCreate passes to getIntExtra.
     */
    public static final int NO_ERROR;
    /**
     * Fixed at 101 by the constructor; onActivityResult compares incoming results against it.
     */
    public final int requestCode;
    public AppUpdateManager updateManager;
    public String title = "";
    public String message = "";
    public int errorCode = NO_ERROR;

    static {
        NO_ERROR = 0;
    }

    public UpdateScreen() {
        // The layout resource is handed to BaseActivity rather than set here.
        super(R.layout.a_update_screen);
        requestCode = 101;
    }

    /**
     * Reuses the dialog panel to offer installation: the card is hidden, the later button is
     * hidden and upgradeNow is relabelled and wired to InstallUpdateClickListener.
     */
    public void showDownloaded() {
        ((FrameLayout) findViewById(R.id.frameLayout)).setVisibility(0);
        ((CardView) findViewById(R.id.cvForceRefresh)).setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.frameLayout)).setVisibility(View.VISIBLE);

        // This local TextView shadows the title field; this.title below still means the intent
        // extra.
        TextView title = this.findViewById(R.id.titleV);
        TextView msg = findViewById(R.id.msg);
        TextView upgradeNow = this.findViewById(R.id.upgradeNow);
        TextView later = this.findViewById(R.id.later);

        if (TextUtils.isEmpty(this.title)) {
            title.setText("Alert");
        }

        msg.setText("Application update has just been downloaded.");
        // INVISIBLE rather than GONE keeps the button's space in the layout while making it
        // untappable.
        later.setVisibility(View.INVISIBLE);
        upgradeNow.setText(R.string.install_update);
        View loadingView = this.findViewById(R.id.ivLoadingPic);
        ImageView ivLoadingPic = (ImageView) loadingView;
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);
        upgradeNow.setOnClickListener(new InstallUpdateClickListener(this));
    }

    public final void showDownloading() {
        ((FrameLayout) findViewById(R.id.frameLayout)).setVisibility(View.GONE);
        ((CardView) findViewById(R.id.cvForceRefresh)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvLoadinStaus)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvTitle)).setText("Application is downloading...");
        View loadingView = this.findViewById(R.id.ivLoadingPic);
        ImageView ivLoadingPic = (ImageView) loadingView;
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);
    }

    public final void showInstalling() {
        ((FrameLayout) findViewById(R.id.frameLayout)).setVisibility(View.GONE);
        ((CardView) findViewById(R.id.cvForceRefresh)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvLoadinStaus)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.application_update_is_installing);
        View loadingView = this.findViewById(R.id.ivLoadingPic);
        ImageView ivLoadingPic = (ImageView) loadingView;
        Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);
    }

    // Install status codes: 11 downloaded, 1 pending, 2 downloading, 3 installing
    @Override
    public void onStateUpdate(InstallState update) {
        // Each branch reads installStatus() again on the same state object rather than storing it.
        InstallState state = (InstallState) update;
        if (state.installStatus() == 11) {
            showDownloaded();
        } else if (state.installStatus() == 1) {
            (findViewById(R.id.frameLayout)).setVisibility(8);
            ((CardView) findViewById(R.id.cvForceRefresh)).setVisibility(0);
            ((TextView) findViewById(R.id.tvLoadinStaus)).setVisibility(8);
            ((TextView) findViewById(R.id.tvTitle)).setText(R.string.downloading_is_pending);
            View loadingView = this.findViewById(R.id.ivLoadingPic);
            ImageView ivLoadingPic = (ImageView) loadingView;
            Glide.with(ivLoadingPic).asGif().load(R.drawable.loader).apply(new RequestOptions().fitCenter()).into(ivLoadingPic);
        } else if (state.installStatus() == 2) {
            showDownloading();
        } else if (state.installStatus() == 3) {
            showInstalling();
        } else {
            // Reached by any status not listed above, for example Play Core's failed or canceled
            // values; the listener is released before finishing so no further updates reach a
            // finished activity.
            AppUpdateManager updateManager = this.updateManager;
            if (updateManager != null) {
                updateManager.unregisterListener(this);
            }

            this.finish();
        }
    }

    public void forceLogout(View view) {
        // Clicks are turned off first so repeated taps cannot start more logout calls while the
        // request runs.
        view.setClickable(false);
        ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(0);
        // The observer receives the tapped view as well as the activity.
        responseData.observe(this, new ResponseObserver(this, view));
        logoutApi();
    }

    public void showErrorDialog() {
        (findViewById(R.id.frameLayout)).setVisibility(0);
        // An empty title extra falls back to "Alert"; onCreate turns a missing extra into "", so
        // null never reaches here.
        if (TextUtils.isEmpty(this.title)) {
            ((TextView) findViewById(R.id.titleV)).setText("Alert");
        } else {
            ((TextView) findViewById(R.id.titleV)).setText(this.title);
        }

        ((TextView) findViewById(R.id.msg)).setText(this.message);
        // Code 101 turns upgradeNow into a force-logout button, 107 hides only the later button,
        // and 100 leaves no visible button and makes the message scrollable instead. onCreate
        // itself never calls this method for 107.
        if (this.errorCode == 101) {
            ((TextView) findViewById(R.id.later)).setVisibility(View.INVISIBLE);
            ((MaterialButton) findViewById(R.id.upgradeNow)).setText(R.string.force_logout);
        } else if (this.errorCode == 107) {
            ((TextView) findViewById(R.id.later)).setVisibility(View.INVISIBLE);
        } else if (this.errorCode == 100) {
            ((MaterialButton) findViewById(R.id.upgradeNow)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.later)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.msg)).setMovementMethod(new ScrollingMovementMethod());
        }

        ((MaterialButton) findViewById(R.id.upgradeNow)).setOnClickListener(new UpgradeNowClickListener(this));
        ((TextView) findViewById(R.id.later)).setOnClickListener(new LaterClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, touching outside the window does not close the
        // screen.
        this.setFinishOnTouchOutside(false);
        // A missing extra yields 0, which is not 107 or 111, so the static dialog is shown.
        this.errorCode = getIntent().getIntExtra("error_code", 0);
        String extra = this.getIntent().getStringExtra("title");
        if (extra == null) {
            extra = "";
        }

        this.title = extra;
        extra = this.getIntent().getStringExtra("message");
        if (extra == null) {
            extra = "";
        }

        this.message = extra;
        // Error codes 107 and 111 go through the in-app update flow
        if (this.errorCode != 107 && this.errorCode != 111) {
            // Codes other than 107 and 111 show a static dialog. updateManager stays null, so
            // onDestroy and onStateUpdate() skip unregistering.
            this.showErrorDialog();
        } else {
            // Created from the application context, so the manager does not hold this activity.
            this.updateManager = AppUpdateManagerFactory.create(getApplicationContext());
            AppUpdateManager updateManager = this.updateManager;
            if (updateManager != null) {
                // This registration is undone in onDestroy and in the fall-through branch of onStateUpdate(),
                // so the listener does not outlive the activity.
                updateManager.registerListener(this);
            }

            (findViewById(R.id.frameLayout)).setVisibility(8);
            ((CardView) findViewById(R.id.cvForceRefresh)).setVisibility(8);
            // Both panels were just hidden, so nothing shows until a listener or onStateUpdate
            // changes the views.
            Task<AppUpdateInfo> updateInfoTask = null;
            if (updateManager != null) {
                updateInfoTask = updateManager.getAppUpdateInfo();
            }

            if (updateInfoTask != null) {
                UpdateInfoFailureListener failureListener = new UpdateInfoFailureListener(this);
                // Listeners run on the main thread so they can update views directly.
                updateInfoTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
            }

            if (updateInfoTask != null) {
                UpdateInfoSuccessListener successListener = new UpdateInfoSuccessListener(this);
                updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
            }
        }

    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy() means the callback cannot reach views that are
        // being torn down.
        AppUpdateManager updateManager = this.updateManager;
        if (updateManager != null) {
            updateManager.unregisterListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A result for request 101 with any other code, such as 0 on
        // cancel, finishes the screen. Any other result with errorCode 111 switches to the
        // downloading card; for example request 101, result -1 and code 111 leads to
        // showDownloading().
        if (requestCode == this.requestCode && resultCode != -1) {
            this.finish();
        } else if (this.errorCode == 111) {
            this.showDownloading();
        }

    }
}
