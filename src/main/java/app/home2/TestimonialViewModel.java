/*
 * Holds the activity and a live data of testimonial results for the testimonial screen. The nested
 * factory is how a ViewModelProvider builds it, since the model takes the activity in its
 * constructor.
 */
package app.home2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.model.TestimonialResult;

public final class TestimonialViewModel extends ViewModel {

    public final BaseActivity activity;

    public final  MutableLiveData<TestimonialResult> liveData;

    public TestimonialViewModel(BaseActivity mActivity) {
        super();
        this.activity = mActivity;

        liveData = new MutableLiveData<>();
    }

    public static final class TestimonialViewModelFactory implements ViewModelProvider.Factory {

        public final BaseActivity activity;

        public TestimonialViewModelFactory(BaseActivity mActivity)  {
            this.activity = mActivity;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass)  {
            // The requested class is not checked, so this factory returns a TestimonialViewModel
            // for any request.
            return (T) new TestimonialViewModel(activity);
        }
    }
}
