/*
 * Declares a Marker subtype with no members, usable wherever Marker is expected.
 */
package app.marker

interface ExtendedMarker : Marker
