// Stand-in for hongyang's okhttputils (com.zhy:okhttputils 2.6.2): GetBuilder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(url, headers, null);
    }
}
