/*
 * Declares an empty order manager class with no fields or methods.
 */
package com.dalvetor.project.manager;

public class OrderManager {
}
