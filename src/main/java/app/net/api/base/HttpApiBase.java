package app.net.api.base;

import okhttp3.OkHttpClient;

/**
 * Base of a Retrofit-backed API. The client is built in the constructor, so the interceptors that
 * configureClient makes exist as soon as the object does; the service is built on first use.
 */
public abstract class HttpApiBase<S> {
    public OkHttpClient httpClient;
    public S service;

    public HttpApiBase() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        configureClient(builder);
        httpClient = builder.build();
    }

    public abstract void configureClient(OkHttpClient.Builder builder);

    public abstract S buildService();

    public synchronized S getService() {
        if (service == null) {
            service = buildService();
        }
        return service;
    }
}
