/*
 * Times the rest of the OkHttp chain for one request and returns the response unchanged, logging
 * its status code, elapsed milliseconds and URL at verbose level.
 */
package at.vao.radlkarte.common;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the map's HTTP client: logs how long each tile request takes.
 */
public class TileLoadingInterceptor implements Interceptor {

    private static final String TAG = "TileLoadingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.nanoTime();
        Response response = chain.proceed(request);
        // Integer division truncates, so 2,999,999 ns is logged as 2 ms.
        long durationMs = (System.nanoTime() - startTime) / 1000000;
        Log.v(TAG, "[intercept] " + response.code() + " in " + durationMs + " ms: " + request.url());
        return response;
    }
}
