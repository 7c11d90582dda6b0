/*
 * An interface with no methods, passed to SelectionHandler.handleSelection.
 */
package com.norrotia.imagepicker;

public interface SelectionCallback {
}
