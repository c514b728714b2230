/*
 * Copies role id, name and level plus server id and name out of SubmitExtraDataParams once, into
 * public final fields, so plugins get the role data without the whole submission; a null argument
 * throws NullPointerException.
 */
package com.dorrivan.integrate.plugin;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * The part of the submitted role data that plugins are told about.
 */
public class PluginRoleParams {
    public final String roleId;
    public final String roleName;
    public final String roleLevel;
    public final String serverId;
    public final String serverName;

    public PluginRoleParams(SubmitExtraDataParams params) {
        roleId = params.getRoleId();
        roleName = params.getRoleName();
        roleLevel = params.getRoleLevel();
        serverId = params.getServerId();
        serverName = params.getServerName();
    }
}
