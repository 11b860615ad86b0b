/*
 * View model for the profile screens. It holds the Application so the static asset reader can open
 * bundled files, and it comes with a factory that builds it from that Application. readAssetFile
 * is the reader used when loading the country and state lists.
 */
package app.profile;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.imageutil.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

public final class ProfileViewModel extends ViewModel {
    public final Application application;
    
    public ProfileViewModel(final Application application) {
        super();
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
    }
    
    // Reads a text asset; returns an empty string when it cannot be read.
    public static final String readAssetFile(final ProfileViewModel viewModel, final String fileName) {
        Objects.requireNonNull(viewModel);
        try {
            final InputStream stream = viewModel.application.getAssets().open(fileName);
            // Assets are decoded as UTF-8 through an 8192-character buffer.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
            final String text;
            try {
                text = AppUtils.readText(reader);
            } catch (Throwable cause) {
                AppUtils.closeFinally(reader, cause);
                throw cause;
            }
            AppUtils.closeFinally(reader, null);
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static final class ProfileViewModelFactory implements ViewModelProvider.Factory {
        public final Application application;
        
        public ProfileViewModelFactory(final Application application) {
            super();
            Intrinsics.checkNotNullParameter(application, "application");
            this.application = application;
        }
        
        @NotNull
        @Override
        public <T extends ViewModel> T create(@NotNull final Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // Returns a new ProfileViewModel whatever class is requested, so callers must ask for
            // ProfileViewModel.
            final ProfileViewModel profileViewModel = new ProfileViewModel(this.application);
            return (T) profileViewModel;
        }
    }
}
