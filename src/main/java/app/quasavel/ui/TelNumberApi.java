/*
 * Retrofit calls that look up a phone number with a GET query and save one by posting a JSON body.
 * They return the converted entity or the raw response.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.entity.TelNumberInfoEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;
public interface TelNumberApi {

    /**
     * The number travels as the telNumber query parameter, and the reply is converted into
     * TelNumberInfoEntity.
     */
    @GET("search_tel")
    Observable<TelNumberInfoEntity> searchTelNumber(@Query("telNumber") String telNumber);
    /**
     * The caller builds the body. These headers declare JSON, but nothing here encodes it.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("save_tel")
    Observable<ResponseBody> saveTelNumber(@Body RequestBody body);


}
