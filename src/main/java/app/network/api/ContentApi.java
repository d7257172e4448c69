/*
 * Declares two Retrofit POST endpoints: one fetches sensitive words and one fetches a user's issue
 * records by uid. Both send paging as query parameters and return AiResult-wrapped Singles.
 */
package app.network.api;

import app.ai.model.AiResult;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContentApi {

    //获取敏感词
    @POST("system/sensitive/words/list")
    Single<AiResult<AiResult.SensitiveWord>> getSensitiveWords(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    @POST("system/user/issue/record/list")
    Single<AiResult<AiResult.HistoryChat>> getUserIssueRecords(@Query("uid") String uid, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

}
