/*
 * Declares the repository contract that bundles the map, favorite, filter, route, offline, option,
 * explanation, notification and route-image source interfaces, along with the result plumbing
 * shared by asynchronous requests. For a Retrofit request, RadlkarteCallback turns the HTTP
 * outcome into a RadlkarteResult with ResultBuilder and passes it to the caller's OnResult. A
 * result reports success only when it has no error code and a status of 200.
 */
package at.vao.radlkarte.data;

import android.text.TextUtils;

import java.io.IOException;

import at.vao.radlkarte.data.source.ExplainationSource;
import at.vao.radlkarte.data.source.FavoriteDataSource;
import at.vao.radlkarte.data.source.FilterDataSource;
import at.vao.radlkarte.data.source.MapDataSource;
import at.vao.radlkarte.data.source.NotificationDataSource;
import at.vao.radlkarte.data.source.OfflineDataSource;
import at.vao.radlkarte.data.source.RouteDataSource;
import at.vao.radlkarte.data.source.RouteFreestyleDataSource;
import at.vao.radlkarte.data.source.RouteImageDataSource;
import at.vao.radlkarte.data.source.RouteOptionDataSource;
import at.vao.radlkarte.data.source.TypeSelectionDataSource;
import at.vao.radlkarte.data.source.remote.rest.RadlkarteApiResponse;
import at.vao.radlkarte.data.source.remote.rest.RadlkarteResponse;

import com.mogree.support.webservices.v2.domain.Item;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * Defines an interface for Repository to access data.
 *
 */

public interface RadlkarteRepository extends  MapDataSource, FavoriteDataSource, TypeSelectionDataSource,
        FilterDataSource, RouteDataSource, RouteFreestyleDataSource, OfflineDataSource,
        RouteOptionDataSource, ExplainationSource, NotificationDataSource, RouteImageDataSource {

    /**
     * ERROR_NO_ERROR equals HTTP 200, the same default that ResultBuilder uses. The negative
     * values lie outside the HTTP status range, so they cannot be mistaken for a server status.
     * The -1 that onFailure passes equals ERROR_NO_RESPONSE. Fields of an annotation type are
     * implicitly public static final constants.
     */
    @interface LocalErrorCode {
        //HTTP
        int ERROR_NO_ERROR = 200;
        //Retrofit
        int ERROR_NO_RESPONSE = -1;
        int ERROR_NO_CONNECTION = -2;
        //Cache
        int ERROR_NO_CACHE = -3;
        //Typed id
        int ERROR_INVALID_PARAMETER_INPUT = -4;
    }

    /**
     * Receives the outcome of an asynchronous request. RadlkarteCallback calls it exactly once per
     * Retrofit callback, for success and for errors alike.
     */
    interface OnResult<T> {
        void onResult(RadlkarteResult<T> radlkarteResult);
    }

    /**
     * Adapts a Retrofit callback for RadlkarteApiResponse to OnResult. On success the response
     * body itself is cast to Interface and handed over as the result. Because generics are erased,
     * a wrong type argument shows up only where the caller uses the result.
     */
    class RadlkarteCallback<Interface extends Item> implements Callback<RadlkarteApiResponse> {
        private final OnResult<Interface> onResult;
        public RadlkarteCallback(OnResult<Interface> onResult){
            this.onResult = onResult;
        }
        @Override
        public void onResponse(Call<RadlkarteApiResponse> call, Response<RadlkarteApiResponse> response) {

            // There are three outcomes. A 2xx status with a body whose success() is true yields
            // the body. A 2xx body that reports failure yields its own error code and message. A
            // non-2xx status or a missing body yields the status code and the error body text.
            if (response.isSuccessful() && response.body() != null && response.body().success()) {
                RadlkarteResponse response1 = response.body();
                // There is no withError call here, so the builder defaults (status 200, null error
                // code) stay in place and the result reports success.
                onResult.onResult(new ResultBuilder<Interface>().with((Interface) response1).radlkarteResult());
            } else if (response.isSuccessful() && response.body() != null && !response.body().success()) {

                // The status is 2xx here, so the server's error code decides success(). For
                // example, status 200 with error code "E" gives false because the code is
                // non-empty.
                onResult.onResult(new ResultBuilder<Interface>().withError(response.code(),
                        response.body().errorCode(), response.body().errorMessage()).radlkarteResult());
            } else {
                // errorCode stays null on this path, so the status code alone decides success().
                // For example, a 500 status gives false.
                onResult.onResult(new ResultBuilder<Interface>().withError(response.code(),
                        errorText(response)).radlkarteResult());
            }
        }

        /**
         * Produces text for the error message. It falls back to a fixed text when there is no
         * error body and to the exception message when reading fails, so an IOException does not
         * escape.
         */
        private static String errorText(Response<?> response) {
            if (response.errorBody() == null) {
                return "No error Body";
            }
            try {
                // OkHttp's string() consumes the body stream, so the error body can be read this
                // way only once.
                return response.errorBody().string();
            } catch (IOException e) {
                return e.getMessage();
            }
        }

        @Override
        public void onFailure(Call<RadlkarteApiResponse> call, Throwable t) {
            // No HTTP response exists here, so -1 fills the status slot and the throwable's
            // message becomes the error message. success() is then false because -1 is not 200.
            onResult.onResult(new ResultBuilder<Interface>().withError(-1, t.getMessage()).radlkarteResult());
        }
    }

    /**
     * Collects a result's item and error fields. Its defaults (status 200, null error code)
     * describe a success, so with(item) alone produces a successful result, and only withError
     * changes that.
     */
    class ResultBuilder<T> {
        private String errorCode = null;
        private int httpErrorCode = 200;
        /**
         * Kept as the message when withError is never called.
         */
        private String errorMessage = "No error message.";
        private T item;

        /**
         * The anonymous result reads the builder's fields on every call instead of copying them.
         * Later with or withError calls on the same builder therefore change results already
         * handed out.
         */
        public RadlkarteResult<T> radlkarteResult() {
            return new RadlkarteResult<T>() {
                @Override
                public T result() {
                    return item;
                }

                @Override
                public int httpResponseCode() {
                    return httpErrorCode;
                }

                @Override
                public String errorCode() {
                    return errorCode;
                }

                @Override
                public String errorMessage() {
                    return errorMessage;
                }

                @Override
                public boolean success() {
                    // TextUtils.isEmpty treats null and "" as empty. The defaults give true.
                    // withError(404, msg) gives false because 404 is not 200. withError(200, "X",
                    // msg) gives false because the error code is set.
                    return TextUtils.isEmpty(errorCode) && httpErrorCode == 200;
                }
            };
        }

        public ResultBuilder<T> with(T item) {
            this.item = item;
            return this;
        }

        public ResultBuilder<T> withError(int httpErrorCode, String errorCode, String errorMessage) {
            this.httpErrorCode = httpErrorCode;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Leaves errorCode unchanged, which is null unless set earlier, so success() then depends
         * on the status code alone.
         */
        public ResultBuilder<T> withError(int httpErrorCode, String errorMessage) {
            this.httpErrorCode = httpErrorCode;
            this.errorMessage = errorMessage;
            return this;
        }
    }


    /**
     * Read-only view of a finished request: the payload, the HTTP or local status code, the server
     * error code and message, and the success flag.
     */
    interface RadlkarteResult<T> {
        T result();

        int httpResponseCode();

        String errorCode();

        String errorMessage();

        boolean success();
    }
}
