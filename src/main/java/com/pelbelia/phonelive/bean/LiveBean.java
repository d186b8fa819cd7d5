/*
 * Declares no members, so it carries no data and does nothing.
 */
package com.pelbelia.phonelive.bean;

public class LiveBean {
}
