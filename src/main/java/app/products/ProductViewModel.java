package app.products;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.model.ProductDetailResult;
import app.model.ProductResult;

/**
 * Holds the creating activity, so it should not outlive that activity. Both LiveData fields start
 * with no value until something is posted.
 */
public final class ProductViewModel extends ViewModel {
    public final BaseActivity activity;
    public final MutableLiveData<ProductResult> products;
    public final MutableLiveData<ProductDetailResult> categories;

    public ProductViewModel(BaseActivity mActivity) {
        super();
        this.activity = mActivity;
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
