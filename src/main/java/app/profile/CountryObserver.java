/*
 * Observer that, on each notification, matches the profile's country name against the shared
 * country list and hands the result to the edit-profile screen. The Boolean it receives is never
 * read, so any emission triggers the lookup.
 */
package app.profile;

import androidx.lifecycle.Observer;

import app.model.Country;

import com.brateria.profile.EditProfile;
import com.brateria.signup.CountryStateScreen;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class CountryObserver implements Observer<Boolean> {
    public final EditProfile profile;
    
    public CountryObserver(final EditProfile editProfile) {
        super();
        this.profile = editProfile;
    }
    
    @Override
    public final void onChanged(Boolean loaded) {
        EditProfile editProfile = this.profile;
        
        ProfileViewModel viewModel = editProfile.getViewModel();
        String country = editProfile.getProfile().getCountry();
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(country, "country");
        // Find the profile's country by name, ignoring case.
        Country match = null;
        for (Country candidate : CountryStateScreen.countries) {
            if (StringsKt.equals(candidate.getName(), country, true)) {
                match = candidate;
                break;
            }
        }
        // match is null when no country name equals the profile's, including while the list is
        // still empty; applyCountryState receives it as-is.
        editProfile.applyCountryState(match, false);
    }
}
