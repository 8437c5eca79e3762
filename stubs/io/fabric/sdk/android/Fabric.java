// Stand-in for Fabric, the kit loader that starts Crashlytics, which cannot be had here: with keeps
// the first built set, with its kits and its debuggable flag, for the rest of the process; no kit
// is started and nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric instance;

    private final Context context;
    private final List<Object> kits;
    private final boolean debuggable;

    private Fabric(Context context, List<Object> kits, boolean debuggable) {
        this.context = context;
        this.kits = Collections.unmodifiableList(kits);
        this.debuggable = debuggable;
    }

    /**
     * Only the first call takes effect, as with a one-time SDK start.
     */
    public static Fabric with(Fabric fabric) {
        if (instance == null) {
            synchronized (Fabric.class) {
                if (instance == null) {
                    instance = fabric;
                }
            }
        }
        return instance;
    }

    public static class Builder {
        private final Context context;
        private final List<Object> kits = new ArrayList<>();
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Takes any objects; the real Builder takes only Kit instances.
         */
        public Builder kits(Object... kits) {
            Collections.addAll(this.kits, kits);
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
