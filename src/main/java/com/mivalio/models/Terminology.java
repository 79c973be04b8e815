package com.mivalio.models;

/**
 * The words this marketplace uses for its parties and services, from the settings file.
 */
public class Terminology {
    private String delivery;
    private String deliveryCharge;
    private String merchant;
    private String agent;
    private String order;
    private String orders;

    public String getDelivery() {
        return delivery;
    }

    /**
     * The delivery term with its first letter capitalised, or in lower case.
     */
    public String getDelivery(boolean firstCapital) {
        String lower = delivery.toLowerCase();
        return firstCapital ? Character.toUpperCase(lower.charAt(0)) + lower.substring(1) : lower;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getAgent() {
        return agent;
    }

    public String getOrder() {
        return order;
    }

    public String getOrders() {
        return orders;
    }
}
