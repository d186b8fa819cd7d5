/*
 * Immutable video reference that holds only the id given at construction.
 */
package com.pelbelia.phonelive.bean;

public class VideoBean {

    private String id;

    public VideoBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
