/*
 * Exposes FragHome's cancelAutoScroll as a no-argument Kotlin function; invoke casts the held
 * receiver to FragHome, calls it and returns Unit.
 */
package app.home.callbacks;

import com.brateria.home.nav.FragHome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class HomeAutoScrollCallback extends FunctionReferenceImpl implements Function0 {
    public HomeAutoScrollCallback(Object obj) {
        super(0, obj, FragHome.class, "cancelAutoScroll", "cancelAutoScroll()V", 0);
    }


    @Override
    public Object invoke() {
        ((FragHome) this.receiver).cancelAutoScroll();
        return Unit.INSTANCE;
    }
}
