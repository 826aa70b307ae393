/*
 * Stand-in for RxHttp 2.x's generated rxhttp.wrapper.param.RxHttpFormParam (library not served): a
 * form POST sent through RxHttp's OkHttpClient (its cookie jar included) on the io scheduler, the
 * JSON answer parsed with Gson, and the cache mode of RxHttpPlugins honoured.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Sends the collected fields as a form POST on the io scheduler and parses the JSON answer with
 * Gson.
 */
public class RxHttpFormParam {
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    /** A null value is left out of the form. */
    public RxHttpFormParam add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // Of RxHttp's cache modes, only REQUEST_NETWORK_FAILED_READ_CACHE has an effect in this
        // stub. Others, such as ONLY_CACHE, still go to the network.
        boolean cached = RxHttpPlugins.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        String cacheKey = RxHttpPlugins.cacheKey(url, params);
        RxHttp.log("--> POST " + url + " " + params);
        Response response;
        try {
            response = RxHttp.getOkHttpClient().newCall(request).execute();
        } catch (IOException e) {
            String answer = cached ? RxHttpPlugins.readCache(cacheKey) : null;
            RxHttp.log("<-- " + url + " failed: " + e + (answer != null ? ", from cache: " + answer : ""));
            if (answer == null) {
                throw e;
            }
            return answer;
        }
        try (Response r = response) {
            String answer = r.body().string();
            RxHttp.log("<-- " + r.code() + " " + url + " " + answer);
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code() + " from " + url);
            }
            if (cached) {
                RxHttpPlugins.writeCache(cacheKey, answer);
            }
            return answer;
        }
    }
}
