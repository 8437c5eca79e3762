package app.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app's add-on modules (kits such as crash reporting) once at start: init keeps the
 * built set, with its modules and its enabled flag, for the rest of the process.
 */
public class ModuleInitializer {
    private static volatile ModuleInitializer instance;

    private final Context context;
    private final List<Object> modules;
    private final boolean enabled;

    private ModuleInitializer(Context context, List<Object> modules, boolean enabled) {
        this.context = context;
        this.modules = Collections.unmodifiableList(modules);
        this.enabled = enabled;
    }

    /**
     * Only the first call takes effect, as with a one-time SDK start.
     */
    public static ModuleInitializer init(ModuleInitializer initializer) {
        if (instance == null) {
            synchronized (ModuleInitializer.class) {
                if (instance == null) {
                    instance = initializer;
                }
            }
        }
        return instance;
    }

    public static class Builder {
        private final Context context;
        private final List<Object> modules = new ArrayList<>();
        private boolean enabled;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addModule(Object module) {
            modules.add(module);
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ModuleInitializer build() {
            return new ModuleInitializer(context, modules, enabled);
        }
    }
}
