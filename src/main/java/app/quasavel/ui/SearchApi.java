package app.quasavel.ui;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded POSTs with paths relative to the Retrofit base URL. The Response wrapper exposes
 * the HTTP status and headers alongside the parsed ApiResponse body. The stamp field carries a
 * Unix time as text.
 */
public interface SearchApi {
    @FormUrlEncoded
    @POST("search.php")
    Observable2<Response<ApiResponse>> search(@Field("tel_number") String telNumber,
                                             @Field("device") String device,
                                             @Field("uid") String uid,
                                             @Field("version") String appVersion,
                                             @Field("default_cc") String default_cc,
                                             @Field("cc") String cc,
                                             @Field("stamp") String unixTime,
                                             @Field("cid") String cid);
    @FormUrlEncoded
    @POST("server_time.php")
    Observable2<Response<ApiResponse>> getServerTime(@Field("device") String device,
                                           @Field("uid") String uid,
                                           @Field("version") String appVersion);

}
