/* Stand-in for Alligator 2's RegistryNavigationFactory: screen classes registered with their activities. */
package me.aartikov.alligator.navigationfactories;

import android.app.Activity;
import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

import me.aartikov.alligator.NavigationFactory;
import me.aartikov.alligator.Screen;
import me.aartikov.alligator.ScreenResult;
import me.aartikov.alligator.functions.ActivityConverter;
import me.aartikov.alligator.screenimplementations.ActivityScreenImplementation;
import me.aartikov.alligator.screenimplementations.ScreenImplementation;

/**
 * Only activity registrations exist here, whereas Alligator's factory also registers fragment,
 * dialog-fragment and screen-switcher screens.
 */
public class RegistryNavigationFactory implements NavigationFactory {

    private static final int FIRST_REQUEST_CODE = 1000;

    private final Map<Class<? extends Screen>, ScreenImplementation> registry = new LinkedHashMap<>();

    public <S extends Screen> void registerActivity(Class<S> screenClass,
                                                    Class<? extends Activity> activityClass) {
        register(screenClass, new ActivityScreenImplementation(activityClass, null, null, 0));
    }

    @SuppressWarnings("unchecked")
    public <S extends Screen> void registerActivity(Class<S> screenClass,
                                                    @Nullable Class<? extends Activity> activityClass,
                                                    ActivityConverter<S> converter) {
        register(screenClass, new ActivityScreenImplementation(activityClass,
                (ActivityConverter<Screen>) (ActivityConverter<?>) converter, null, 0));
    }

    public <S extends Screen, R extends ScreenResult> void registerActivityForResult(
            Class<S> screenClass, Class<? extends Activity> activityClass, Class<R> resultClass) {
        register(screenClass, new ActivityScreenImplementation(activityClass, null, resultClass,
                FIRST_REQUEST_CODE + registry.size()));
    }

    private void register(Class<? extends Screen> screenClass, ScreenImplementation implementation) {
        registry.put(screenClass, implementation);
    }

    @Override
    public ScreenImplementation getScreenImplementation(Class<? extends Screen> screenClass) {
        return registry.get(screenClass);
    }

    /** The screen class opened for result with this request code, or null. */
    public Class<? extends Screen> getScreenClass(int requestCode) {
        for (Map.Entry<Class<? extends Screen>, ScreenImplementation> entry : registry.entrySet()) {
            ScreenImplementation implementation = entry.getValue();
            if (((ActivityScreenImplementation) implementation).isForResult()
                    && ((ActivityScreenImplementation) implementation).getRequestCode() == requestCode) {
                return entry.getKey();
            }
        }
        return null;
    }
}
