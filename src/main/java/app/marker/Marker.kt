/*
 * Declares an empty root interface that the other marker interfaces here build on.
 */
package app.marker

interface Marker
