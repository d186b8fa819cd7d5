/*
 * Generic callback for a tapped list item, handing on its bean and its position.
 */
package com.pelbelia.phonelive.interfaces;

public interface OnItemClickListener<T> {

    void onItemClick(T bean, int position);
}
