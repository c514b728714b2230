/*
 * A mutable bean that the game fills through setters and passes to DYBSDK.startPay. The same
 * instance goes to the pay adapter and is wrapped in PluginPayParams for the plugins. Amounts,
 * levels and rates are all kept as strings, so this class checks no number format.
 */
package com.dorrivan.integrate.bean;

/**
 * One order as the game describes it to the SDK.
 */
public class PayParams {
    /**
     * When SDKHelper reports a successful payment, this id goes back to the game through
     * payTransactionId.
     */
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String exchangeRate;
    private String roleBalance;
    private String roleVIPLevel;
    private String roleParty;
    /**
     * Kept exactly as the game gives it; this class does no parsing or currency conversion.
     */
    private String money;
    private String coinType;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The only numeric field; it is 0 if never set.
     */
    private int count;
    private String rExInfo;

    public String getOrderId() {
        return orderId;
    }

    /**
     * The success report reads the order id from the params it is given, so a reused object needs
     * its id reset for each order.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }
}
