/*
 * Wraps one process-wide Rx PublishSubject as an event bus. post pushes any object to current
 * subscribers, observe filters the stream down to one class, and SerializedSubject serializes
 * onNext calls arriving from different threads.
 */
package app.quasavel.ui;


import rx.Observable;
import rx.subjects.Subject;
import rx.subjects.SerializedSubject;
import rx.subjects.PublishSubject;
public class EventBus {
    private final Subject bus;
    private static volatile EventBus instance;

    private EventBus() {
        // A PublishSubject replays nothing, so subscribers get only events posted after they
        // subscribe.
        this.bus = new SerializedSubject<>(PublishSubject
                .create());
    }

    public static EventBus getInstance() {
        // Double-checked locking on the volatile field: the lock is taken only while no instance
        // exists.
        EventBus eventBus = instance;
        if (eventBus == null) {
            synchronized (EventBus.class) {
                eventBus = instance;
                if (instance == null) {
                    eventBus = new EventBus();
                    instance = eventBus;
                }
            }
        }
        return eventBus;
    }

    public void post(Object event) {
        this.bus.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return observe(eventType);
    }

    public static EventBus getDefault() {
        return getInstance();
    }
}
