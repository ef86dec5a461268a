/*
 * Declares an empty final class with no fields or methods.
 */
package com.brinelor.fanapp.api;

public final class PlayerPointsApi {
}
