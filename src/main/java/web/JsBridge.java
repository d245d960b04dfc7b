/*
 * Declares an empty public class with no fields or methods.
 */
package web;

public class JsBridge {
}
