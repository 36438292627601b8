/*
 * Callback that receives the position of a clicked list item.
 */
package com.brisatec.oceanapp.Interfaces;

public interface OnItemClickListener {
    void onItemClick(int position);
}
