package app.quasavel.ui;

import app.quasavel.ui.bao;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoint. themeId fills the path, for example "screentheme/K_0".
 */
public interface ThemeApi {
    //获取主题
    @GET("screentheme/{themeId}")
    Call<bao> getScreenTheme(@Path("themeId") String themeId);

}
