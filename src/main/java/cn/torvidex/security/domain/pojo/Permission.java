/*
 * A permission keyed and compared by its code, with a name and a checked flag used when
 * permissions are shown for granting. The role permissions that refer to it are loaded once
 * through the DAO passed to getRolePermissions and kept in a field until setRolePermissions
 * replaces them.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.security.dao.ISecurityDAO;
import cn.torvidex.support.domain.pojo.PojoSupport;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <br>
 * [功能描述] 权限 POJO Bean，对应表 sec_permission，权限编码即主键。
 */
public class Permission extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    private String permission_code;
    private String permission_name;

    /**
     * Defaults to "N"; the SecurityDAOImpl methods shown never set it.
     */
    private String ischecked_flag="N";//用于授权时看是否已授权

    //缓存权限的RolePermissions，只访问数据库一次
    private List rolePermissions = null;

    public String getPermission_code()
    {
        return permission_code;
    }

    public void setPermission_code(String permission_code)
    {
        this.permission_code = permission_code;
    }

    public String getPermission_name()
    {
        return permission_name;
    }

    public void setPermission_name(String permission_name)
    {
        this.permission_name = permission_name;
    }

    public String getIschecked_flag()
    {
        return ischecked_flag;
    }

    public void setIschecked_flag(String ischecked_flag)
    {
        this.ischecked_flag = ischecked_flag;
    }

    /**
     * Loaded once, then served from the field. Setting it to null forces the next call to query
     * again.
     */
    public List getRolePermissions(ISecurityDAO securityDAO)
    {
        // A null field means not loaded; after one query the list is reused, empty or not, until
        // set to null.
        if(rolePermissions == null)
            rolePermissions = securityDAO.findRolePermissionsOfPermission(getPermission_code());
        return rolePermissions;
    }

    public void setRolePermissions(List rolePermissions)
    {
        this.rolePermissions = rolePermissions;
    }

    /**
     * Equal when the permission codes are equal.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Permission))
            return false;
        // Only the code is compared, so a Permission built with just a code equals a loaded one
        // with any name, flag or cached list.
        return new EqualsBuilder().append(permission_code, ((Permission) obj).permission_code).isEquals();
    }

    public int hashCode()
    {
        // Hashes the code alone, matching equals.
        return new HashCodeBuilder().append(permission_code).toHashCode();
    }
}
