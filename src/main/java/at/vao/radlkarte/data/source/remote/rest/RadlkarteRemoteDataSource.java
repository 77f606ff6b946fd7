/*
 * Builds the HTTP stack once per instance and forwards each location or trip request to the
 * Retrofit interface, enqueuing it asynchronously with a RadlkarteCallback that wraps the caller's
 * OnResult. The constructor must create the OkHttp client and the Gson before setupVaoEndpoint
 * runs, because that method reads both fields. Each reply is converted as RadlkarteApiResponse, so
 * it passes through RadlkarteApiResponseDeserializer. Each request gets accessId, format and lang
 * query parameters appended by a client interceptor.
 */
package at.vao.radlkarte.data.source.remote.rest;

import android.util.Log;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.data.source.MapDataSource;
import at.vao.radlkarte.domain.interfaces.SearchLocation;
import at.vao.radlkarte.domain.interfaces.Trip;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * {@link MapDataSource} implementation backed by the VAO Rest Interface.
 */
public class RadlkarteRemoteDataSource implements MapDataSource {
  private static final String TAG = "RadlkarteRemoteDataSource";
  private static final int TIMEOUT_SECONDS = 30;

  private final OkHttpClient vaoOkHttpClient;
  private final Gson vaoGson;

  private RadlkarteApi vaoApi;

  public RadlkarteRemoteDataSource(String webserviceUrl) {
    vaoOkHttpClient = configureVaoOkHttpClient();
    vaoGson = configureVaoGson();
    setupVaoEndpoint(webserviceUrl);
  }

  private Gson configureVaoGson() {
    GsonBuilder builder = new GsonBuilder();
    // for 'unknown' obj Implementations
    builder.registerTypeAdapter(RadlkarteApiResponse.class,
        new RadlkarteApiResponseDeserializer<>());
    // Final, transient and static fields are skipped only for types this Gson maps by reflection;
    // the entities parsed inside RadlkarteApiResponseDeserializer go through that class's own
    // Gson.
    builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
    return builder.create();
  }

  private OkHttpClient configureVaoOkHttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    // Both limits use TIMEOUT_SECONDS, so a call fails after 30 seconds spent connecting or 30
    // seconds without data arriving.
    builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

    // Enables simple http logging.
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    // This interceptor is added before the parameter interceptor, so at BASIC level it logs the
    // URL without the accessId, format and lang parameters appended below.
    builder.addInterceptor(httpLoggingInterceptor);

    // Interceptor to apply global query parameters.
    builder.addInterceptor(chain -> {
      Request original = chain.request();

      // set params for every request
      HttpUrl originalHttpUrl = original.url();

      String language;
      // Only a German default locale gets German texts; any other language, such as fr, falls back
      // to en.
      if ((Locale.getDefault().getLanguage().equals("de"))) {
        language = "de";
      } else {
        language = "en";
      }

      // addQueryParameter appends rather than replaces, so a name that is already present in the
      // URL would appear twice.
      HttpUrl url = originalHttpUrl.newBuilder()
          .addQueryParameter("accessId",
              RadlkarteApplication.get().getString(R.string.access_id))
          .addQueryParameter("format", "json")
          .addQueryParameter("lang", language)
          .build();

      Request.Builder requestBuilder = original.newBuilder()
          .url(url);

      Request request = requestBuilder.build();
      // Only the logged copy shows accessId as ***; the request that proceeds keeps the real key.
      Log.v(TAG, "request url: "
          + request.url().newBuilder().setQueryParameter("accessId", "***").build());

      return chain.proceed(request);
    });

    return builder.build();
  }

  /**
   * To setup the {@link RadlkarteApi} endpoint with the configured http client and gson.
   *
   * @param webserviceUrl the api baseUrl, formatted with the api version.
   */
  private void setupVaoEndpoint(String webserviceUrl) {
    // webserviceUrl must contain one format placeholder for the version, so a template ending in
    // "/%s/" becomes one ending in "/v1.7.0/"; Retrofit rejects a base URL whose path does not end
    // in a slash.
    Retrofit vaoRepository = new Retrofit.Builder()
        .baseUrl(String.format(Locale.getDefault(), webserviceUrl, "v1.7.0"))
        .addConverterFactory(GsonConverterFactory.create(vaoGson))
        .client(vaoOkHttpClient)
        .build();

    vaoApi = vaoRepository.create(RadlkarteApi.class);
  }

  ////////////////////////////////////////////////////////////////////////
  //  Radlkarte Api Interface
  ////////////////////////////////////////////////////////////////////////

  @Override
  public void searchLocationByName(String input, String type,
      Integer pageSize, Double lat, Double lng, RadlkarteRepository.OnResult<SearchLocation> onResult) {
    // enqueue returns at once, and the parsed result arrives later through the callback that wraps
    // onResult.
    Call<RadlkarteApiResponse> call = vaoApi.searchLocationByName(input, type, pageSize, lat, lng);
    call.enqueue(new RadlkarteRepository.RadlkarteCallback<>(onResult));
  }

  @Override
  public void searchLocationByCoordinate(Double originLat, Double originLong,
      String type, Integer radius, Integer pageSize, String filter, RadlkarteRepository.OnResult<SearchLocation> onResult) {
    Call<RadlkarteApiResponse> call = vaoApi.searchLocationByCoordinate(originLat, originLong,
        type, radius, pageSize, filter);
    call.enqueue(new RadlkarteRepository.RadlkarteCallback<>(onResult));
  }

  @Override
  public void addressLookup(Double originLat, Double originLong,
      Integer pageSize, RadlkarteRepository.OnResult<SearchLocation> onResult) {
    Call<RadlkarteApiResponse> call = vaoApi.addressLookup(originLat, originLong, pageSize);
    call.enqueue(new RadlkarteRepository.RadlkarteCallback<>(onResult));
  }

  @Override
  public void searchTrip(Integer poly, String groupFilter, String originId,
      String originExtId, Double originLat, Double originLong,
      String destId, String destExtId, Double destLat, Double destLong,
      String via, String totalMeta, String totalBike, RadlkarteRepository.OnResult<Trip> onResult) {
    Call<RadlkarteApiResponse> call = vaoApi
        .searchTrip(poly, groupFilter, originId, originExtId, originLat, originLong,
            destId, destExtId, destLat, destLong, via, totalMeta, totalBike);
    call.enqueue(new RadlkarteRepository.RadlkarteCallback<>(onResult));
  }
}
