/*
 * Holds one package-private String field, keywork, with no methods.
 */
package com.dalvetor.project.model;

public class HotKeys {
    String keywork;

}
