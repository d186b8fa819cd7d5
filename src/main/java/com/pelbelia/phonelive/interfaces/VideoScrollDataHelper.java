/*
 * An empty marker interface; it declares no methods for implementers to supply.
 */
package com.pelbelia.phonelive.interfaces;

public interface VideoScrollDataHelper {
}
