/*
 * Empty class with no fields or methods, so it carries no finisher data.
 */
package com.samsung.dpd.sopapi.attributes;

public class Finisher {
}
