/*
 * A retry policy for retryWhen. Each error from the source waits delayMillis and then
 * resubscribes, until the count exceeds maxRetries; after that the error is passed on and ends the
 * chain.
 */
package app.quasavel.ui;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
public class RetryWithDelay implements
        Func1<Observable<? extends Throwable>, Observable<?>> {

    public final int maxRetries;
    public final int delayMillis;
    /**
     * Counts every error this instance sees and is never reset. One instance reused across chains
     * therefore shares one retry budget.
     */
    public int retryCount;

    private static final String TAG = RetryWithDelay.class.getSimpleName();


    public RetryWithDelay(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;

    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> throwable) {
        return throwable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // Example: with maxRetries 3, errors one to three each wait delayMillis and then
                // retry, and the fourth error ends the chain.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delayMillis,
                            TimeUnit.MILLISECONDS);
                }
                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
            }
        });
    }
}
