/*
 * Fetches two static JSON lists with GET, converted into ThemeSet and LockScreenThemeSet.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.entity.theme.LockScreenThemeSet;
import com.lantevel.quasavel.entity.theme.ThemeSet;

import retrofit2.http.GET;

import rx.Observable;
public interface ThemeListApi {


    @GET("call_list.json")
    Observable<ThemeSet> getCallList();
    @GET("screen_list.json")
    Observable<LockScreenThemeSet> getScreenList();


}
