/*
 * Coroutine body that fills the shared country and state lists. It reads the country.json and
 * state.json assets through ProfileViewModel.readAssetFile and parses each as a JSON array with
 * Gson, using the matching type token. The results are appended to the static lists on
 * CountryStateScreen. It then posts true to the result LiveData so observers such as
 * CountryObserver can run. create and invoke each build a fresh job carrying the same view model
 * and LiveData.
 */
package app.profile;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.brateria.signup.CountryStateScreen;

import app.imageutil.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.lang.reflect.Type;

@DebugMetadata(c = "com.brateria.profile.ProfileViewModel$loadCountryState$1", f = "ProfileViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadCountryStateJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ProfileViewModel viewModel;
    public final MutableLiveData<Boolean> result;
    
    public LoadCountryStateJob(final ProfileViewModel viewModel,
                               final MutableLiveData<Boolean> result,
                               final Continuation<? super LoadCountryStateJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.result = result;
    }
    
    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        final LoadCountryStateJob job = new LoadCountryStateJob(this.viewModel, this.result, (Continuation<? super LoadCountryStateJob>) completion);
        return (Continuation<Unit>) (Continuation) job;
    }
    
    @Override
    public final Object invoke(final CoroutineScope scope, final Continuation<? super Unit> completion) {
        // invoke runs the body directly on a new job and returns Unit, with no suspension in
        // between.
        final LoadCountryStateJob job = new LoadCountryStateJob(this.viewModel, this.result, (Continuation) completion);
        job.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        AppUtils.throwIfFailed(result);
        final Type countryTypeToken = new CountryTypeToken().getType();
        final Type stateTypeToken = new StateTypeToken().getType();
        // addAll appends, so running the job twice leaves each country and state in the lists
        // twice.
        CountryStateScreen.countries
                .addAll(new Gson()
                        .fromJson(ProfileViewModel.readAssetFile(this.viewModel, "country.json"), countryTypeToken));
        CountryStateScreen.states
                .addAll(new Gson()
                        .fromJson(ProfileViewModel.readAssetFile(this.viewModel, "state.json"), stateTypeToken));
        
        // postValue may be called from any thread, unlike setValue; observers receive the value
        // later on the main thread.
        this.result.postValue(true);
        return Unit.INSTANCE;
    }
}
