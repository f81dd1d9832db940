package cn.torvidex.security.service;

import cn.torvidex.security.domain.pojo.Department;
import cn.torvidex.support.exception.FrameworkException;

/**
 * Hooks around department writes. Every bean of this type in the context is called by
 * SecurityServiceProxyBean; a pre hook returning false skips the write.
 */
public interface IDepartmentInterceptor {

    boolean preCreateDepartment(Department department) throws FrameworkException;

    void postCreateDepartment(Department department) throws FrameworkException;

    boolean preUpdateDepartment(Department department) throws FrameworkException;

    void postUpdateDepartment(Department department) throws FrameworkException;

    boolean preDeleteDepartment(String departmentPK) throws FrameworkException;

    void postDeleteDepartment(String departmentPK) throws FrameworkException;
}
