/*
 * Turns a Single of the envelope into a Single of its data. It checks the success code first and
 * then that the data is not null, and it moves the result to the main thread.
 */
package app.core.ui;

import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;

import app.network.api.ServerResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * Unwraps the envelope: emits data on success, fails with the server's code and message otherwise;
 * the result arrives on the main thread.
 */
public class UserResultTransformer<T> implements SingleTransformer<ServerResult<T>, T> {
    @Override
    public SingleSource<T> apply(Single<ServerResult<T>> upstream) {
        return upstream.map(new Function<ServerResult<T>, T>() {
            @Override
            public T apply(ServerResult<T> result) throws Exception {
                if (!result.isSuccess()) {
                    // Checking the code first means a failed answer reports the server's own code
                    // even when its data is also null.
                    throw new SAPIDataException(result.getCode(), result.getMsg());
                }
                if (result.getData() == null) {
                    // A successful envelope with null data still fails, so subscribers never
                    // receive null. ListResultTransformer differs here: it substitutes an empty
                    // list.
                    throw new UnDealException(UnDealException.RESULT_DATA_NULL_EXCEPTION, "返回数据为空", null);
                }
                return result.getData();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
