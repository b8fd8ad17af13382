/*
 * Holds one device row's display state: its name, whether a connect to it is in progress, and
 * whether it is the connected device, with both flags starting false.
 */
package com.dalvetor.project.ui.live;

public class LeInfo {
    String name;
    boolean isLoading=false;
    boolean isContent=false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isContent() {
        return isContent;
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
