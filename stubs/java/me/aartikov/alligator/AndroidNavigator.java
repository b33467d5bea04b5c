/*
 * Stand-in for Alligator 2's AndroidNavigator: carries out each command on the activity bound to
 * it; commands given while no activity is bound wait for the next bind.
 */
package me.aartikov.alligator;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.aartikov.alligator.navigationfactories.RegistryNavigationFactory;
import me.aartikov.alligator.screenimplementations.ActivityScreenImplementation;

public class AndroidNavigator implements Navigator, NavigationContextBinder {

    private interface Command {
        void execute(Activity activity);
    }

    private final NavigationFactory factory;
    private final ScreenResolver screenResolver = new ScreenResolver();
    private final ActivityResultHandler activityResultHandler = new ActivityResultHandler(this);
    private final List<Command> pending = new ArrayList<>();
    NavigationContext context;

    public AndroidNavigator(NavigationFactory factory) {
        this.factory = factory;
    }

    public ScreenResolver getScreenResolver() {
        return screenResolver;
    }

    public ActivityResultHandler getActivityResultHandler() {
        return activityResultHandler;
    }

    Class<? extends Screen> screenClassOfRequest(int requestCode) {
        return factory instanceof RegistryNavigationFactory
                ? ((RegistryNavigationFactory) factory).getScreenClass(requestCode) : null;
    }

    @Override
    public void bind(NavigationContext navigationContext) {
        context = navigationContext;
        activityResultHandler.deliverPending();
        while (!pending.isEmpty() && context != null) {
            pending.remove(0).execute(context.activity);
        }
    }

    @Override
    public void unbind() {
        context = null;
    }

    private void run(Command command) {
        if (context != null) {
            command.execute(context.activity);
        } else {
            pending.add(command);
        }
    }

    /**
     * Only activity screens are handled, since the implementation is cast to
     * ActivityScreenImplementation, whereas Alligator also opens fragment and dialog-fragment
     * screens.
     */
    private ActivityScreenImplementation implementationOf(Screen screen) {
        ActivityScreenImplementation implementation = (ActivityScreenImplementation)
                factory.getScreenImplementation(screen.getClass());
        if (implementation == null) {
            throw new IllegalArgumentException("Screen not registered: " + screen.getClass());
        }
        return implementation;
    }

    @Override
    public void goForward(final Screen screen) {
        run(activity -> {
            ActivityScreenImplementation implementation = implementationOf(screen);
            Intent intent = implementation.createIntent(activity, screen, null);
            if (implementation.isForResult()) {
                activity.startActivityForResult(intent, implementation.getRequestCode());
            } else {
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void finish() {
        run(Activity::finish);
    }

    @Override
    public void finishWithResult(final ScreenResult result) {
        run(activity -> {
            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra(ActivityResultHandler.KEY_RESULT, (Serializable) result));
            activity.finish();
        });
    }

    @Override
    public void reset(final Screen screen) {
        run(activity -> {
            Intent intent = implementationOf(screen).createIntent(activity, screen, null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        });
    }
}
