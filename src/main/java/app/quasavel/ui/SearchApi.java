package app.quasavel.ui;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import okhttp3.ResponseBody;
/**
 * Form-encoded POSTs with paths relative to the Retrofit base URL. The Response wrapper exposes
 * the HTTP status and headers alongside the raw, scrambled body. The stamp field carries the
 * request signature of DeviceInfo.signRequest.
 */
public interface SearchApi {
    @FormUrlEncoded
    @POST("search.php")
    Observable<Response<ResponseBody>> search(@Field("tel_number") String telNumber,
                                             @Field("device") String device,
                                             @Field("uid") String uid,
                                             @Field("version") String appVersion,
                                             @Field("default_cc") String default_cc,
                                             @Field("cc") String cc,
                                             @Field("stamp") String stamp,
                                             @Field("cid") String cid);
    @FormUrlEncoded
    @POST("server_time.php")
    Observable<Response<ResponseBody>> getServerTime(@Field("device") String device,
                                           @Field("uid") String uid,
                                           @Field("version") String appVersion);

}
