package cn.torvidex.security.domain.pojo;

import cn.torvidex.support.domain.pojo.PojoSupport;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <br>
 * [功能描述] 角色权限 POJO Bean 的基类，对应表 sec_role_permission，主键为角色编码加权限编码。
 */
public abstract class ARolePermission extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    private String role_code;
    private String permission_code;

    public String getRole_code()
    {
        return role_code;
    }

    public void setRole_code(String role_code)
    {
        this.role_code = role_code;
    }

    public String getPermission_code()
    {
        return permission_code;
    }

    public void setPermission_code(String permission_code)
    {
        this.permission_code = permission_code;
    }

    /**
     * Equal when role code and permission code are equal, so List.contains finds a new instance
     * built from the two codes.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ARolePermission))
            return false;
        ARolePermission rp = (ARolePermission) obj;
        return new EqualsBuilder().append(role_code, rp.role_code)
            .append(permission_code, rp.permission_code).isEquals();
    }

    public int hashCode()
    {
        return new HashCodeBuilder().append(role_code).append(permission_code).toHashCode();
    }
}
