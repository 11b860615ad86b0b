/*
 * Returns the tapped country or state from the picker screen. The row is dimmed to half opacity
 * and made unclickable, and the keyboard is hidden. The entry is set as the OK result, and then
 * the screen closes.
 */
package app.signup.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import app.imageutil.ImageLoader;
import com.brateria.signup.CountryStateScreen;

public final class CountryPickClickListener implements View.OnClickListener {

    public final CountryStateScreen screen;
    public final CountryStateScreen.CountryStateAdapter adapter;
    public final int position;

    public CountryPickClickListener(CountryStateScreen screen, CountryStateScreen.CountryStateAdapter adapter, int position) {
        this.screen = screen;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        view.setAlpha(0.5f);
        ImageLoader.Companion.hideKeyboard(screen.getActivity());
        Intent intent = new Intent();
        // The adapter's isCountry flag chooses the list, and position indexes the filtered list,
        // so it must match the list the adapter currently shows.
        Parcelable picked = (Parcelable) (adapter.isCountry ? screen.filteredCountries.get(position) : screen.filteredStates.get(position));
        // The picked item is returned under the "result" extra.
        screen.setResult(Activity.RESULT_OK, intent.putExtra("result", picked));
        screen.onBackPressed();
    }
}
