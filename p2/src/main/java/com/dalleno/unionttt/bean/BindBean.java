/*
 * Holds a single url string behind a plain getter and setter.
 */
package com.dalleno.unionttt.bean;

public class BindBean {

    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
