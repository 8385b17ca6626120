package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei's in-app purchase library: a product on sale, with its price as plain
 * number text (for example "6.00").
 */
public class ProductInfo {
    private final String productId;
    private final String price;
    private final int priceType;

    public ProductInfo(String productId, String price, int priceType) {
        this.productId = productId;
        this.price = price;
        this.priceType = priceType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }
}
