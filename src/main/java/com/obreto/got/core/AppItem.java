/*
 * A plain mutable pair of a drawable resource id and a display name, which AppAdapter reads when
 * it binds a row.
 */
package com.obreto.got.core;

/**
 * One row of the app list: an icon resource and a name.
 */
public class AppItem {

    public int icon;
    public String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
