/*
 * Declares an empty class with no fields or methods.
 */
package com.calmeto.util;

public class SocketUtil {

}
