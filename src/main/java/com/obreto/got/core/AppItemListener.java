/*
 * Receives the adapter position of the tapped row from AppAdapter.
 */
package com.obreto.got.core;

/**
 * Told the position of the row that was tapped.
 */
public interface AppItemListener {

    void onItemClick(int position);
}
