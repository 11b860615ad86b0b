/*
 * Runs the registration form, with its OtpViewModel created lazily and scoped to this activity. On
 * create, it loads countries and states in the background only if CountryStateScreen's shared
 * lists are empty, and reports the result through a LiveData that SimCountryObserver watches. Each
 * input field gets its own text watcher, and the register button, role selector and name layout
 * get their own listeners. The country field's tag holds the selected country id, starting at 101.
 * selectCountryState passes it to CountryStateScreen, and onActivityResult brings the pick back to
 * update the fields.
 */
package com.brateria.signup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseActivity;
import app.imageutil.AppUtils;
import app.imageutil.ImageLoader;
import app.location.CountryStateLoader;
import app.location.OtpViewModel;
import app.model.Country;
import app.model.State;
import app.signup.CityTextWatcher;
import app.signup.CountryTextWatcher;
import app.signup.EmailTextWatcher;
import app.signup.NameTextWatcher;
import app.signup.listeners.NameLayoutSizeListener;
import app.signup.PasswordTextWatcher;
import app.signup.listeners.RegisterClickListener;
import app.signup.listeners.RoleMenuClickListener;
import app.signup.listeners.SimCountryObserver;
import app.signup.StateTextWatcher;
import app.signup.Address1TextWatcher;
import app.signup.ZipcodeTextWatcher;

import kotlinx.coroutines.Dispatchers;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SignUp
  extends BaseActivity
{
  /**
   * Built by ViewModelInitializer on first access through getViewModel.
   */
  private final Lazy viewModel = AppUtils.lazy(new ViewModelInitializer());
  
  public SignUp()
  {
    super(com.brateria.international.R.layout.a_user_registration);
  }
  
  public final OtpViewModel getViewModel()
  {
    return (OtpViewModel)viewModel.getValue();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    OtpViewModel vModel = getViewModel();
    // A new LiveData for each onCreate. When the lists are already loaded, the loader is not
    // launched and nothing in this method sets a value on it.
    MutableLiveData loaded = new MutableLiveData();
    // Countries and states are loaded only once and kept in CountryStateScreen
    if ((CountryStateScreen.countries.isEmpty()) || (CountryStateScreen.states.isEmpty())) {
      AppUtils.launch(ViewModelKt.getViewModelScope(vModel), Dispatchers.getIO(), null, new CountryStateLoader(vModel, loaded, null), 2, null);
    }
    // Registered after the launch; LiveData delivers its latest value once the observer becomes
    // active, so a result posted before this point still arrives.
    loaded.observe(this, new SimCountryObserver(this));
    setHeader(com.brateria.international.R.string.signup);
    ((TextInputEditText)findViewById(com.brateria.international.R.id.country)).setTag(Integer.valueOf(101));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.name)).addTextChangedListener(new NameTextWatcher(this));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.email)).addTextChangedListener(new EmailTextWatcher(this));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.password)).addTextChangedListener(new PasswordTextWatcher(this));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.address1)).addTextChangedListener(new Address1TextWatcher(this));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.city)).addTextChangedListener(new CityTextWatcher(this));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.country)).addTextChangedListener(new CountryTextWatcher(this));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.state)).addTextChangedListener(new StateTextWatcher(this));
    ((TextInputEditText)findViewById(com.brateria.international.R.id.zipcode)).addTextChangedListener(new ZipcodeTextWatcher(this));
    ((MaterialButton)findViewById(com.brateria.international.R.id.mRegister)).setOnClickListener(new RegisterClickListener(this));
    ((TextInputLayout)findViewById(com.brateria.international.R.id.nameLay)).getViewTreeObserver().addOnGlobalLayoutListener(new NameLayoutSizeListener(this));
    ((TextView)findViewById(com.brateria.international.R.id.tvSelectRole)).setOnClickListener(new RoleMenuClickListener(this));
  }
  
  public final void selectCountryState(View view)
  {
    ImageLoader.INSTANCE.animateClick(view);
    boolean isCountry = true;
    int requestCode;
    // The vs view opens the state picker with request 2; any other view opens the country picker
    // with request 1.
    if (view.getId() == com.brateria.international.R.id.vs)
    {
      requestCode = 2;
      isCountry = false;
    }
    else
    {
      requestCode = 1;
    }
    // Parses the country id from the tag's text, so the tag must always hold a number. The id is
    // sent in country mode too, where CountryStateScreen does not read it.
    startActivityForResult(new Intent(getActivity(), CountryStateScreen.class).putExtra("id", Integer.parseInt(((TextInputEditText)findViewById(com.brateria.international.R.id.country)).getTag().toString())).putExtra("is_country", isCountry), requestCode);
  }
  
  public void onActivityResult(int request, int result, Intent data)
  {
    super.onActivityResult(request, result, data);
    // Cancelled picks and null data change nothing.
    if ((data == null) || (result != Activity.RESULT_OK)) {
      return;
    }
    // Request codes match selectCountryState: 1 is a country pick, 2 is a state pick.
    switch (request)
    {
    default: 
      break;
    case 2: 
      // A missing state parcel clears the state field, since setText gets null.
      State state = (State)data.getParcelableExtra("result");
      ((TextInputEditText)findViewById(com.brateria.international.R.id.state)).setText(state == null ? null : state.getName());
      break;
    case 1: 
      applyCountry((Country)data.getParcelableExtra("result"));
    }
  }
  
  private final class ViewModelInitializer
    extends Lambda
    implements Function0
  {
    public Object invoke()
    {
      Application application = getApplication();
      // The factory receives the Application, and the provider scopes the model to this activity.
      OtpViewModel model = new ViewModelProvider(SignUp.this, new OtpViewModel.OtpViewModelFactory(application)).get(OtpViewModel.class);
      return model;
    }
    
    ViewModelInitializer()
    {
      super(0);
    }
  }
  
  /**
   * A null country leaves the form unchanged. Otherwise it stores the new name and id, so the next
   * state pick filters by that id, and clears the state field, which may hold a state of the
   * previous country.
   */
  public final void applyCountry(Country country)
  {
    if (country == null) {
      return;
    }
    ((TextInputEditText)findViewById(com.brateria.international.R.id.country)).setText(country.getName());
    ((TextInputEditText)findViewById(com.brateria.international.R.id.country)).setTag(country.getId());
    ((TextInputEditText)findViewById(com.brateria.international.R.id.state)).setText("");
  }
}
