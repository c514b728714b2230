/*
 * Copies five order fields out of PayParams once, into public final fields, so a plugin reads
 * order, role, product and amount without touching PayParams; a null argument throws
 * NullPointerException.
 */
package com.dorrivan.integrate.plugin;

import com.dorrivan.integrate.bean.PayParams;

/**
 * The part of an order that plugins are told about.
 */
public class PluginPayParams {
    public final String orderId;
    public final String roleId;
    public final String productId;
    public final String productName;
    public final String money;

    public PluginPayParams(PayParams params) {
        orderId = params.getOrderId();
        roleId = params.getRoleId();
        productId = params.getProductId();
        productName = params.getProductName();
        money = params.getMoney();
    }
}
