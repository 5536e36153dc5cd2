// Stand-in for the host game SDK's role bean, filled by the host.
package com.zensavia.sdk.core.model.param;

/**
 * Getters only; fields that were never filled give null or 0.
 */
public class RoleInfoParams {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int roleBalance;
    private int roleVip;
    private String rolePartyName;
    private String serverId;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getRoleBalance() {
        return roleBalance;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public String getRolePartyName() {
        return rolePartyName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
