// Stand-in for the stark base SDK (not served): the activity base with a view model.
package stark.common.basic.base;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

/** Like BaseNoModelActivity, with mViewModel made by initViewModel() before initView(). */
public abstract class BaseActivity<VM extends ViewModel, DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {
    protected VM mViewModel;

    @Override
    void beforeInitView() {
        mViewModel = initViewModel();
    }

    protected abstract VM initViewModel();

    protected void showError(Object error) {
    }
}
