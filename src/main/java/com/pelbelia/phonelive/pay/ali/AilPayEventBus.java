/*
 * Declares an empty public class in the pay.ali package with no members.
 */
package com.pelbelia.phonelive.pay.ali;

public class AilPayEventBus {
}
