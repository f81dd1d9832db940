/*
 * Declares the security operations over users, departments, roles and permissions, together with
 * grants of a permission on single resources to users or departments. Writes report rejected input
 * through checked exceptions such as NotEmptyException and HasAlreadyExistException. Lookups
 * return plain lists, Pagination pages or a Tree. The hasPermission overloads answer checks for
 * one code or for a list joined by an operator, each with or without a single resource.
 */
package cn.torvidex.security.service;

import cn.torvidex.security.domain.pojo.Department;
import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.domain.pojo.Role;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.exception.InvalidOldPasswordException;
import cn.torvidex.security.exception.SignInFailureException;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.exception.HasAlreadyExistException;
import cn.torvidex.support.exception.HasLinkException;
import cn.torvidex.support.exception.NotDoneException;
import cn.torvidex.support.exception.NotEmptyException;
import cn.torvidex.support.service.Pagination;
import cn.torvidex.support.tree.Tree;

import java.util.List;

/**
 * 安全服务：用户、部门、角色、权限及资源授权。
 * <br>
 * The super user has PK "0" and holds every permission; the root department has PK "0". A role's
 * PK is its role code and a permission's PK its permission code. Permission and role lists for a
 * user carry ischecked_flag "Y" or "N", and the assign methods take such lists back.
 */
public interface ISecurityService {

    /**
     * Returns a User and declares NotEmptyException and HasAlreadyExistException as the ways the
     * input can be rejected.
     */
    User createUser(User user) throws NotEmptyException, HasAlreadyExistException,
        FrameworkException;

    /**
     * @param isResetPwd true sets the password to the "init-password" parameter
     */
    void updateUser(User user, boolean isResetPwd) throws NotEmptyException,
        HasAlreadyExistException, FrameworkException;

    /**
     * HasLinkException and NotDoneException are the declared ways a delete can be refused.
     */
    void deleteUserByPK(String userPK) throws NotDoneException, HasLinkException,
        FrameworkException;

    /**
     * @return the user whose account and plain password match
     */
    User verifyUser(String account, String password) throws SignInFailureException;

    /**
     * A wrong oPassword is reported as InvalidOldPasswordException, and an empty value as
     * NotEmptyException.
     */
    void updateUserPassword(String userPK, String oPassword, String nPassword)
        throws NotEmptyException, InvalidOldPasswordException;

    void updateInitPassword(String password) throws NotEmptyException;

    User getUserByPK(String userPK);

    /**
     * Returns one page as a Pagination, which records the total count together with the startIndex
     * and pageSize of the page.
     */
    Pagination getUserPageOfDepartment(String departmentPK, String account, String userName,
        int startIndex, int pageSize);

    /**
     * Leaves out the super user, like the other ExceptSuper methods.
     */
    Pagination getUserPageExceptSuper(String account, String userName, int startIndex,
        int pageSize);

    List findUsersExceptSuper();

    /**
     * Gives the same kind of list as findUsersExceptSuper, with account and userName as the added
     * condition.
     */
    List findUsersExceptSuperByCondition(String account, String userName);

    /**
     * Department creates, updates and deletes are the writes that the IDepartmentInterceptor pre
     * and post hooks surround.
     */
    Department createDepartment(Department department) throws NotEmptyException,
        FrameworkException;

    void updateDepartment(Department department) throws NotEmptyException, FrameworkException;

    /**
     * HasLinkException and NotDoneException are the declared refusals of a department delete.
     */
    void deleteDepartmentByPK(String departmentPK) throws HasLinkException, NotDoneException,
        FrameworkException;

    Department getDepartmentByPK(String departmentPK);

    /**
     * @return the departments as a tree rooted at "0"
     */
    Tree getDepartmentTree();

    /**
     * Role writes declare only NotEmptyException and HasAlreadyExistException, while the user and
     * department writes also declare FrameworkException.
     */
    Role createRole(Role role) throws NotEmptyException, HasAlreadyExistException;

    void updateRole(Role role) throws NotEmptyException, HasAlreadyExistException;

    /**
     * HasLinkException and NotDoneException are the declared refusals of a role delete.
     */
    void deleteRole(String rolePK) throws HasLinkException, NotDoneException;

    Role getRoleByPK(String rolePK);

    List findRolesOfAll();

    Pagination getRolePageOfAll(int startIndex, int pageSize);

    List findPermissionsOfRole(String rolePK);

    /**
     * Takes a permissions list in the ischecked_flag form that findPermissionsOfRole gives back.
     */
    void assignPermissionsToRole(String rolePK, List permissions);

    List findRolesOfUser(String userPK);

    List findPermissionsOfUser(String userPK);

    Permission getPermissionByPK(String permissionCode);

    /**
     * These single-code grant and revoke calls sit beside the list-based assignRolesToUser and
     * assignPermissionsToUser.
     */
    void assignRoleToUser(String userPK, String roleCode);

    void cancelRoleFromUser(String userPK, String roleCode);

    void assignPermissionToUser(String userPK, String permissionCode);

    void cancelPermissionFromUser(String userPK, String permissionCode);

    /**
     * Takes back a role list of the form findRolesOfUser returns, with ischecked_flag set on each
     * role.
     */
    void assignRolesToUser(String userPK, List roles);

    void assignPermissionsToUser(String userPK, List permissions);

    /**
     * Grants permissionCode to the user for the one resource named by resourcePK.
     */
    void assignResourceToUser(String userPK, String permissionCode, String resourcePK);

    /**
     * This overload names no resource; the next one names a single resourcePK.
     */
    void cancelResourceFromUser(String userPK, String permissionCode);

    void cancelResourceFromUser(String userPK, String permissionCode, String resourcePK);

    /**
     * @param isRecursive "Y" extends the grant to every sub-department
     */
    void assignResourceToDepartment(String departmentPK, String permissionCode,
        String resourcePK, String isRecursive);

    /**
     * Takes no isRecursive flag, unlike assignResourceToDepartment.
     */
    void cancelResourceFromDepartment(String departmentPK, String permissionCode,
        String resourcePK);

    boolean hasRole(String userPK, String roleCode);

    boolean hasPermission(String userPK, String permissionCode);

    /**
     * resoucePK narrows the check to one resource.
     */
    boolean hasPermission(String userPK, String permissionCode, String resoucePK);

    /**
     * @param operator "AND" or "OR"
     */
    boolean hasPermission(String userPK, List permissionCodes, String operator);

    /**
     * Combines the list check with its operator and a single resource.
     */
    boolean hasPermission(String userPK, List permissionCodes, String operator, String resoucePK);

    List findResourcePKsOfUser(String userPK, String permissionCode);

    /**
     * Returns users; findUserPKsOfResource below returns their PKs for the same resource and
     * permission.
     */
    List findUsersOfResource(String resourcePK, String permissionCode);

    List findUserPKsOfResource(String resourcePK, String permissionCode);
}
