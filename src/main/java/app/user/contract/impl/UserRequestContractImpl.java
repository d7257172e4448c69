/*
 * Keeps one Retrofit call for a User response so that cancelRequest can cancel it while it is
 * assigned and still active.
 */
package app.user.contract.impl;

import com.galbevio.kbdao.base.net.bean.BaseResponseModel;
import com.galbevio.kbdao.data.model.User;

import app.user.contract.UserRequestContract;
import retrofit2.Call;

public class UserRequestContractImpl implements UserRequestContract{

    public Call<BaseResponseModel<User>> request ;




    @Override
    public void cancelRequest() {
        if(request != null && !request.isCanceled()) request.cancel();
    }
}
