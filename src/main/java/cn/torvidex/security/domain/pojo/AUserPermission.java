/*
 * Base of a user permission row, keyed by user, role and permission code. The validity flag lets a
 * permission be revoked without deleting the row. equals and hashCode ignore that flag, so a row
 * can be found in a list by its key whatever its state. SecurityDAOImpl.isExistUserPermission
 * queries by this flag.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.support.domain.pojo.PojoSupport;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <br>
 * [功能描述] 用户权限 POJO Bean 的基类，对应表 sec_user_permission，主键为用户、角色、权限编码。
 * <br>
 * [使用说明] isvalid_flag 为"N"时表示此权限已从用户收回
 */
public abstract class AUserPermission extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    private String user_pkno;
    private String role_code;
    private String permission_code;
    /**
     * New rows start as granted.
     */
    private String isvalid_flag = "Y";

    public String getUser_pkno()
    {
        return user_pkno;
    }

    public void setUser_pkno(String user_pkno)
    {
        this.user_pkno = user_pkno;
    }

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

    public String getIsvalid_flag()
    {
        return isvalid_flag;
    }

    public void setIsvalid_flag(String isvalid_flag)
    {
        this.isvalid_flag = isvalid_flag;
    }

    public boolean isValid()
    {
        // Only exactly "Y" counts as valid; null or any other value is treated as revoked.
        return "Y".equals(isvalid_flag);
    }

    /**
     * Equal when user, role and permission code are equal; the valid flag is left out.
     */
    public boolean equals(Object obj)
    {
        // Any subclass passes the type check.
        if (!(obj instanceof AUserPermission))
            return false;
        AUserPermission up = (AUserPermission) obj;
        return new EqualsBuilder().append(user_pkno, up.user_pkno).append(role_code, up.role_code)
            .append(permission_code, up.permission_code).isEquals();
    }

    /**
     * Same three fields as equals, without the flag, so a revoked and a valid copy of a row hash
     * alike.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(user_pkno).append(role_code).append(permission_code)
            .toHashCode();
    }
}
