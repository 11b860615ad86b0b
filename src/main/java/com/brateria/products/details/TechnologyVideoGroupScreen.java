/*
 * Shows the video list passed in the intent's "product_groups" extra in a two-column grid backed
 * by TechnologyVideoAdapter. It reuses the product-group layout, so it has the same header, back
 * icon and RecyclerView ids. The header text comes from the "name" extra.
 */
package com.brateria.products.details;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.product.details.ui.TechnologyVideoGroupBackListener;
import app.product.details.ui.adapters.TechnologyVideoAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class TechnologyVideoGroupScreen
  extends BaseActivity
{
  public TechnologyVideoGroupScreen()
  {
    super(com.brateria.international.R.layout.a_product_group);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ((ImageView)findViewById(com.brateria.international.R.id.ivLeft)).setOnClickListener(new TechnologyVideoGroupBackListener(this));
    ((TextView)findViewById(com.brateria.international.R.id.tvHeader)).setText(getIntent().getStringExtra("name"));
    ArrayList list = getIntent().getParcelableArrayListExtra("product_groups");
    // Throws NullPointerException when the intent lacks "product_groups", so callers must always
    // pass that list.
    Objects.requireNonNull(list);
    ((RecyclerView)findViewById(com.brateria.international.R.id.mRecyclerView)).setLayoutManager(new GridLayoutManager(this, 2));
    ((RecyclerView)findViewById(com.brateria.international.R.id.mRecyclerView)).setAdapter(new TechnologyVideoAdapter(list));
  }
}
