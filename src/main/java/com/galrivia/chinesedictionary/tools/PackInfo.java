/*
 * Declares an empty public class with no fields or methods.
 */
package com.galrivia.chinesedictionary.tools;

public class PackInfo {
}
