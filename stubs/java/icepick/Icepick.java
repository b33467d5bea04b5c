/*
 * Stand-in for Icepick 3's Icepick: runs the generated <Class>$$Icepick saver of the target's
 * class (or of its nearest superclass that has one); without one it does nothing.
 */
package icepick;

import android.os.Bundle;

public class Icepick {

    @SuppressWarnings("unchecked")
    private static Injector.Object<java.lang.Object> injectorOf(java.lang.Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                return (Injector.Object<java.lang.Object>)
                        Class.forName(type.getName() + "$$Icepick").newInstance();
            } catch (ReflectiveOperationException ignored) {
                // no saver for this class: try its superclass
            }
        }
        return new Injector.Object<>();
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorOf(target).restore(target, state);
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorOf(target).save(target, state);
    }
}
