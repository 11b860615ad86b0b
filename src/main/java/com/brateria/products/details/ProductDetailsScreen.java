/*
 * Shows one product's details, taking its title and id from the launching intent. It starts a
 * background load of that product through the view model and watches the model's categories with
 * ProductDetailsObserver. TabPagerAdapter builds a fragment per tab from the shared details field.
 * Both details and pagerAdapter are public and never assigned in this class, so they stay null
 * until set from outside. User types 2 and 4 get three tabs with the training tab hidden; all
 * others get four.
 */
package com.brateria.products.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.brateria.products.ProductScreen;

import app.base.BaseActivity;
import app.imageutil.AppUtils;
import app.imageutil.ImageLoader;
import app.model.Product;
import app.model.ProductDetailResult;
import app.products.ProductDetailsSuspend;
import app.products.ProductViewModel;
import app.product.details.ui.BackClickListener;
import app.product.details.ui.BrochuresFragment;
import app.product.details.ui.ClinicalStudiesFragment;
import app.product.details.ui.ProductDetailsObserver;
import app.product.details.ui.TechnicalVideosFragment;
import app.product.details.ui.TrainingsFragment;

import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProductDetailsScreen
  extends BaseActivity
{
  /**
   * Fallback product id used when the intent carries no "id" extra.
   */
  public static final int DEFAULT_ID = 0;
  /**
   * The ProductViewModel is built by ViewModelInitializer on the first getValue call, not at
   * construction, so the activity exists before the provider needs it.
   */
  public final Lazy viewModel = AppUtils.lazy(new ViewModelInitializer());
  /**
   * Stays null until set from outside this class; tabOnClick ignores taps while it is null.
   */
  public TabPagerAdapter pagerAdapter;
  /**
   * Read by createFragment each time a page is built; while null, every tab gets a null list.
   */
  public ProductDetailResult details;
  
  public ProductDetailsScreen() {
    super(com.brateria.international.R.layout.a_product_details);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ((TextView)findViewById(com.brateria.international.R.id.tvHeader)).setText(getIntent().getStringExtra("name"));
    ((ProductViewModel)viewModel.getValue()).categories.observe(this, new ProductDetailsObserver(this));
    ProductViewModel model = (ProductViewModel)viewModel.getValue();
    // A missing "id" extra falls back to DEFAULT_ID, so the load below runs for id 0.
    int id = getIntent().getIntExtra("id", DEFAULT_ID);
    // Loads the details of the product in the view model's scope
    AppUtils.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), null, new ProductDetailsSuspend(model, id, null), 2, null);
    ((ImageView)findViewById(com.brateria.international.R.id.ivLeft)).setOnClickListener(new BackClickListener(this));
    // Hides the training tab for the same two user types for which getItemCount returns 3, so page
    // 3 can't be reached from a tab tap.
    if ((getSession().getUserType() == 2) || (getSession().getUserType() == 4)) {
      ((LinearLayout)findViewById(com.brateria.international.R.id.llTraining)).setVisibility(View.GONE);
    }
  }
  
  /**
   * Maps pager positions to fragments in the same order as tabOnClick: 0 brochures, 1 clinical
   * studies, 2 technical videos, 3 trainings.
   */
  public final class TabPagerAdapter
    extends FragmentStateAdapter
  {
    public TabPagerAdapter() {
      super(getSupportFragmentManager(), getLifecycle());
    }
    
    public Fragment createFragment(int position)
    {
      Bundle bundle = new Bundle();
      String key;
      ArrayList list;
      Fragment fragment;
      // Reads details once, when the fragment is created; a fragment built while details is still
      // null keeps a null list.
      ProductDetailResult localProductDetailResult = details;
      // Any position other than 0 to 2 falls to the default. For example, position 2 gives
      // TechnicalVideosFragment with its list under "technical_videos", and position 3 gives
      // TrainingsFragment.
      switch (position)
      {
      case 0: 
        fragment = new BrochuresFragment();
        key = "brochures";
        list = localProductDetailResult == null ? null : localProductDetailResult.brochures;
        break;
      case 1: 
        fragment = new ClinicalStudiesFragment();
        key = "clinical_studies";
        list = localProductDetailResult == null ? null : localProductDetailResult.clinicalStudies;
        break;
      case 2: 
        fragment = new TechnicalVideosFragment();
        key = "technical_videos";
        list = localProductDetailResult == null ? null : localProductDetailResult.technicalVideos;
        break;
      default: 
        fragment = new TrainingsFragment();
        key = "trainings";
        list = localProductDetailResult == null ? null : localProductDetailResult.trainings;
      }
      // The key names the list in the fragment's arguments; a null list is stored under the key as
      // null.
      bundle.putParcelableArrayList(key, list);
      fragment.setArguments(bundle);
      return fragment;
    }
    
    public int getItemCount()
    {
      // For example, user type 2 or 4 gives 3 pages; user type 1 gives 4.
      return (getSession().getUserType() != 2) && (getSession().getUserType() != 4) ? 4 : 3;
    }
  }
  
  public void onBackPressed()
  {
    // Only screens opened with "cat_id" reopen ProductScreen for that category. The id falls back
    // to the session's category id, the title comes from "cat_name", and the call below then
    // finishes this screen as usual.
    if (getIntent().hasExtra("cat_id")) {
      startActivity(new Intent(this, ProductScreen.class).putExtra("is_notification", true).putExtra("id", getIntent().getIntExtra("cat_id", getSession().getCategoryId())).putExtra("name", getIntent().getStringExtra("cat_name")));
    }
    super.onBackPressed();
  }
  
  public final void tabOnClick(View view)
  {
    // Tab taps before the adapter exists do nothing.
    if (pagerAdapter == null) {
      return;
    }
    // Each tab id scrolls the pager, with animation, to the page index createFragment uses for
    // that tab; unknown ids are ignored.
    switch (view.getId())
    {
    default: 
      break;
    case com.brateria.international.R.id.llBrochures: 
      ((ViewPager2)findViewById(com.brateria.international.R.id.mViewPager)).setCurrentItem(0, true);
      break;
    case com.brateria.international.R.id.llClinical: 
      ((ViewPager2)findViewById(com.brateria.international.R.id.mViewPager)).setCurrentItem(1, true);
      break;
    case com.brateria.international.R.id.llTechnology: 
      ((ViewPager2)findViewById(com.brateria.international.R.id.mViewPager)).setCurrentItem(2, true);
      break;
    case com.brateria.international.R.id.llTraining: 
      ((ViewPager2)findViewById(com.brateria.international.R.id.mViewPager)).setCurrentItem(3, true);
    }
  }
  
  /**
   * Pulses the tapped view, then opens this screen with the product's id and name, which onCreate
   * reads back.
   */
  public static final void openDetails(View it, Product product)
  {
    ImageLoader.Companion.pulseView(it);
    it.getContext().startActivity(new Intent(it.getContext(), ProductDetailsScreen.class).putExtra("id", product.getId()).putExtra("name", product.getName()));
  }
  
  /**
   * Creates the ViewModel through ViewModelProvider scoped to this activity, so the provider hands
   * back the same ProductViewModel while the activity's ViewModel store lives.
   */
  private final class ViewModelInitializer
    extends Lambda
    implements Function0
  {
    public Object invoke()
    {
      return new ViewModelProvider(ProductDetailsScreen.this, new ProductViewModel.ProductViewModelFactory(ProductDetailsScreen.this)).get(ProductViewModel.class);
    }
    
    ViewModelInitializer()
    {
      // Arity 0, matching Function0's no-argument invoke.
      super(0);
    }
  }
}
