/*
 * Highlights the tab row that matches the selected ViewPager2 page on the details screen. Each
 * selection first clears all four tab rows to transparent and then tints one with a fixed colour,
 * so at most one row is highlighted at a time.
 */
package app.product.details.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.brateria.international.R;
import com.brateria.products.details.ProductDetailsScreen;

public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ProductDetailsScreen screen;

    public TabPageChangeListener(ProductDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        AppCompatActivity appCompatActivity = this.screen;
        ((LinearLayout) appCompatActivity.findViewById(R.id.llTraining)).setBackgroundColor(Color.TRANSPARENT);
        ((LinearLayout) appCompatActivity.findViewById(R.id.llBrochures)).setBackgroundColor(Color.TRANSPARENT);
        ((LinearLayout) appCompatActivity.findViewById(R.id.llClinical)).setBackgroundColor(Color.TRANSPARENT);
        ((LinearLayout) appCompatActivity.findViewById(R.id.llTechnology)).setBackgroundColor(Color.TRANSPARENT);
        View view = null;
        // Pages map as 0 brochures, 1 clinical, 2 technology and 3 training; selecting page 2, for
        // example, clears all rows and tints llTechnology. Any other index returns after the
        // clearing step, so no row stays tinted.
        if (position != 0) {
            if (position == 1) {
                view = appCompatActivity.findViewById(R.id.llClinical);
            } else if (position == 2) {
                view = appCompatActivity.findViewById(R.id.llTechnology);
            } else if (position == 3) {
                view = appCompatActivity.findViewById(R.id.llTraining);
            } else {
                return;
            }
        } else {
            view = appCompatActivity.findViewById(R.id.llBrochures);
        }
        ((LinearLayout) view).setBackgroundColor(Color.parseColor("#27000000"));
    }
}
