package app.quasavel.ui;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoint. themeId fills the path, for example "screentheme/K_0".
 */
public interface ThemeApi {
    //获取主题
    @GET("screentheme/{themeId}")
    Call<ResponseBody> downloadFile(@Path("themeId") String themeId);

}
