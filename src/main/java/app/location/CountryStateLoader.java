package app.location;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brateria.signup.CountryStateScreen;

import app.imageutil.AppUtils;

import java.lang.reflect.Type;

/**
 * Suspend body that fills the shared country and state lists once, then reports completion through
 * loaded.
 */
@i.o.j.a.e_2(c = "com.brateria.otp.OTPViewModel$loadCountryState$1", f = "OTPViewModel.kt", l = {}, m = "invokeSuspend")
public final class CountryStateLoader extends i.o.j.a.i_2 implements i.q.b.p {
    public final OtpViewModel source;
    public final MutableLiveData<Boolean> loaded;

    // Fills the country and state lists from the bundled JSON assets.
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in before any asset is read, so a failed resume never parses
        // or posts.
        AppUtils.throwOnFailure(result);
        Type countryType = new CountryListType().b;
        Type stateType = new StateListType().b;
        CountryStateScreen instance = CountryStateScreen.instance;
        // addAll appends, so running this loader twice duplicates every country and state entry.
        CountryStateScreen.COUNTRIES.addAll(new Gson().fromJson(OtpViewModel.access$readAsset(source, "country.json"), countryType));
        CountryStateScreen.STATES.addAll(new Gson().fromJson(OtpViewModel.access$readAsset(source, "state.json"), stateType));
        // postValue works from a background thread, and it runs only after both lists parse; a
        // parse exception means true is never posted.
        loaded.postValue(true);
        return i.l_2.a;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Builds a fresh loader for these arguments and runs its body at once, returning unit.
        CountryStateLoader loader = new CountryStateLoader(source, loaded, (i.o.d) completion);
        i.l_2 unit = i.l_2.a;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final i.o.d<i.l_2> create(Object value, i.o.d<?> completion) {
        // Each call gets its own instance sharing the same source and loaded.
        return (i.o.d<i.l_2>) (i.o.d) new CountryStateLoader(source, loaded, (i.o.d) completion);
    }

    public CountryStateLoader(OtpViewModel source, MutableLiveData<Boolean> loaded, i.o.d<? super CountryStateLoader> continuation) {
        super(2, (i.o.d) continuation);
        this.source = source;
        this.loaded = loaded;
    }
}
