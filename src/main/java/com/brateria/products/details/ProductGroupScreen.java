/*
 * Shows the file list passed in the intent's "product_groups" extra in a vertical RecyclerView
 * backed by FileAdapter. The header is set from the "name" extra, and the back icon is wired to
 * ProductGroupBackListener.
 */
package com.brateria.products.details;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.product.details.ui.ProductGroupBackListener;
import app.product.details.ui.adapters.FileAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class ProductGroupScreen
  extends BaseActivity
{
  public ProductGroupScreen()
  {
    super(com.brateria.international.R.layout.a_product_group);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ((ImageView)findViewById(com.brateria.international.R.id.ivLeft)).setOnClickListener(new ProductGroupBackListener(this));
    ((TextView)findViewById(com.brateria.international.R.id.tvHeader)).setText(getIntent().getStringExtra("name"));
    ArrayList list = getIntent().getParcelableArrayListExtra("product_groups");
    // Throws NullPointerException when the intent lacks "product_groups", so every caller must
    // pass that list.
    Objects.requireNonNull(list);
    ((RecyclerView)findViewById(com.brateria.international.R.id.mRecyclerView)).setLayoutManager(new LinearLayoutManager(this));
    ((RecyclerView)findViewById(com.brateria.international.R.id.mRecyclerView)).setAdapter(new FileAdapter(list));
  }
}
