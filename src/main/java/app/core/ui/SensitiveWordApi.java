/*
 * Builds a Retrofit ContentApi with Gson conversion and RxJava2 calls that subscribe on the io
 * scheduler, then pages through the user's question records by keyword. These answers use their
 * own numeric-code table format rather than ServerResult. searchWords therefore checks the code
 * itself and repacks rows and total into a PagedList, delivered on the main thread.
 */
package app.core.ui;

import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;

import app.ai.model.AiResult;
import app.net.api.base.HttpApiBase;
import app.network.api.ContentApi;
import app.network.api.PagedList;
import app.network.api.ServerAddress;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The AI content service (ContentApi) on the chat server: the asked questions and their answers.
 */
public class SensitiveWordApi extends HttpApiBase<ContentApi> {
    /**
     * The client gets no interceptors, so neither the Authorization interceptor nor the
     * error-message rewriting applies to these calls.
     */
    @Override
    public void configureClient(OkHttpClient.Builder builder) {
    }

    @Override
    public ContentApi buildService() {
        // getService runs this on first use. ServerAddress.of replaces the scheme, host and port
        // when the kbdao.server property is set.
        return new Retrofit.Builder().client(httpClient).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .baseUrl(ServerAddress.of("http://203.0.113.10:9100/")).build().create(ContentApi.class);
    }

    public Single<PagedList<AiResult.HistoryChat>> searchWords(String keyword, int page, int size) {
        return getService().getUserIssueRecords(keyword, page, size).map(result -> {
            // RuoYi table answers: code 200, rows and total
            if (result.code != 200) {
                // The numeric code is turned into text for the exception; for example, 500 becomes
                // "500".
                throw new SAPIDataException(String.valueOf(result.code), result.msg);
            }
            PagedList<AiResult.HistoryChat> list = new PagedList<>();
            // startSeq stays 0 because this answer carries no resume position.
            list.setList(result.rows);
            list.setTotal(result.total);
            return list;
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
