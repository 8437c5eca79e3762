package app.quasavel.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;
import rx.functions.Action1;

public class EventBusTest {

    /**
     * Posters use getDefault()/getInstance() and observers observe()/toObservable(): all must be
     * the one bus, and each observer gets only the events of its class.
     */
    @Test
    public void eventPostedUnderOneNameReachesObserversUnderTheOthers() {
        final List<Integer> observed = new ArrayList<>();
        final List<Integer> toObservable = new ArrayList<>();
        Subscription s1 = EventBus.getInstance().observe(EventMessage.class).subscribe(new Action1<EventMessage>() {
            @Override
            public void call(EventMessage message) {
                observed.add(message.what);
            }
        });
        Subscription s2 = EventBus.getInstance().toObservable(EventMessage.class).subscribe(new Action1<EventMessage>() {
            @Override
            public void call(EventMessage message) {
                toObservable.add(message.what);
            }
        });
        EventBus.getDefault().post(new EventMessage(109, "contact"));
        EventBus.getInstance().post("not a message");
        EventBus.getInstance().post(new EventMessage(136));
        s1.unsubscribe();
        s2.unsubscribe();

        assertEquals("[109, 136]", observed.toString());
        assertEquals("[109, 136]", toObservable.toString());
    }
}
