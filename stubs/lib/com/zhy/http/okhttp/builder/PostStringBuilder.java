// Stand-in for hongyang's okhttputils (com.zhy:okhttputils 2.6.2): PostStringBuilder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Posts the content as text/plain;charset=utf-8, the library's default media type. */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(url, headers, RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content));
    }
}
