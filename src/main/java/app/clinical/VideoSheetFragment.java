package app.clinical;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brateria.international.R;

import app.imageutil.ImageLoader;
import app.imageutil.UserPrefs;
import app.model.VideoItem;

import kotlin.text.StringsKt;

/**
 * Shows one VideoItem in a bottom sheet: its title, its description and a thumbnail. The item
 * comes from the fragment arguments under "videoItem" and must be present, because its fields are
 * read without a null check. The theme follows the stored base category. A tap on the thumbnail is
 * handed to VideoItemClickListener.
 */
public final class VideoSheetFragment extends BottomSheetDialogFragment {

    public static final int DEFAULT_FLAG;

    public VideoSheetFragment() {
    }

    @Override
    public int getTheme() {
        Context context = requireContext();
        // Creates the shared UserPrefs on first use. It reads the same "StudioPrefLocal" store
        // that CompendiumViewModel uses, so every reader sees one set of values.
        if (UserPrefs.instance == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", 0);
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        UserPrefs instance = UserPrefs.instance;
        // Sheet theme follows the stored base category
        return instance.getBaseCategory() == 1 ? R.style.BottomSheetBlueTheme : R.style.BottomSheetTheme;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.bottomsheet_viewmore, viewGroup, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // Window features must be requested before content is added, which is why this runs
            // here on the new dialog and not later in onViewCreated.
            window.requestFeature(1);
        }
        return onCreateDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A colour of 0 is fully transparent, so only the inflated layout's own background
                // is visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        Parcelable parcelable = requireArguments().getParcelable("videoItem");
        VideoItem item = (VideoItem) parcelable;
        ((TextView) getView().findViewById(R.id.tvTitle)).setText(item.getTitle());
        ((TextView) getView().findViewById(R.id.tvDescription)).setText(item.getDescription());
        // The match ignores case: "notes.PDF" takes the PDF branch, while "clip.mp4" takes the
        // video branch.
        if (StringsKt.endsWith(item.getMediaPath(), ".pdf", true)) {
            ((ImageView) getView().findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_pdf);
            ((ImageView) getView().findViewById(R.id.ivIcon)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            // INVISIBLE rather than GONE keeps the space this view takes, so the layout stays the
            // same size for both media kinds.
            getView().findViewById(R.id.vv).setVisibility(View.INVISIBLE);
            ((ImageView) getView().findViewById(R.id.ivThumb)).setImageResource(item.bgRes);
        } else {
            getView().findViewById(R.id.vv).setVisibility(View.VISIBLE);
            ((ImageView) getView().findViewById(R.id.ivIcon)).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView) getView().findViewById(R.id.ivIcon)).setImageResource(R.drawable.bg_play_video);
            ImageLoader.Companion companion = ImageLoader.Companion;
            ImageView thumb = getView().findViewById(R.id.ivThumb);
            // For video, the thumbnail is loaded from the media path by ImageLoader, not set right
            // away. The play overlay is stretched over it with FIT_XY.
            companion.loadThumbnailLater(thumb, item.getMediaPath());
        }
        ((ImageView) getView().findViewById(R.id.ivThumb)).setOnClickListener(new VideoItemClickListener(this, item));
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
