/* Stand-in for Alligator 2's Function2. */
package me.aartikov.alligator.functions;

public interface Function2<T1, T2, R> {

    R call(T1 first, T2 second);
}
