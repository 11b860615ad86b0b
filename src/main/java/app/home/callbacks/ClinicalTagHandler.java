/*
 * Wraps FragClinical's onItemSelected as a one-argument Kotlin function. Each invoke takes a Tag
 * and adds it to, or removes it from, the fragment view model's tag list according to its selected
 * flag. It then shows the swipe-refresh spinner and reloads the list through onRefresh.
 */
package app.home.callbacks;

import android.view.View;

import app.model.Tag;

import com.brateria.home.nav.FragClinical;
import com.brateria.international.R;
import com.brateria.utils.TransSwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ClinicalTagHandler extends FunctionReferenceImpl implements Function1 {
    public ClinicalTagHandler(Object obj) {
        // Arity 1 and the object passed in make this.receiver the FragClinical that invoke casts
        // and calls.
        super(1, obj, FragClinical.class, "onItemSelected", "onItemSelected(Lcom/brateria/models/Tag;)V", 0);
    }


    @Override
    public Object invoke(Object obj) {
        Tag tag = (Tag) obj;
        FragClinical receiver = (FragClinical) this.receiver;
        // A failing add or remove is only printed, so the spinner and refresh below still run.
        try {
            if (tag.isSelected) {
                receiver.getViewModel().getTags().add(tag);
            } else {
                receiver.getViewModel().getTags().remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = receiver.getView();
        ((TransSwipeRefreshLayout) (view == null ? null
                : view.findViewById(R.id.mSwipeRefresh))).setRefreshing(true);
        receiver.onRefresh();
        return Unit.INSTANCE;
    }
}
