/*
 * Base of a user grant, with no fields beyond its key of user, permission code and resource.
 * equals and hashCode compare those three fields, so an instance built from them serves as the
 * composite id in SecurityDAOImpl.getResourceAccreditUserByPK and matches loaded rows in
 * collections.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.support.domain.pojo.PojoSupport;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <br>
 * [功能描述] 资源授权给用户 POJO Bean 的基类，对应表 sec_resource_user，主键为用户、权限编码、资源编码。
 */
public abstract class AResourceAccreditUser extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    private String user_pkno;
    private String permission_code;
    private String resource_pkno;

    public String getUser_pkno()
    {
        return user_pkno;
    }

    public void setUser_pkno(String user_pkno)
    {
        this.user_pkno = user_pkno;
    }

    public String getPermission_code()
    {
        return permission_code;
    }

    public void setPermission_code(String permission_code)
    {
        this.permission_code = permission_code;
    }

    public String getResource_pkno()
    {
        return resource_pkno;
    }

    public void setResource_pkno(String resource_pkno)
    {
        this.resource_pkno = resource_pkno;
    }

    public boolean equals(Object obj)
    {
        // Any subclass passes, so a concrete ResourceAccreditUser compares by key alone.
        if (!(obj instanceof AResourceAccreditUser))
            return false;
        AResourceAccreditUser ru = (AResourceAccreditUser) obj;
        // All three key fields must match; null fields compare equal to null.
        return new EqualsBuilder().append(user_pkno, ru.user_pkno)
            .append(permission_code, ru.permission_code).append(resource_pkno, ru.resource_pkno)
            .isEquals();
    }

    public int hashCode()
    {
        return new HashCodeBuilder().append(user_pkno).append(permission_code).append(resource_pkno)
            .toHashCode();
    }
}
