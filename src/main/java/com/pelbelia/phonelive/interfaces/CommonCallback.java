/*
 * Generic one-method callback that subclasses implement to receive a value.
 */
package com.pelbelia.phonelive.interfaces;

public abstract class CommonCallback<T> {


    public abstract void callback(T t);

}
