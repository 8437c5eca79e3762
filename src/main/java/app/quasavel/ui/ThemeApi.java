package app.quasavel.ui;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoint. fileName fills the path, for example "screentheme/S_2_bg.jpg".
 */
public interface ThemeApi {
    //获取主题
    @GET("screentheme/{fileName}")
    Call<ResponseBody> downloadFile(@Path("fileName") String fileName);

}
