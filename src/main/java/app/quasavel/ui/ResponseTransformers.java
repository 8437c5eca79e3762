package app.quasavel.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.ServiceTimeEntity;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Transformers that set threads and turn raw API responses into decoded entities.
 */
public class ResponseTransformers {

    /**
     * Subscribes on the io scheduler, delays each item by 1000L and delivers it on the main
     * thread.
     */
    public static <T> Observable2.ObservableTransformer<T, T> delayedIoToMain() {
        return new Observable2.ObservableTransformer<T, T>() {
            @Override
            public Observable2<T> call(Observable2<T> tObservable2) {
                return tObservable2
                        .subscribeOn(IoSchedulers.io())
                        .delay(1000L)
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }

    /**
     * Subscribes and delivers on io, so subscribers here must not touch views.
     */
    public static <T> Observable2.ObservableTransformer<T, T> ioToIo() {
        return new Observable2.ObservableTransformer<T, T>() {
            @Override
            public Observable2<T> call(Observable2<T> tObservable2) {
                return tObservable2
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(IoSchedulers.io());

            }
        };
    }

    /**
     * Only status 200 is decoded. Any other code, including other 2xx codes, becomes an
     * HttpException.
     */
    public static Observable2.ObservableTransformer<Response<ApiResponse>, ServiceTimeEntity> serviceTimeTransformer() {
        return new Observable2.ObservableTransformer<Response<ApiResponse>, ServiceTimeEntity>() {

            @Override
            public Observable2<ServiceTimeEntity> call(
                    Observable2<Response<ApiResponse>> responseObservable) {
                return responseObservable.flatMap(
                        new Func1<Response<ApiResponse>, Observable2<ServiceTimeEntity>>() {
                            @Override
                            public Observable2<ServiceTimeEntity> call(
                                    Response<ApiResponse> response) {
                                Observable2<ServiceTimeEntity> result;
                                if (response.code() == 200) {
                                    try {
                                        // The body text is unscrambled before Gson parses it. A
                                        // failed read is reported as an HttpException carrying the
                                        // response, not as an IOException.
                                        String json = TextUnscrambler.unscrambleText(response.body().string());
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<ServiceTimeEntity>() {
                                        }.getType();

                                        try {
                                            // Gson returns null for an empty string, and that null
                                            // is then what gets emitted.
                                            ServiceTimeEntity timeEntity = gson.fromJson(json, type);
                                            result = toServiceTimeObservable(timeEntity);
                                        } catch (JsonSyntaxException e) {
                                            // Parse failures are wrapped in a new
                                            // JsonSyntaxException and emitted as an error rather
                                            // than thrown.
                                            result = Observable2.error(new JsonSyntaxException(e));
                                        }

                                    } catch (IOException e) {
                                        result = Observable2.error(new HttpException(response));
                                    }

                                } else {
                                    result = Observable2.error(new HttpException(response));
                                }
                                return result;
                            }

                        });
            }
        };
    }

    /**
     * Same decoding flow as serviceTimeTransformer, but for SearchPhoneEntity.
     */
    public static Observable2.ObservableTransformer<Response<ApiResponse>, SearchPhoneEntity> searchPhoneTransformer() {
        return new Observable2.ObservableTransformer<Response<ApiResponse>, SearchPhoneEntity>() {

            @Override
            public Observable2<SearchPhoneEntity> call(
                    Observable2<Response<ApiResponse>> responseObservable) {
                return responseObservable.flatMap(
                        new Func1<Response<ApiResponse>, Observable2<SearchPhoneEntity>>() {
                            @Override
                            public Observable2<SearchPhoneEntity> call(
                                    Response<ApiResponse> response) {
                                Observable2<SearchPhoneEntity> result;
                                if (response.code() == 200) {
                                    try {
                                        // Prints the name of the thread that the decoding step
                                        // runs on.
                                        System.out.println("thread------------->" + Thread.currentThread().getName());
                                        String json = TextUnscrambler.unscrambleText(response.body().string());
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<SearchPhoneEntity>() {
                                        }.getType();

                                        try {
                                            SearchPhoneEntity entity = gson.fromJson(json, type);
                                            result = toSearchPhoneObservable(entity);
                                        } catch (JsonSyntaxException e) {
                                            result = Observable2.error(new JsonSyntaxException(e));
                                        }

                                    } catch (IOException e) {
                                        result = Observable2.error(new HttpException(response));
                                    }

                                } else {
                                    result = Observable2.error(new HttpException(response));
                                }
                                return result;
                            }

                        });
            }
        };
    }

    /**
     * Emits the given entity once and then completes, on every subscription. It never emits an
     * error.
     */
    public static Observable2<ServiceTimeEntity> toServiceTimeObservable(
            final ServiceTimeEntity entity) {
        return Observable2.create(new Observable2.OnSubscribe<ServiceTimeEntity>() {
            @Override
            public void call(Subscriber<? super ServiceTimeEntity> subscriber) {
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the given entity once and then completes, on every subscription. It never emits an
     * error.
     */
    public static Observable2<SearchPhoneEntity> toSearchPhoneObservable(
            final SearchPhoneEntity entity) {
        return Observable2.create(new Observable2.OnSubscribe<SearchPhoneEntity>() {
            @Override
            public void call(Subscriber<? super SearchPhoneEntity> subscriber) {
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        });
    }
}
