/*
 * Login page presenter that calls cancelRequest on its user-request controller each time its view
 * detaches, after the base detach.
 */
package auth.ui.page;

import auth.ui.base.BaseAuthPage;
import app.user.contract.UserRequestContract;
import app.user.contract.impl.UserRequestContractImpl;
import app.mvp.view.MvpView;

public class LoginAuthPage extends BaseAuthPage<MvpView>  {

    public UserRequestContract controller = new UserRequestContractImpl();

    @Override
    public void detachView() {
        super.detachView();
        controller.cancelRequest();
    }

}
