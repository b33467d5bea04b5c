/* Stand-in for Alligator 2's NavigationContextBinder: binds the navigator to the resumed activity. */
package me.aartikov.alligator;

public interface NavigationContextBinder {

    void bind(NavigationContext navigationContext);

    void unbind();
}
