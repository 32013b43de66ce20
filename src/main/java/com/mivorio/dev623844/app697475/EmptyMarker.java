/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivorio.dev623844.app697475;

public final class EmptyMarker {
}
