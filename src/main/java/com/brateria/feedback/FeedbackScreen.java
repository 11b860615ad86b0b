/*
 * Activity where the user writes and submits feedback text. The constructor passes the layout to
 * BaseActivity and wraps the FeedbackViewModel lookup in a Lazy. onCreate wires the header, back
 * and submit listeners, enables submit only while the input is not blank, and observes the view
 * model's feedback LiveData through FeedbackObserver.
 */
package com.brateria.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.brateria.international.R;

import app.base.BaseActivity;
import app.feedback.FeedbackBackListener;
import app.feedback.FeedbackClickListener;
import app.feedback.FeedbackObserver;
import app.feedback.FeedbackViewModel;
import app.imageutil.AppUtils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class FeedbackScreen extends BaseActivity {
    public final Lazy<FeedbackViewModel> viewModel;

    public FeedbackScreen() {
        super(R.layout.a_feedback);
        this.viewModel = AppUtils.lazyViewModel(new Function0<FeedbackViewModel>() {
            @Override
            public FeedbackViewModel invoke() {
                // A ViewModelProvider scoped to this activity returns the same FeedbackViewModel
                // instance across configuration changes until the activity finishes.
                ViewModel viewModelInsti = new ViewModelProvider(FeedbackScreen.this).get(FeedbackViewModel.class);
                return (FeedbackViewModel) viewModelInsti;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvHeader)).setText(R.string.submit_request);
        ((ImageView) findViewById(R.id.ivLeft)).setOnClickListener(new FeedbackBackListener(this));
        ((MaterialButton) findViewById(R.id.mSubmit)).setOnClickListener(new FeedbackClickListener(this));
        // The EditText is held as a TextView, which is enough to attach the TextWatcher.
        TextView textView = (EditText) findViewById(R.id.mEditFeedback);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            // Example: three spaces trim to an empty string, so the button is disabled; " a "
            // trims to "a", so it is enabled.
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Submit is only enabled while the feedback has non-blank text
                ((MaterialButton) FeedbackScreen.this.findViewById(R.id.mSubmit))
                        .setEnabled(!StringsKt.isBlank(StringsKt.trim(String.valueOf(sequence)).toString()));
            }
        });
        ((FeedbackViewModel) this.viewModel.getValue()).feedback.observe(this, new FeedbackObserver(this));
    }
}
