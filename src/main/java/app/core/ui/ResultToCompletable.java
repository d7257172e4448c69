/*
 * Maps an envelope to a Completable and ignores its data. A success code completes it; any other
 * code fails it with SAPIDataException carrying the code and message.
 */
package app.core.ui;

import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;

import app.network.api.ServerResult;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * For calls whose answer only tells success or failure.
 */
public class ResultToCompletable<T> implements Function<ServerResult<T>, CompletableSource> {
    @Override
    public CompletableSource apply(ServerResult<T> result) {
        // No scheduler is switched here, so the outcome arrives on whichever thread emitted the
        // result.
        return result.isSuccess() ? Completable.complete() : Completable.error(new SAPIDataException(result.getCode(), result.getMsg()));
    }
}
