/*
 * A Dagger module that builds the app's network singletons. One logging interceptor is shared by
 * the clients. Retrofit APIs cover the number server and the theme store, and the BelongRepository
 * is made from those APIs. The module also provides a Toastor. Every base address passes through
 * server, so setting one system property redirects all of them.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.QuasaVelApplication;
import com.litesuits.common.assist.Toastor;

import dagger.Provides;
import javax.inject.Singleton;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP clients and Retrofit APIs of the number server and the theme store.
 */
@dagger.Module
public class NetworkModule {
    /**
     * Base address of the number server (search.php, server_time.php, search_tel, save_tel).
     */
    public static final String NUMBER_API_URL = "https://api.example/";
    /**
     * Base address of the theme store (call_list.json, screen_list.json, theme downloads).
     */
    public static final String THEME_STORE_URL = "https://cdn.example/theme-store/";
    /**
     * System property naming the one server that stands in for every address the code names,
     * e.g. "http://127.0.0.1:8765/".
     */
    public static final String SERVER_PROPERTY = "quasavel.server";

    private final QuasaVelApplication application;

    public NetworkModule(QuasaVelApplication application) {
        this.application = application;
    }

    /**
     * The address to use for url: while the system property quasavel.server is set, its scheme and
     * host replace url's and url's path is kept ("https://cdn.example/keytheme/a.png" gives
     * "http://127.0.0.1:8765/keytheme/a.png"); otherwise url itself.
     */
    public static String server(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // Without the property, with an empty one or with a null url, the url is returned
        // untouched; the same holds below for a url with no scheme separator.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        // The search for the path starts after the three characters of the scheme separator, so
        // its slashes are not taken as the path start.
        int pathStart = url.indexOf('/', hostStart + 3);
        // Everything after the first slash is kept, query included. A url with no path gives an
        // empty path and so maps to the server root.
        String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
        // Retrofit needs base urls ending in a slash. The theme store's path is theme-store/ and
        // the number server's path is empty, so both results keep that trailing slash.
        return (server.endsWith("/") ? server : server + "/") + path;
    }

    @Provides
    @Singleton
    HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The level is fixed when this singleton is created, so clearing Logger.debugEnabled later
        // does not change it. BODY logs full request and response bodies.
        interceptor.setLevel(Logger.debugEnabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    @Provides
    @Singleton
    OkHttpClient provideHttpClient(HttpLoggingInterceptor interceptor) {
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    /**
     * A client of its own for the backup search host.
     */
    @Provides
    @Singleton
    OkHttpClient provideSecondaryHttpClient(HttpLoggingInterceptor interceptor) {
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    @Provides
    @Singleton
    RxJavaCallAdapterFactory provideRxFactory() {
        return RxJavaCallAdapterFactory.create();
    }

    @Provides
    @Singleton
    GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Provides
    String provideBaseUrl() {
        // This binding is unscoped, so the property is read on each injection. The singleton APIs
        // that take it read it once, when they are first built.
        return server(NUMBER_API_URL);
    }

    @Provides
    @Singleton
    SearchApi provideSearchApi(OkHttpClient client, String baseUrl, GsonConverterFactory gson, RxJavaCallAdapterFactory rx) {
        return retrofit(client, baseUrl, gson, rx).create(SearchApi.class);
    }

    @Provides
    @Singleton
    SearchApiBackup provideSearchApiBackup(OkHttpClient client, String baseUrl, GsonConverterFactory gson, RxJavaCallAdapterFactory rx) {
        return retrofit(client, baseUrl, gson, rx).create(SearchApiBackup.class);
    }

    @Provides
    @Singleton
    TelNumberApi provideTelNumberApi(OkHttpClient client, String baseUrl, GsonConverterFactory gson, RxJavaCallAdapterFactory rx) {
        return retrofit(client, baseUrl, gson, rx).create(TelNumberApi.class);
    }

    @Provides
    @Singleton
    ThemeListApi provideThemeListApi(OkHttpClient client, GsonConverterFactory gson, RxJavaCallAdapterFactory rx) {
        // The theme API takes its own base address instead of the injected String, which is the
        // number server's.
        return retrofit(client, server(THEME_STORE_URL), gson, rx).create(ThemeListApi.class);
    }

    @Provides
    @Singleton
    BelongRepository provideBelongRepository(SearchApi searchApi, TelNumberApi telNumberApi, SearchApiBackup searchApiBackup, ThemeListApi themeListApi) {
        return new BelongRepository(searchApi, telNumberApi, searchApiBackup, themeListApi);
    }

    @Provides
    @Singleton
    Toastor provideToaster() {
        // Built on the application, so it does not hold any screen.
        return new Toastor(application);
    }

    private static Retrofit retrofit(OkHttpClient client, String baseUrl, GsonConverterFactory gson, RxJavaCallAdapterFactory rx) {
        // Each API gets its own Retrofit instance, while they share the client and the factory
        // singletons passed in.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(gson)
                .addCallAdapterFactory(rx)
                .build();
    }
}
