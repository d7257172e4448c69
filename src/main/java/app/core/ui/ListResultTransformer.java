/*
 * Turns a Single of the server envelope into a Single of its list. It fails with
 * SAPIDataException, carrying the server's code and message, when the code is not success, and it
 * delivers the list on the main thread.
 */
package app.core.ui;

import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;

import app.network.api.ServerResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Like UserResultTransformer for list answers; a null list becomes an empty one.
 */
public class ListResultTransformer<T> implements SingleTransformer<ServerResult<List<T>>, List<T>> {
    @Override
    public SingleSource<List<T>> apply(Single<ServerResult<List<T>>> upstream) {
        // Only the result moves to the main thread, because observeOn comes after map and the
        // check runs on the upstream's thread.
        return upstream.map(new Function<ServerResult<List<T>>, List<T>>() {
            @Override
            public List<T> apply(ServerResult<List<T>> result) throws Exception {
                if (!result.isSuccess()) {
                    throw new SAPIDataException(result.getCode(), result.getMsg());
                }
                // A null list becomes an empty one, so subscribers can iterate without a null
                // check. For example, a parent area with no children yields size 0.
                return result.getData() == null ? new ArrayList<T>() : result.getData();
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
