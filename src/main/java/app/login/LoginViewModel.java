package app.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.imageutil.UserPrefs;
import com.brateria.login.LoginScreen;

/**
 * LoginViewModel that holds the login result
 * which is consumed via LiveData.
 */
public final class LoginViewModel extends ViewModel {
    public final UserPrefs session;
    public final MutableLiveData<LoginResult> resultLiveData;

    public LoginViewModel(LoginScreen mActivity) {
        session = mActivity.getSession();
        resultLiveData = new MutableLiveData<>();
    }

    /**
     * [LoginViewModelFactory] creates the [LoginViewModel]
     * for the given login screen.
     *
     * @param mActivity the login screen whose session the view model keeps
     */
    public static final class LoginViewModelFactory implements ViewModelProvider.Factory {
        public final LoginScreen activity;
        public LoginViewModelFactory(LoginScreen mActivity) {
            activity = mActivity;
        }
        @Override
        public <T extends ViewModel> T create(Class<T> type) {
            // Ignores the requested class and always builds a LoginViewModel. The cast is
            // unchecked, so callers must ask for LoginViewModel.class.
            return (T) (new LoginViewModel(this.activity));
        }
    }
}
