/*
 * Immutable record pairing an order ID with a product ID; HYXSDKSingle gives each order a random
 * UUID as its ID.
 */
package com.rensarix.sdk;

/**
 * 单机订单
 */
public class HYXOrder {

	private String orderID;
	private String productID;

	public HYXOrder(String orderID, String productID) {
		this.orderID = orderID;
		this.productID = productID;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getProductID() {
		return productID;
	}
}
