/*
 * Supplies reusable RxJava 1 transformers. Three of them set the threads a chain subscribes and
 * delivers on. Two turn a raw Retrofit response into an entity: they check for HTTP 200, read the
 * body as a string, pass it through TextUnscrambler, parse it with Gson and emit it as a one-item
 * observable. Every failure becomes an error signal instead of a thrown exception. ioToMain should
 * be composed after an entity transformer; composed before it, observeOn would move the body read
 * and parsing onto the main thread.
 */
package app.quasavel.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.ServiceTimeEntity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import okhttp3.ResponseBody;
public class ResponseTransformers {

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }

    /**
     * Uses the same threads as ioToMain, but each item reaches the main thread about 1000 ms
     * later. By default, delay waits on the computation scheduler before observeOn hands the item
     * over.
     */
    public static <T> Observable.Transformer<T, T> delayedIoToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .delay(1000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToIo() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Delivery also happens on an io thread, so subscribers of this chain must not
                // touch views.
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());

            }
        };
    }

    public static Observable.Transformer<Response<ResponseBody>, ServiceTimeEntity> serviceTimeTransformer() {
        return new Observable.Transformer<Response<ResponseBody>, ServiceTimeEntity>() {

            @Override
            public Observable<ServiceTimeEntity> call(
                    Observable<Response<ResponseBody>> responseObservable) {
                // flatMap runs on whatever thread emits the response. The blocking body read
                // therefore inherits that thread.
                return responseObservable.flatMap(
                        new Func1<Response<ResponseBody>, Observable<ServiceTimeEntity>>() {
                            @Override
                            public Observable<ServiceTimeEntity> call(
                                    Response<ResponseBody> response) {
                                Observable<ServiceTimeEntity> result;
                                // Only status 200 is parsed. Any other code, including other 2xx
                                // codes, becomes an HttpException that carries the response.
                                if (response.code() == 200) {
                                    try {
                                        // Reads the whole body into memory. A failed read is also
                                        // mapped to HttpException, so an IOException never reaches
                                        // the subscriber.
                                        String json = TextUnscrambler.unscrambleText(response.body().string());
                                        Gson gson = new Gson();
                                        // The anonymous TypeToken subclass captures the target
                                        // type at runtime. A new Gson is built for each response.
                                        Type type = new TypeToken<ServiceTimeEntity>() {
                                        }.getType();

                                        try {
                                            ServiceTimeEntity timeEntity = gson.fromJson(json, type);
                                            result = toServiceTimeObservable(timeEntity);
                                        } catch (JsonSyntaxException e) {
                                            // A parse failure arrives as an error signal wrapping
                                            // the original JsonSyntaxException, instead of being
                                            // thrown out of flatMap.
                                            result = Observable.error(new JsonSyntaxException(e));
                                        }

                                    } catch (IOException e) {
                                        result = Observable.error(new HttpException(response));
                                    }

                                } else {
                                    result = Observable.error(new HttpException(response));
                                }
                                return result;
                            }

                        });
            }
        };
    }

    public static Observable.Transformer<Response<ResponseBody>, SearchPhoneEntity> searchPhoneTransformer() {
        return new Observable.Transformer<Response<ResponseBody>, SearchPhoneEntity>() {

            @Override
            public Observable<SearchPhoneEntity> call(
                    Observable<Response<ResponseBody>> responseObservable) {
                return responseObservable.flatMap(
                        new Func1<Response<ResponseBody>, Observable<SearchPhoneEntity>>() {
                            @Override
                            public Observable<SearchPhoneEntity> call(
                                    Response<ResponseBody> response) {
                                Observable<SearchPhoneEntity> result;
                                // Follows the same steps as serviceTimeTransformer, for the search
                                // result type, and also prints the current thread name to standard
                                // output.
                                if (response.code() == 200) {
                                    try {
                                        System.out.println("thread------------->" + Thread.currentThread().getName());
                                        String json = TextUnscrambler.unscrambleText(response.body().string());
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<SearchPhoneEntity>() {
                                        }.getType();

                                        try {
                                            SearchPhoneEntity entity = gson.fromJson(json, type);
                                            result = toSearchPhoneObservable(entity);
                                        } catch (JsonSyntaxException e) {
                                            result = Observable.error(new JsonSyntaxException(e));
                                        }

                                    } catch (IOException e) {
                                        result = Observable.error(new HttpException(response));
                                    }

                                } else {
                                    result = Observable.error(new HttpException(response));
                                }
                                return result;
                            }

                        });
            }
        };
    }

    public static Observable<ServiceTimeEntity> toServiceTimeObservable(
            final ServiceTimeEntity entity) {
        // Emits the given entity once on subscription and then completes. A null entity, which
        // Gson returns for empty input, is emitted as null rather than as an error.
        return Observable.create(new Observable.OnSubscribe<ServiceTimeEntity>() {
            @Override
            public void call(Subscriber<? super ServiceTimeEntity> subscriber) {
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<SearchPhoneEntity> toSearchPhoneObservable(
            final SearchPhoneEntity entity) {
        // Uses the same single-item pattern as toServiceTimeObservable, for SearchPhoneEntity.
        return Observable.create(new Observable.OnSubscribe<SearchPhoneEntity>() {
            @Override
            public void call(Subscriber<? super SearchPhoneEntity> subscriber) {
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        });
    }
}
