package cn.torvidex.security.dao;

import cn.torvidex.security.domain.pojo.Department;
import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.domain.pojo.ResourceAccreditDepartment;
import cn.torvidex.security.domain.pojo.ResourceAccreditUser;
import cn.torvidex.security.domain.pojo.Role;
import cn.torvidex.security.domain.pojo.RolePermission;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.domain.pojo.UserPermission;
import cn.torvidex.support.service.Pagination;

import java.util.List;

/**
 * Storage of users, departments, roles, permissions and resource grants. Lists hold the POJOs
 * named in their method names; the PK of a role is its role code, of a permission its code.
 */
public interface ISecurityDAO {

    /*================================== 用户 =============================*/

    /**
     * @param exceptUserPK a user left out of the search, or null for none
     * @return the PK of the user with this account, or null
     */
    String getUserPKByAccount(String account, String exceptUserPK);

    String getDepartmentPKByUserPK(String userPK);

    void createUser(User user);

    void updateUser(User user);

    /**
     * Deletes the user and the user's resource grants.
     */
    void deleteUserByPK(String userPK);

    User getUserByPK(String userPK);

    List findUsersExceptSuper();

    /**
     * Users but the super user whose account or name contains the given text.
     */
    List findUsersExceptSuperByCondition(String account, String userName);

    Pagination getUserPageOfDepartment(String departmentPK, String account, String userName,
        int startIndex, int pageSize);

    Pagination getUserPageExceptSuper(String account, String userName, int startIndex,
        int pageSize);

    List findUsersOfDepartment(String departmentPK);

    List findUsersOfRole(String roleCode);

    /*================================== 部门 =============================*/

    Department createDepartment(Department department);

    void updateDepartment(Department department);

    void deleteDepartmentByPK(String departmentPK);

    Department getDepartmentByPK(String departmentPK);

    List findDepartmentsOfAll();

    List findDepartmentsOfParent(String parentPK);

    /*================================== 角色、权限 =============================*/

    Role createRole(Role role);

    void updateRole(Role role);

    /**
     * Deletes the role and its role permissions.
     */
    void deleteRoleByPK(String roleCode);

    Role getRoleByPK(String roleCode);

    List findRolesOfAll();

    Pagination getRolePage(int startIndex, int pageSize);

    Permission getPermissionByPK(String permissionCode);

    List findPermissionsOfAll();

    List findRolePermissionsOfRole(String roleCode);

    List findRolePermissionsOfPermission(String permissionCode);

    void createRolePermission(RolePermission rolePermission);

    void deleteRolePermissionByPK(String roleCode, String permissionCode);

    /*================================== 用户权限 =============================*/

    List findUserPermissionsOfUser(String userPK);

    List findUserPermissionsOfRole(String roleCode);

    boolean isExistUserPermission(String userPK, String permissionCode, String isvalidFlag);

    void createUserPermission(UserPermission userPermission);

    void updateUserPermission(UserPermission userPermission);

    void deleteUserPermissionByPK(String userPK, String roleCode, String permissionCode);

    void deleteUserPermissions(List userPermissions);

    void deleteUserPermissionsOfUser(String userPK);

    /*================================== 资源授权 =============================*/

    ResourceAccreditUser getResourceAccreditUserByPK(String userPK, String permissionCode,
        String resourcePK);

    List findResourceAccreditUsersOfUser(String userPK, String permissionCode);

    void createResourceAccreditUser(ResourceAccreditUser accreditUser);

    void deleteResourceAccreditUserByPK(String userPK, String permissionCode, String resourcePK);

    /**
     * Deletes the user's grants of this permission, whatever the resource.
     */
    void deleteResourceAccreditUserOfUser(String userPK, String permissionCode);

    List findUsersOfResource(String resourcePK, String permissionCode);

    List findUserPKsOfResource(String resourcePK, String permissionCode);

    ResourceAccreditDepartment getResourceAccreditDepartmentByPK(String departmentPK,
        String permissionCode, String resourcePK);

    List findResourceAccreditDepartmentsOfDepartment(String departmentPK, String permissionCode);

    void createResourceAccreditDepartment(ResourceAccreditDepartment accreditDepartment);

    void updateResourceAccreditDepartment(ResourceAccreditDepartment accreditDepartment);

    void deleteResourceAccreditDepartmentByPK(String departmentPK, String permissionCode,
        String resourcePK);
}
