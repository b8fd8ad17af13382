package com.dalvetor.project.domain.cart;

import java.io.Serializable;

/**
 * The user's cart as the cart screen receives it (CartManager.IonCartCallback); the screen reads
 * none of its fields yet.
 */
public class CartInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
