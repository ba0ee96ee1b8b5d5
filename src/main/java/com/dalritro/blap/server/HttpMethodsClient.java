/*
 * Holds one shared OkHttpClient and the Retrofit built on it. Callers create their interfaces from
 * the public retrofit field. They register a RefreshUrlCallBack so they can recreate those
 * interfaces after newRetrofiUrl swaps in a Retrofit for the new base URL. An interceptor adds the
 * session cookie per request, so a new session needs no rebuild. getDefaultRequestBody turns a
 * sorted parameter map into the signed form body, and the two transformers move calls to IO and
 * results to the main thread.
 */
package com.dalritro.blap.server;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.utils.YouRenSdkUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口的公共客户端：根地址是所选区域的云端地址，每个请求带会话Cookie，请求体是
 * 签名后的表单。切换区域后 newRetrofiUrl 重建 retrofit，并通知各接口重新创建 Api。
 */
public class HttpMethodsClient {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static HttpMethodsClient instance;
    /** 当前根地址的 Retrofit，区域切换后被替换 */
    public Retrofit retrofit;
    private final OkHttpClient okHttpClient;
    /**
     * Copy-on-write, so callbacks may be added while newRetrofiUrl iterates. Nothing here removes
     * them, and a callback added twice is notified twice.
     */
    private final List<RefreshUrlCallBack> refreshUrlCallBacks = new CopyOnWriteArrayList<>();

    /**
     * 根地址更新后的通知
     */
    public interface RefreshUrlCallBack {
        void newMainUrl();
    }

    private HttpMethodsClient() {
        // The interceptor reads getSessionId on every request, so a new session applies at once;
        // header() replaces any Cookie the caller set.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Cookie", DalriTroApplication.getSessionId()).build()))
                .build();
        retrofit = createRetrofit();
    }

    public static synchronized HttpMethodsClient getInstance() {
        if (instance == null) {
            instance = new HttpMethodsClient();
        }
        return instance;
    }

    /**
     * getBaseUrl is read only while building, so a region change takes effect only through
     * newRetrofiUrl; the same okHttpClient is reused each time.
     */
    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(YouRenSdkUtil.getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void addRefreshUrlCallBack(RefreshUrlCallBack callBack) {
        refreshUrlCallBacks.add(callBack);
    }

    /**
     * 按当前区域的地址重建 retrofit 并通知回调
     */
    public void newRetrofiUrl() {
        // The field is replaced before notifying, so callbacks that read retrofit see the new one.
        retrofit = createRetrofit();
        for (RefreshUrlCallBack callBack : refreshUrlCallBacks) {
            callBack.newMainUrl();
        }
    }

    /**
     * 签名后的表单请求体（与 YouRenSdkUtil.getRequestBody 相同的公共参数和签名），值为null的参数不发送
     */
    public RequestBody getDefaultRequestBody(TreeMap<String, ?> map) {
        FormBody.Builder builder = new FormBody.Builder();
        // Only the signed map from getSignedParams is sent, not the input map itself.
        for (Map.Entry<String, String> entry : YouRenSdkUtil.getSignedParams(map).entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 在IO线程请求，在主线程回调
     */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn runs the subscription and request on the IO pool; observeOn delivers results
        // and errors on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> FlowableTransformer<T, T> applyFlowableSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
