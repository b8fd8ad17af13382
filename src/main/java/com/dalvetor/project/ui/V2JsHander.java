/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalvetor.project.ui;

public class V2JsHander {
}
