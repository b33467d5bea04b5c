/* Stand-in for Icepick 3's Injector: the base of the generated <Class>$$Icepick savers. */
package icepick;

import android.os.Bundle;

public class Injector {

    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Reads and writes bundle values under keys prefixed with the saver's name. */
    public static class Helper {

        private final String prefix;

        public Helper(String prefix) {
            this.prefix = prefix;
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(prefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(prefix + key, value);
        }
    }
}
