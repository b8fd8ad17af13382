/*
 * Defines a platform type whose only getter returns a constant, empty name.
 */
package com.dalvetor.project.model.utils.share;

public class Platform {
    public String getName() {
        return "";
    }
}
