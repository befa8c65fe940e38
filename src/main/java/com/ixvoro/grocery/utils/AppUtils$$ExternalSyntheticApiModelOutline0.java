/*
 * Declares an empty final class with no fields, methods or behavior of its own.
 */
package com.ixvoro.grocery.utils;

public final class AppUtils$$ExternalSyntheticApiModelOutline0 {}
