// Stand-in for the mtop gateway SDK's call builder. asyncRequest() posts the request to
// <server>/mtop/<apiName>/<version>/ (the server is HttpConsts.getServer(), the app's one host
// setting) on a worker thread and hands the reply to the listener there.
package mtopsdk.mtop.intf;

import com.garrimex.base.http.consts.HttpConsts;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MtopBuilder {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final MtopRequest request;
    private final String ttid;
    private MethodEnum method = MethodEnum.GET;
    private final Map<String, String> headers = new HashMap<>();
    private MtopListener listener;

    MtopBuilder(MtopRequest request, String ttid) {
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                this.headers.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public ApiID asyncRequest() {
        return new ApiID(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = syncRequest();
                if (listener instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), null);
                }
            }
        }));
    }

    public MtopResponse syncRequest() {
        String url = HttpConsts.getServer() + "/mtop/" + request.apiName + "/" + request.version + "/";
        FormBody body = new FormBody.Builder().add("data", request.data).add("ttid", ttid == null ? "" : ttid).build();
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (method == MethodEnum.POST) {
            builder.post(body);
        } else {
            builder.url(url + "?data=" + android.net.Uri.encode(request.data));
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            return MtopResponse.parse(response.code(), response.body().string());
        } catch (Exception e) {
            return new MtopResponse(MtopResponse.NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
    }
}
