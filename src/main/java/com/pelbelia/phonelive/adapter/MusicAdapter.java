/*
 * Declares no members, so it holds no state and does nothing.
 */
package com.pelbelia.phonelive.adapter;

public class MusicAdapter {
}
