/*
 * Merges TypedMarker and ScopedMarker into one interface that shares the type parameter R.
 */
package app.marker

import app.ScopedMarker

interface CombinedMarker<R> : TypedMarker<R>, ScopedMarker<R>
