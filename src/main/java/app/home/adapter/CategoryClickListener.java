/*
 * Opens the screen that matches a category's type and passes the category id and name as the
 * extras "id" and "name".
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brateria.dorverix.DorveRixScreen;
import com.brateria.home.SubCategoryScreen;
import com.brateria.products.ProductScreen;
import com.brateria.testimonial.TestimonialScreen;

import app.imageutil.ImageLoader;
import app.model.Category;

public final class CategoryClickListener implements View.OnClickListener {
    public final Category category;

    public CategoryClickListener(Category category) {
        this.category = category;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Context context;
        Intent intent;
        ImageLoader.Companion companion = ImageLoader.Companion;
        // The pulse runs before the type check, so unknown types still get it.
        companion.pulseView(it);
        // Types map to screens: 1 to sub-categories, 2 to products, 4 to testimonials and 3 to
        // DorveRixScreen. Any other type returns here without navigating; for example, type 5 only
        // pulses.
        if (category.getType() == 1) {
            context = it.getContext();
            intent = new Intent(it.getContext(), SubCategoryScreen.class);
        } else if (category.getType() == 2) {
            context = it.getContext();
            intent = new Intent(it.getContext(), ProductScreen.class);
        } else if (category.getType() == 4) {
            context = it.getContext();
            intent = new Intent(it.getContext(), TestimonialScreen.class);
        } else if (category.getType() != 3) {
            return;
        } else {
            context = it.getContext();
            intent = new Intent(it.getContext(), DorveRixScreen.class);
        }
        // The activity is started from the tapped view's context.
        context.startActivity(intent.putExtra("id", category.getId()).putExtra("name", category.getName()));
    }
}
