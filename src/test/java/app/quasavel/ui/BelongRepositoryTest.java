/*
 * Builds BelongRepository by hand from NetworkModule's provider methods, then checks round trips
 * through the server of ServerRule. A saved number must come back from the number lookup and from
 * both search endpoints, and the server time must be close to the local clock.
 */
package app.quasavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.TelNumberInfoEntity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.ServerRule;

/** BelongRepository, built by NetworkModule, talks to the stub server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BelongRepositoryTest {

    @Rule
    public final ServerRule server = new ServerRule();
    private BelongRepository repo;

    @Before
    public void setUp() throws Exception {
        NetworkModule net = new NetworkModule(null);
        OkHttpClient client = net.provideHttpClient(net.provideHttpLoggingInterceptor());
        GsonConverterFactory gson = net.provideGsonConverterFactory();
        RxJavaCallAdapterFactory rx = net.provideRxFactory();
        String base = net.provideBaseUrl();
        // The repository takes the search API, the number lookup API, the backup search API and
        // the theme list API, all on the same client and factories; only the theme API is built
        // without the base URL.
        repo = net.provideBelongRepository(net.provideSearchApi(client, base, gson, rx), net.provideTelNumberApi(client, base, gson, rx),
                net.provideSearchApiBackup(client, base, gson, rx), net.provideThemeListApi(client, gson, rx));
    }

    /** A saved number is answered by search_tel and by the scrambled search.php; others are unknown. */
    @Test
    public void savedNumberIsLookedUpAndSearched() {
        SearchPhoneEntity saved = new SearchPhoneEntity();
        saved.setTel_number("5551234567");
        saved.setBelong_area("Springfield");
        saved.setReport_count("3");
        repo.saveTelNumber(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(saved)))
                .toBlocking().single();

        // The lookup passes a formatted form of the saved digits, with country code, so a match
        // must not depend on punctuation or the leading 1.
        TelNumberInfoEntity info = repo.getTelNumberInfo("+1 555-123-4567").toBlocking().single();
        assertTrue(info.getStatus() != -1);
        assertEquals("Springfield", info.getBelong_area());
        // Status -1 marks a number the server has no entry for.
        assertEquals(-1, repo.getTelNumberInfo("5550000000").toBlocking().single().getStatus());

        // Passing false and then true runs searchPhone against the main and then the backup
        // endpoint; both must give the same area and count after searchPhoneTransformer.
        for (boolean backup : new boolean[]{false, true}) {
            SearchPhoneEntity found = repo.searchPhone("5551234567", "android", "uid", "1.0", "1", "1", "stamp", "", backup)
                    .compose(ResponseTransformers.searchPhoneTransformer()).toBlocking().single();
            assertEquals("Springfield", found.getBelong_area());
            assertEquals("3", found.getReport_count());
        }
    }

    @Test
    public void serverTimeIsDecoded() {
        String timestamp = repo.getServiceTime("android", "uid", "1.0", false)
                .compose(ResponseTransformers.serviceTimeTransformer()).toBlocking().single().getTimestamp();
        // The timestamp is in seconds, and anything within 60 seconds of the local clock passes.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) < 60);
    }
}
