/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.obmetra.travel.placestovisit;

public class GPSTracker {
}
