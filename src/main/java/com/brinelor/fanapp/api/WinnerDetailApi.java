/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.brinelor.fanapp.api;

public final class WinnerDetailApi {
}
