/*
 * Describes one share target for a share list: an int icon, a display name, an int id and a state
 * string.
 */
package com.dalleno.unionttt.bean;

/**
 * One share target: icon resource, name, id and state.
 */
public class BeanShare {

    private int icon;
    private String name;
    private int id;
    private String state;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * state can be written but has no getter here, so it is never read through this class.
     */
    public void setState(String state) {
        this.state = state;
    }
}
