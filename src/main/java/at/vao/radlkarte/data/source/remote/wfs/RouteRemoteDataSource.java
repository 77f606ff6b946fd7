/*
 * Fetches routes, route details and points of interest from a WFS endpoint through Retrofit and
 * passes each outcome as a result object to a caller-supplied OnResult callback. The OkHttp client
 * and Gson instance are built in field initialisers, which run before the constructor body, so
 * both exist when the constructor creates the single RouteApi from them. Every request passes
 * through an interceptor that appends the fixed WFS GetFeature query parameters. As a result, the
 * RouteApi methods supply only the type name, sort, paging, filter and property list. Each public
 * method enqueues its call asynchronously and reports either the parsed body, the HTTP code and
 * message, or -1 with the exception message.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.common.FilterHelper;
import at.vao.radlkarte.data.RadlkarteRepository.OnResult;
import at.vao.radlkarte.data.RadlkarteRepository.ResultBuilder;
import at.vao.radlkarte.data.source.RouteDataSource;
import at.vao.radlkarte.data.source.remote.rest.PoiListEntity;
import at.vao.radlkarte.domain.interfaces.PoiList;
import at.vao.radlkarte.domain.interfaces.RouteCompleteList;
import at.vao.radlkarte.domain.interfaces.RouteGraphData;
import at.vao.radlkarte.domain.interfaces.RouteList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RouteRemoteDataSource implements RouteDataSource {

    /**
     * Used for both the connect and the read timeout; a call that exceeds either ends in
     * onFailure, so the caller receives error code -1.
     */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Assigned once in the constructor; every public method calls through it.
     */
    private RouteApi routeApi;
    /**
     * Created before the constructor body runs, which setupRouteEndpoint relies on when it hands
     * this client and routeGson to Retrofit.
     */
    private final OkHttpClient routeOkHttpClient = configureRouteOkHttpClient();
    private final Gson routeGson = configureRouteGson();

    public RouteRemoteDataSource(String webserviceUrlRoute) {
        setupRouteEndpoint(webserviceUrlRoute);
    }

    /**
     * Application interceptors run in the order they are added, so the BASIC logger sees the
     * request before the WFS parameters are appended. The logged request line therefore shows the
     * URL without them, while the server receives the full URL.
     */
    private OkHttpClient configureRouteOkHttpClient() {
        final OkHttpClient.Builder httpClient;
        httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        httpClient.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

        //Logging Interceptor
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(httpLoggingInterceptor);

        //Default Query Parameter Interceptor
        httpClient.addInterceptor(chain -> {
            Request original = chain.request();

            HttpUrl originalHttpUrl = original.url();
            HttpUrl url = originalHttpUrl.newBuilder()
                    .addQueryParameter("service", "WFS")
                    .addQueryParameter("version", "2.0.0")
                    .addQueryParameter("request", "GetFeature")
                    .addQueryParameter("outputFormat", "application/json")
                    .build();

            Request.Builder requestBuilder = original.newBuilder().url(url);

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        return httpClient.build();
    }

    /**
     * registerTypeAdapter accepts only Gson adapter types such as JsonDeserializer and throws
     * otherwise, so both entity classes must implement one to be registered as their own adapters.
     * Replacing Gson's default exclusion of transient and static fields with this set also skips
     * final fields, so any entity field filled from JSON must not be final.
     */
    private Gson configureRouteGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(RouteGraphDataEntity.class, new RouteGraphDataEntity());
        gsonBuilder.registerTypeAdapter(RouteGeometryEntity.class, new RouteGeometryEntity());
        // exclude final, transient and static fields from parsing
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        return gsonBuilder.create();
    }

    /**
     * Retrofit's build() throws if the base URL is not a valid HTTP URL or if its path does not
     * end in '/', so a bad webserviceUrlRoute makes the constructor fail.
     */
    private void setupRouteEndpoint(String webserviceUrlRoute) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(webserviceUrlRoute)
                .addConverterFactory(GsonConverterFactory.create(routeGson))
                .client(routeOkHttpClient)
                .build();

        routeApi = retrofit.create(RouteApi.class);
    }

    /**
     * Distance sorting switches to a different feature type, sorts by dist_meter and sends
     * centerPoint as the reference point. Otherwise centerPoint is dropped and results come newest
     * first by "lastChange D". A null, zero or negative pageSize is sent as null: pageSize 0
     * becomes null, while 20 stays 20.
     */
    @Override
    public void getRoutesList(String filterParameter, String centerPoint, Integer page, Integer pageSize, boolean sortByDistance, OnResult<RouteList> routeListCallback) {
        // The two property lists match except that the distance variant adds dist_meter, which is
        // the only source for RoutePropertyEntity.distMeter.
        Call<RouteListEntity> call = routeApi.getRoutes(
                sortByDistance ? "bicycle_route_overview_distance_meter" : "vao:bicycle_route_overview",
                sortByDistance ? "dist_meter" : "lastChange D",
                sortByDistance ? centerPoint : null,
                page,
                ( pageSize != null && pageSize > 0 ) ? pageSize : null,
                filterParameter,
                sortByDistance
                        ? "type,externalID,ownerID,objectID,parentID,index,category,name_de,name_en,lastChange,source,descriptionHTML_de,descriptionHTML_en,link_url,image_urls,image_copyrights,image_titles,validityFrom,validityTo,difficulty,length,travel_time,elev_up,elev_down,surface,start_geom_wkt,end_geom_wkt,start_name_de,start_name_en,end_name_de,end_name_en,routeType,oneway,circuit,number,status,centerpoint_geom_wkt,lastChange,dist_meter,voo_id,route_id"
                        : "type,externalID,ownerID,objectID,parentID,index,category,name_de,name_en,lastChange,source,descriptionHTML_de,descriptionHTML_en,link_url,image_urls,image_copyrights,image_titles,validityFrom,validityTo,difficulty,length,travel_time,elev_up,elev_down,surface,start_geom_wkt,end_geom_wkt,start_name_de,start_name_en,end_name_de,end_name_en,routeType,oneway,circuit,number,status,centerpoint_geom_wkt,lastChange,voo_id,route_id");
        // Retrofit on Android delivers these callbacks on the main thread. body() is null for
        // non-2xx responses and can be null for an empty 2xx body, so both cases are reported as
        // errors. For example, a 204 reaches the caller as an error with code 204 and its message.
        call.enqueue(new Callback<RouteListEntity>() {
            @Override
            public void onResponse(Call<RouteListEntity> call, Response<RouteListEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RouteListEntity result = response.body();
                    routeListCallback.onResult(new ResultBuilder<RouteList>()
                            .with(result)
                            .radlkarteResult());
                } else {
                    routeListCallback.onResult(new ResultBuilder<RouteList>()
                            .withError(response.code(), response.message())
                            .radlkarteResult());
                }
            }

            @Override
            public void onFailure(Call<RouteListEntity> call, Throwable throwable) {
                routeListCallback.onResult(new ResultBuilder<RouteList>()
                        .withError(-1, throwable.getMessage())
                        .radlkarteResult());
            }
        });
    }

    /**
     * Chooses the feature type and sort order the same way as getRoutesList but sends no center
     * point and no property list, so the server's default set of properties is returned.
     */
    @Override
    public void getRoutesCompleteList(String filterParameter, Integer page, Integer pageSize, boolean sortByDistance, OnResult<RouteCompleteList> routeCompleteListCallback) {
        Call<RouteCompleteListEntity> call = routeApi.getRoutesComplete(
                sortByDistance ? "bicycle_route_overview_distance_meter" : "vao:bicycle_route_overview",
                sortByDistance ? "dist_meter" : "lastChange D",
                page,
                ( pageSize != null && pageSize > 0 ) ? pageSize : null,
                filterParameter);
        call.enqueue(new Callback<RouteCompleteListEntity>() {
            @Override
            public void onResponse(Call<RouteCompleteListEntity> call, Response<RouteCompleteListEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RouteCompleteListEntity result = response.body();
                    routeCompleteListCallback.onResult(new ResultBuilder<RouteCompleteList>()
                            .with(result)
                            .radlkarteResult());
                } else {
                    routeCompleteListCallback.onResult(new ResultBuilder<RouteCompleteList>()
                            .withError(response.code(), response.message())
                            .radlkarteResult());
                }
            }

            @Override
            public void onFailure(Call<RouteCompleteListEntity> call, Throwable throwable) {
                routeCompleteListCallback.onResult(new ResultBuilder<RouteCompleteList>()
                        .withError(-1, throwable.getMessage())
                        .radlkarteResult());
            }
        });
    }

    /**
     * Sends only the details type name and the caller's filter. The body is parsed into
     * RouteGraphDataEntity by the adapter registered in configureRouteGson, not by plain field
     * mapping.
     */
    @Override
    public void getRouteDetails(String filterParameter, OnResult<RouteGraphData> routeDetailsCallback) {
        Call<RouteGraphDataEntity> call = routeApi.getRouteDetail("vao:bicycle_route_details", filterParameter);
        call.enqueue(new Callback<RouteGraphDataEntity>() {
            @Override
            public void onResponse(Call<RouteGraphDataEntity> call, Response<RouteGraphDataEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RouteGraphDataEntity result = response.body();
                    routeDetailsCallback.onResult(new ResultBuilder<RouteGraphData>()
                            .with(result)
                            .radlkarteResult());
                } else {
                    routeDetailsCallback.onResult(new ResultBuilder<RouteGraphData>()
                            .withError(response.code(), response.message())
                            .radlkarteResult());
                }
            }

            @Override
            public void onFailure(Call<RouteGraphDataEntity> call, Throwable throwable) {
                routeDetailsCallback.onResult(new ResultBuilder<RouteGraphData>()
                        .withError(-1, throwable.getMessage())
                        .radlkarteResult());
            }
        });
    }

    /**
     * The raw search string goes through FilterHelper.getNameFilter instead of being sent as a
     * ready filter, and the matches are sorted by name_de.
     */
    @Override
    public void searchRouteByName(String searchString, OnResult<RouteList> routeByNameCallback) {
        Call<RouteListEntity> call = routeApi.searchRoutesByName("vao:bicycle_route_overview", "name_de", FilterHelper.getNameFilter(searchString, true, null));
        call.enqueue(new Callback<RouteListEntity>() {
            @Override
            public void onResponse(Call<RouteListEntity> call, Response<RouteListEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RouteListEntity result = response.body();
                    routeByNameCallback.onResult(new ResultBuilder<RouteList>()
                            .with(result)
                            .radlkarteResult());
                } else {
                    routeByNameCallback.onResult(new ResultBuilder<RouteList>()
                            .withError(response.code(), response.message())
                            .radlkarteResult());
                }
            }

            @Override
            public void onFailure(Call<RouteListEntity> call, Throwable throwable) {
                routeByNameCallback.onResult(new ResultBuilder<RouteList>()
                        .withError(-1, throwable.getMessage())
                        .radlkarteResult());
            }
        });
    }

    /**
     * Here filterParameter is a single objectID value, not a complete filter;
     * FilterHelper.getSingleFilter wraps it into a filter on objectID. The response is parsed into
     * PoiListEntity from the rest package.
     */
    @Override
    public void getPoiDetail(String filterParameter, OnResult<PoiList> callback) {
        Call<PoiListEntity> call = routeApi.getPoiDetail("point_of_interest", FilterHelper.getSingleFilter("objectID", filterParameter));
        call.enqueue(new Callback<PoiListEntity>() {
            @Override
            public void onResponse(Call<PoiListEntity> call, Response<PoiListEntity> response) {
                if (response.isSuccessful() && response.body() != null) {
                    PoiListEntity result = response.body();
                    callback.onResult(new ResultBuilder<PoiList>()
                            .with(result)
                            .radlkarteResult());
                } else {
                    callback.onResult(new ResultBuilder<PoiList>()
                            .withError(response.code(), response.message())
                            .radlkarteResult());
                }
            }

            @Override
            public void onFailure(Call<PoiListEntity> call, Throwable throwable) {
                callback.onResult(new ResultBuilder<PoiList>()
                        .withError(-1, throwable.getMessage())
                        .radlkarteResult());
            }
        });
    }

    /**
     * Queries the overview type with only the filter, without sort, paging or property list, and
     * reports through the same RouteList result type as getRoutesList and searchRouteByName.
     */
    @Override
    public void getRoute(String filterParameter, OnResult<RouteList> routeListCallback) {
        Call<RouteListEntity> call = routeApi.getRoute("vao:bicycle_route_overview", filterParameter);
        call.enqueue(new Callback<RouteListEntity>() {
            @Override
            public void onResponse(Call<RouteListEntity> call, Response<RouteListEntity> response) {
                // As in the other methods, a missing body with a success status still counts as an
                // error, so the caller never receives a result built from a null list.
                if (response.isSuccessful() && response.body() != null) {
                    RouteListEntity result = response.body();
                    routeListCallback.onResult(new ResultBuilder<RouteList>()
                            .with(result)
                            .radlkarteResult());
                } else {
                    routeListCallback.onResult(new ResultBuilder<RouteList>()
                            .withError(response.code(), response.message())
                            .radlkarteResult());
                }
            }

            @Override
            public void onFailure(Call<RouteListEntity> call, Throwable throwable) {
                routeListCallback.onResult(new ResultBuilder<RouteList>()
                        .withError(-1, throwable.getMessage())
                        .radlkarteResult());
            }
        });
    }

}
