/*
 * ViewModel holding one observable feedback result, which outlives configuration changes such as
 * rotation.
 */
package app.feedback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.FeedbackResult;

public final class FeedbackViewModel extends ViewModel {
    public final MutableLiveData<FeedbackResult> feedback = new MutableLiveData<>();
}
