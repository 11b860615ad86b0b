/*
 * Sets each page's scale, shift and elevation from its distance in pixels to the pager's center.
 * The distance comes from the view's left edge minus the pager's scroll, not from the position
 * argument.
 */
package app.util.views;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Carousel effect for ViewPager2 transitions. This transformer scales and translates the x
 * coordinate of the page depending on how far it is from the center of the pager.
 */
public final class CarouselPageTransformer implements ViewPager2.PageTransformer {

    public final Context context;
    public final ViewPager2 viewPager;
    public final int offsetPx;

    public CarouselPageTransformer(Context context, ViewPager2 viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        // Converts 180 dp to pixels, rounded to the nearest whole pixel; at density 2 this gives
        // 360.
        this.offsetPx = (int) (180f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void transformPage(View view, float position)   {
        int viewStart = view.getLeft() - viewPager.getScrollX();
        int viewCenter = viewStart + view.getMeasuredWidth() / 2;
        int pagerCenter = viewPager.getMeasuredWidth() / 2;
        int viewPagerCenterToViewCenter = viewCenter - pagerCenter;
        double scaleOffset = 1.65;
        float scale = 0.3f;
        int viewPagerWidth = viewPager.getMeasuredWidth();
        // Example: with a pager 1000 px wide and a page centered 500 px right of center, the ratio
        // is 500 * 0.3 / 1000 = 0.15. That gives a scale of 0.85 and a shift of -360 * 0.15 * 1.65
        // ≈ -89 px, toward the center.
        float currentToCenterDistanceRatio =
            viewPagerCenterToViewCenter * scale / viewPagerWidth;

        float halfScale = 1 - Math.abs(currentToCenterDistanceRatio);

        // Scale and shift change only while the ratio is below 1, that is, for pages within about
        // 3.3 pager widths of center. Elevation is set regardless and drops as the page moves
        // away.
        if (halfScale > 0f) {
            view.setScaleX(halfScale);
            view.setScaleY(halfScale);
            view.setTranslationX((float) (-offsetPx * currentToCenterDistanceRatio * scaleOffset));
        }
        ViewCompat.setElevation(view, halfScale);
    }
}
