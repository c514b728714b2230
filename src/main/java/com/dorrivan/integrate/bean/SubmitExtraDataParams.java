/*
 * A mutable bean that the game fills and passes to DYBSDK.setData. The account adapter receives it
 * as it is, and PluginRoleParams wraps it for the plugins. Only submitType decides which plugin
 * event fires.
 */
package com.dorrivan.integrate.bean;

/**
 * Role data the game submits; submitType 1 enter game, 2 create role, 3 level up, 4 exit.
 */
public class SubmitExtraDataParams {
    /**
     * Level, balance and VIP level are kept as strings; nothing in this class parses them.
     */
    private String roleLevel;
    private String roleId;
    private String roleName;
    private String roleVIPLevel;
    private String roleBalance;
    /**
     * If never set this is 0, which fires no plugin event but still reports success once the
     * account adapter exists.
     */
    private int submitType;
    private String serverName;
    private String serverId;
    private String society;
    private String rExInfo;

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }
}
