/*
 * Works as a picker that lists either countries or states, chosen by the "is_country" extra. The
 * full lists are static and shared with SignUp, which loads them only when either is empty. Each
 * instance copies the entries it shows into its own filtered lists, and the adapter sizes and
 * binds from those alone. The search field and close button get country or state listeners to
 * match the mode, and each row's tap goes to CountryPickClickListener.
 */
package com.brateria.signup;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.model.Country;
import app.model.State;
import app.signup.listeners.CountryPickClickListener;
import app.signup.listeners.CountryResetClickListener;
import app.signup.listeners.CountrySearchWatcher;
import app.signup.listeners.StateFilterClickListener;
import app.signup.listeners.StateSearchWatcher;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class CountryStateScreen
  extends BaseActivity
{
  /**
   * Static, so the loaded data outlives any one picker screen and is shared by every instance and
   * by SignUp.
   */
  public static final ArrayList<State> states = new ArrayList();
  public static final ArrayList<Country> countries = new ArrayList();
  /**
   * Start empty for each new screen and are filled in onCreate; the adapter never reads the static
   * lists directly.
   */
  public final ArrayList<State> filteredStates = new ArrayList();
  
  public final ArrayList<Country> filteredCountries = new ArrayList();
  
  public CountryStateScreen()
  {
    super(com.brateria.international.R.layout.a_country_state);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ((RecyclerView)findViewById(com.brateria.international.R.id.mRecyclerView)).setLayoutManager(new LinearLayoutManager(getActivity()));
    // A missing "is_country" extra means country mode.
    if (!getIntent().getBooleanExtra("is_country", true))
    {
      // Keep only the states of the country passed in the intent
      ArrayList<State> matching = new ArrayList();
      Iterator<State> iterator = states.iterator();
      for (;;)
      {
        if (!iterator.hasNext()) {
          break;
        }
        State state = iterator.next();
        // Keeps states whose country id equals the "id" extra, or 101 when the extra is absent.
        // For example, id 5 keeps only states with country id 5, and an id with no states leaves
        // the list empty.
        boolean sameCountry = state.getCountryId() == getIntent().getIntExtra("id", 101);
        if (sameCountry) {
          matching.add(state);
        }
      }
      // Copies the matches into the instance list the state adapter reads.
      filteredStates.addAll(matching);
      setHeader(com.brateria.international.R.string.select_state);
      ((RecyclerView)findViewById(com.brateria.international.R.id.mRecyclerView)).setAdapter(new CountryStateAdapter(false));
      ((EditText)findViewById(com.brateria.international.R.id.search)).addTextChangedListener(new StateSearchWatcher(this));
      ((ImageView)findViewById(com.brateria.international.R.id.closedbtn)).setOnClickListener(new StateFilterClickListener(this));
    }
    else
    {
      setHeader(com.brateria.international.R.string.select_country);
      ((RecyclerView)findViewById(com.brateria.international.R.id.mRecyclerView)).setAdapter(new CountryStateAdapter(true));
      // Country mode shows every loaded country until a search narrows the list.
      filteredCountries.addAll(countries);
      ((EditText)findViewById(com.brateria.international.R.id.search)).addTextChangedListener(new CountrySearchWatcher(this));
      ((ImageView)findViewById(com.brateria.international.R.id.closedbtn)).setOnClickListener(new CountryResetClickListener(this));
    }
  }
  
  /**
   * One adapter type serves both modes; isCountry picks which filtered list supplies the count and
   * the rows.
   */
  public final class CountryStateAdapter
    extends RecyclerView.Adapter<CountryStateAdapter.ItemViewHolder>
  {
    public final boolean isCountry;
    
    public CountryStateAdapter(boolean isCountry)
    {
      this.isCountry = isCountry;
    }
    
    public int getItemCount()
    {
      return isCountry ? filteredCountries.size() : filteredStates.size();
    }
    
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Inflates an item_country row without attaching it to the parent; the last argument is
      // passed to ViewUtils as given.
      View view = ViewUtils.inflateViewFromGroup(parent, com.brateria.international.R.layout.item_country, parent, false, "from(parent.context).inf…m_country, parent, false)");
      return new ItemViewHolder(view);
    }
    
    public void onBindViewHolder(ItemViewHolder holder, int position)
    {
      // Country rows show the code with a plus sign, so phone code 91 shows as "+91". State rows
      // set only the name.
      if (isCountry)
      {
        Country country = filteredCountries.get(position);
        ((TextView)holder.itemView.findViewById(com.brateria.international.R.id.tvCode)).setVisibility(View.VISIBLE);
        ((TextView)holder.itemView.findViewById(com.brateria.international.R.id.tvCode)).setText("+" + country.getPhoneCode());
        ((TextView)holder.itemView.findViewById(com.brateria.international.R.id.tvName)).setText(country.getName());
      }
      else
      {
        ((TextView)holder.itemView.findViewById(com.brateria.international.R.id.tvName)).setText(filteredStates.get(position).getName());
      }
      View itemView = holder.itemView;
      // The listener holds the position bound here, along with the activity and this adapter, so a
      // tap refers to the row's index in the current filtered list.
      itemView.setOnClickListener(new CountryPickClickListener(CountryStateScreen.this, this, position));
    }
    
    /**
     * Holds no cached views; onBindViewHolder looks up its text views on itemView at each bind.
     */
    public final class ItemViewHolder
      extends RecyclerView.ViewHolder
    {
      public ItemViewHolder(View view)
      {
        super(view);
      }
    }
  }
}
