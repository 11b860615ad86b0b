package app.products;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.imageutil.UserPrefs;
import app.model.ProductDetailResult;
import app.model.ProductResult;

/**
 * Keeps the creating activity's session, not the activity, so it may outlive that activity. Both
 * LiveData fields start with no value until something is posted.
 */
public final class ProductViewModel extends ViewModel {
    public final UserPrefs session;
    public final MutableLiveData<ProductResult> products;
    public final MutableLiveData<ProductDetailResult> categories;

    public ProductViewModel(BaseActivity mActivity) {
        super();
        this.session = mActivity.getSession();
        this.products = new MutableLiveData<>();
        this.categories = new MutableLiveData<>();
    }

    public static final class ProductViewModelFactory implements ViewModelProvider.Factory {
        public final BaseActivity activity;

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Returns a ProductViewModel for any requested class.
            return (T) new ProductViewModel(this.activity);
        }

        public ProductViewModelFactory(BaseActivity mActivity) {
            this.activity = mActivity;
        }
    }
}
