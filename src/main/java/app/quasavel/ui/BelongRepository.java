/*
 * A thin layer over four Retrofit interfaces: each method forwards its arguments unchanged and
 * returns the API's Observable, so no request runs until it is subscribed. The backup flag chooses
 * between the primary and backup search interfaces. Number info and saving always use
 * TelNumberApi, and the themes use ThemeListApi.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.entity.TelNumberInfoEntity;
import com.lantevel.quasavel.entity.theme.LockScreenThemeSet;
import com.lantevel.quasavel.entity.theme.ThemeSet;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;

/**
 * The number server (number info, search, server time, saving a looked-up number) and the theme
 * lists. With a VPN active the search and server-time requests go to the backup host.
 */
public class BelongRepository {

    private final SearchApi searchApi;
    private final TelNumberApi telNumberApi;
    private final SearchApiBackup searchApiBackup;
    private final ThemeListApi themeListApi;

    public BelongRepository(SearchApi searchApi, TelNumberApi telNumberApi, SearchApiBackup searchApiBackup, ThemeListApi themeListApi) {
        this.searchApi = searchApi;
        this.telNumberApi = telNumberApi;
        this.searchApiBackup = searchApiBackup;
        this.themeListApi = themeListApi;
    }

    /**
     * What the server stored for the number; status -1 when it knows none.
     */
    public Observable<TelNumberInfoEntity> getTelNumberInfo(String telNumber) {
        return telNumberApi.searchTelNumber(telNumber);
    }

    /**
     * The scrambled search answer; ResponseTransformers.searchPhoneTransformer decodes it.
     */
    public Observable<Response<ResponseBody>> searchPhone(String telNumber, String device, String uid, String version,
                                                          String defaultCc, String cc, String stamp, String cid, boolean backup) {
        // The same eight arguments go to either host in the same order, so only the backup flag
        // differs between the two calls.
        return backup ? searchApiBackup.search(telNumber, device, uid, version, defaultCc, cc, stamp, cid)
                : searchApi.search(telNumber, device, uid, version, defaultCc, cc, stamp, cid);
    }

    /**
     * The scrambled server time; ResponseTransformers.serviceTimeTransformer decodes it.
     */
    public Observable<Response<ResponseBody>> getServiceTime(String device, String uid, String version, boolean backup) {
        // As in searchPhone, backup picks the interface, and the answer still needs decoding
        // before use.
        return backup ? searchApiBackup.getServerTime(device, uid, version) : searchApi.getServerTime(device, uid, version);
    }

    /**
     * The caller builds the request body, and the server's raw reply comes back undecoded.
     */
    public Observable<ResponseBody> saveTelNumber(RequestBody body) {
        return telNumberApi.saveTelNumber(body);
    }

    public Observable<ThemeSet> getThemes() {
        // Both theme lists come from ThemeListApi: getCallList gives ThemeSet, and getScreenList
        // gives LockScreenThemeSet.
        return themeListApi.getCallList();
    }

    public Observable<LockScreenThemeSet> getLockScreenThemes() {
        return themeListApi.getScreenList();
    }
}
