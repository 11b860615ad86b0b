/*
 * A coroutine body that reads the country and state JSON assets through the view model, parses
 * each with Gson into a list, and appends the lists to static lists on the country/state screen.
 * It then posts true to the LiveData it was given. create and invoke each build a fresh instance
 * that carries the same view model and LiveData, and invoke runs that instance's body at once.
 */
package app.location;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brateria.signup.CountryStateScreen;

import app.imageutil.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.lang.reflect.Type;

@DebugMetadata(c = "com.brateria.otp.OTPViewModel$loadCountryState$1", f = "OTPViewModel.kt", l = {}, m = "invokeSuspend")
public final class CountryStateLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OtpViewModel source;
    public final MutableLiveData<Boolean> loaded;

    // Fills the country and state lists from the bundled JSON assets.
    @Override
    public final Object invokeSuspend(Object result) {
        AppUtils.throwOnFailure(result);
        Type countryType = new CountryListType().getType();
        Type stateType = new StateListType().getType();
        // Entries are appended to whatever the static lists already hold, so each run adds another
        // copy of every country and state.
        CountryStateScreen.countries.addAll(new Gson().fromJson(OtpViewModel.Companion.readAsset(source, "country.json"), countryType));
        CountryStateScreen.states.addAll(new Gson().fromJson(OtpViewModel.Companion.readAsset(source, "state.json"), stateType));
        // postValue rather than setValue, so the true reaches observers on the main thread even
        // when this body runs on a background thread.
        loaded.postValue(true);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        CountryStateLoader loader = new CountryStateLoader(source, loaded, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CountryStateLoader(source, loaded, (Continuation) completion);
    }

    // Arity 2 tells the coroutine runtime this lambda takes a scope and a continuation.
    public CountryStateLoader(OtpViewModel source, MutableLiveData<Boolean> loaded, Continuation<? super CountryStateLoader> continuation) {
        super(2, (Continuation) continuation);
        this.source = source;
        this.loaded = loaded;
    }
}
