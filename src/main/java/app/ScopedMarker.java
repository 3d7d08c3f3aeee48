package app;

/**
 * A marker bound to one type argument; declares no members.
 */
public interface ScopedMarker<R> {
}
