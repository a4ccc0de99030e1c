/*
 * Declares an empty final class with no fields, constants or methods.
 */
package com.spark.util;

public final class AppConstants {
}
