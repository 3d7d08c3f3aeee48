/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package com.mivomex.base;

public interface BaseMarker {
}
