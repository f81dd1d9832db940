/*
 * Base of a department grant: a department, permission code and resource form the key, plus a flag
 * that defaults to "N". equals and hashCode use only the three key fields, which lets a new
 * instance serve as the composite id in SecurityDAOImpl.getResourceAccreditDepartmentByPK.
 * Department's permission checks read the flag when they walk up to parent departments.
 */
package cn.torvidex.security.domain.pojo;

import cn.torvidex.support.domain.pojo.PojoSupport;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <br>
 * [功能描述] 资源授权给部门 POJO Bean 的基类，对应表 sec_resource_department，主键为部门、权限编码、资源编码。
 * <br>
 * [使用说明] isrecursive_flag 为"Y"时授权也适用于各级下属部门
 */
public abstract class AResourceAccreditDepartment extends PojoSupport
{
    private static final long serialVersionUID = -1L;

    private String department_pkno;
    private String permission_code;
    private String resource_pkno;
    /**
     * With "N" the grant covers only its own department; Department counts a parent's row for its
     * sub-departments only when this is exactly "Y".
     */
    private String isrecursive_flag = "N";

    public String getDepartment_pkno()
    {
        return department_pkno;
    }

    public void setDepartment_pkno(String department_pkno)
    {
        this.department_pkno = department_pkno;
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

    public String getIsrecursive_flag()
    {
        return isrecursive_flag;
    }

    public void setIsrecursive_flag(String isrecursive_flag)
    {
        this.isrecursive_flag = isrecursive_flag;
    }

    public boolean equals(Object obj)
    {
        // instanceof accepts any subclass, so a concrete ResourceAccreditDepartment equals another
        // whenever their keys match.
        if (!(obj instanceof AResourceAccreditDepartment))
            return false;
        AResourceAccreditDepartment rd = (AResourceAccreditDepartment) obj;
        // The recursive flag is left out, so two rows that differ only in that flag are equal.
        return new EqualsBuilder().append(department_pkno, rd.department_pkno)
            .append(permission_code, rd.permission_code).append(resource_pkno, rd.resource_pkno)
            .isEquals();
    }

    public int hashCode()
    {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return new HashCodeBuilder().append(department_pkno).append(permission_code)
            .append(resource_pkno).toHashCode();
    }
}
