/*
 * Adds a type parameter R to Marker without declaring any members.
 */
package app.marker

interface TypedMarker<R>: Marker
