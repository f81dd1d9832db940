/*
 * Manages users, departments, roles, permissions and per-resource grants by checking input and
 * then handing the reads and writes to an ISecurityDAO, sometimes through methods on the domain
 * objects that take the DAO as an argument. User objects are read through a per-service cache
 * keyed by user key, so every method that changes a user's data, roles, permissions or resource
 * grants evicts that user's entry after the write, and the next getUserByPK reloads it from the
 * DAO. afterPropertiesSetInternal must run before use: it requires the DAO and creates a MapCache
 * when no cache was injected. Passwords are stored only in the form CryptUtils.encrypt returns and
 * are checked with CryptUtils.equal.
 */
package cn.torvidex.security.service;

import cn.torvidex.security.dao.ISecurityDAO;
import cn.torvidex.security.domain.pojo.Department;
import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.domain.pojo.ResourceAccreditDepartment;
import cn.torvidex.security.domain.pojo.ResourceAccreditUser;
import cn.torvidex.security.domain.pojo.Role;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.domain.pojo.UserPermission;
import cn.torvidex.security.exception.InvalidOldPasswordException;
import cn.torvidex.security.exception.SignInFailureException;
import cn.torvidex.support.cache.ICache;
import cn.torvidex.support.cache.MapCache;
import cn.torvidex.support.exception.HasAlreadyExistException;
import cn.torvidex.support.exception.HasLinkException;
import cn.torvidex.support.exception.NotDoneException;
import cn.torvidex.support.exception.NotEmptyException;
import cn.torvidex.support.log.LogUtils;
import cn.torvidex.support.service.Pagination;
import cn.torvidex.support.service.ServiceSupport;
import cn.torvidex.support.service.ServiceUtils;
import cn.torvidex.support.tree.Tree;
import cn.torvidex.support.tree.TreeNode;
import cn.torvidex.support.utils.CryptUtils;
import cn.torvidex.support.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.BeanInitializationException;

public class SecurityServiceImpl extends ServiceSupport implements
    ISecurityService {

    /**
     * Required data source for every operation; afterPropertiesSetInternal throws if it was never
     * set.
     */
    private ISecurityDAO securityDAO;

    /**
     * Cache of User objects keyed by user key; entries are filled lazily by getUserByPK and
     * removed after each user-affecting write.
     */
    private ICache userCache;

    /**
     * Rejects an empty account, then any existing user with the same account, encrypts the
     * supplied password, and lets the target Department add the user using the DAO.
     */
    public User createUser(User user) throws NotEmptyException,
        HasAlreadyExistException {
        if (StringUtils.isEmpty(user.getAccount())) {
            throw new NotEmptyException("user-field-account");
        }
        // A null second argument is passed here, while updateUser passes the user's own key; any
        // key returned means the account is already taken.
        String userPK = this.getSecurityDAO().getUserPKByAccount(
            user.getAccount(), null);
        if (userPK != null) {
            throw new HasAlreadyExistException("user-field-account", user
                .getAccount());
        }
        // The caller's plain password is replaced in the object itself, so the returned User
        // carries the encrypted form.
        user.setUser_password(CryptUtils.encrypt(user.getUser_password()));
        Department department = getDepartmentByPK(user.getDepartment_pkno());
        department.addUser(user, this.securityDAO);
        return user;
    }

    /**
     * Saves the edited user, optionally resetting the password to the configured initial password,
     * and clears the user lists of both the new and the previous department.
     */
    public void updateUser(User user, boolean isResetPwd)
        throws NotEmptyException, HasAlreadyExistException {
        if (StringUtils.isEmpty(user.getAccount())) {
            throw new NotEmptyException("user-field-account");
        }
        // The user's own key goes along with the account, and any key that comes back is treated
        // as a clash with another user.
        String userPK = this.getSecurityDAO().getUserPKByAccount(
            user.getAccount(), user.getUser_pkno());
        if (userPK != null) {
            throw new HasAlreadyExistException("user-field-account", user
                .getAccount());
        }
        if (isResetPwd) {
            // The reset value is read from the "init-password" parameter at call time, so a change
            // made by updateInitPassword applies to every later reset.
            user.setUser_password(CryptUtils.encrypt(ServiceUtils
                .getParameterService().getStringParameter("init-password")));
        }
        Department department = getDepartmentByPK(user.getDepartment_pkno());
        // The previous department is looked up before updateUser writes the new department key;
        // after the write this lookup would return the new department instead.
        Department oldDepartment = getDepartmentByPK(this.getSecurityDAO()
            .getDepartmentPKByUserPK(user.getUser_pkno()));

        this.getSecurityDAO().updateUser(user);
        // The user may have moved between departments, so the user lists held by both department
        // objects are set to null.
        department.setUsers(null);
        oldDepartment.setUsers(null);
        this.getUserCache().remove(user.getUser_pkno());
    }

    /**
     * A key with no user is a no-op; super and system users are refused with NotDoneException, and
     * any other user is removed through its department, then evicted from the cache.
     */
    public void deleteUserByPK(String userPK) throws NotDoneException,
        HasLinkException {
        User user = this.getUserByPK(userPK);
        if (user == null) {
            return;
        }
        if (user.isSuper()) {
            // 不能删除超级用户
            throw new NotDoneException("globe-operate-delete",
                "user-name-superuser");
        }
        if (user.isSys()) {
            // 不能删除封装用户
            throw new NotDoneException("globe-operate-delete", "user-name-sys");
        }
        Department department = this.getDepartmentByPK(user
            .getDepartment_pkno());
        department.removeUser(user, this.getSecurityDAO());
        this.getUserCache().remove(userPK);
    }

    /**
     * Unknown account and wrong password both end in the same SignInFailureException, so the
     * caller cannot tell which check failed.
     */
    public User verifyUser(String account, String password)
        throws SignInFailureException {
        String userPK = this.getSecurityDAO().getUserPKByAccount(account, null);
        if (userPK != null) {
            User user = this.getUserByPK(userPK);
            if (CryptUtils.equal(password, user.getUser_password())) {
                return user;
            }
        }
        throw new SignInFailureException();
    }

    /**
     * The new password is checked for emptiness before the old one is compared, so an empty new
     * password fails with NotEmptyException even when the old password is wrong.
     */
    public void updateUserPassword(String userPK, String oPassword,
        String nPassword) throws NotEmptyException,
        InvalidOldPasswordException {
        if (StringUtils.isEmpty(nPassword)) {
            throw new NotEmptyException("user-field-nPassword");
        }
        User user = this.getUserByPK(userPK);
        if (!CryptUtils.equal(oPassword, user.getUser_password())) {
            throw new InvalidOldPasswordException();
        }
        // Only the encrypted new password is stored; the cache entry is dropped after the DAO
        // write so later reads see the new value.
        user.setUser_password(CryptUtils.encrypt(nPassword));
        this.getSecurityDAO().updateUser(user);
        this.getUserCache().remove(user.getUser_pkno());
    }

    /**
     * Changes the "init-password" parameter used by updateUser when it resets a password; an empty
     * value is rejected before any parameter call.
     */
    public void updateInitPassword(String password) throws NotEmptyException {
        if (StringUtils.isEmpty(password)) {
            throw new NotEmptyException("user-field-iPassword");
        }
        ServiceUtils.getParameterService()
            .getStringParameter("init-password", password);
        ServiceUtils.getParameterService().updateParameter("init-password",
            password);
    }

    /**
     * Cache-aside read: a hit returns the cached object, a miss loads from the DAO and stores the
     * result under the same key.
     */
    public User getUserByPK(String userPK) {
        User user = (User) this.getUserCache().get(userPK);
        if (user == null) {
            user = this.getSecurityDAO().getUserByPK(userPK);
            this.getUserCache().put(userPK, user);
        }
        return user;
    }

    public List findUsersExceptSuper() {
        return this.getSecurityDAO().findUsersExceptSuper();
    }

    public List findUsersExceptSuperByCondition(String account, String userName) {
        return this.getSecurityDAO().findUsersExceptSuperByCondition(account,
            userName);
    }

    public Pagination getUserPageOfDepartment(String departmentPK,
        String account, String userName, int startIndex, int pageSize) {
        return this.getSecurityDAO().getUserPageOfDepartment(departmentPK,
            account, userName, startIndex, pageSize);
    }

    public Pagination getUserPageExceptSuper(String account, String userName,
        int startIndex, int pageSize) {
        return this.getSecurityDAO().getUserPageExceptSuper(account, userName,
            startIndex, pageSize);
    }

    /**
     * Rejects an empty name, then places the new department one level below its parent before the
     * DAO creates it.
     */
    public Department createDepartment(Department department)
        throws NotEmptyException {
        if (StringUtils.isEmpty(department.getDepartment_name())) {
            throw new NotEmptyException("department-field-department_name");
        }
        Department parent = this.getDepartmentByPK(department.getParent_pkno());
        // Example: a parent at level 2 gives the new department level 3; the parent must exist,
        // since its level is read without a null check.
        department.setDepartment_level(parent.getDepartment_level() + 1);
        // The DAO's return value replaces the argument, so the caller receives whatever object the
        // DAO hands back.
        department = this.getSecurityDAO().createDepartment(department);
        return department;
    }

    /**
     * Rejects an empty name; a non-root department has its level recomputed from its current
     * parent, while a root department gets parent key "-1".
     */
    public void updateDepartment(Department department)
        throws NotEmptyException {
        if (StringUtils.isEmpty(department.getDepartment_name())) {
            throw new NotEmptyException("department-field-department_name");
        }
        if (!department.isRoot()) {
            Department parent = this.getDepartmentByPK(department
                .getParent_pkno());
            department.setDepartment_level(parent.getDepartment_level() + 1);
        } else {
            department.setParent_pkno("-1");
        }
        this.getSecurityDAO().updateDepartment(department);
    }

    /**
     * Checks in order: root, system department, subdepartments, users; the first that holds throws
     * and nothing is deleted.
     */
    public void deleteDepartmentByPK(String departmentPK)
        throws HasLinkException, NotDoneException {
        Department department = this.getDepartmentByPK(departmentPK);
        if (department.isRoot()) {
            throw new NotDoneException("globe-operate-delete",
                "department-name-rootdepartment");
        }
        if (department.isSys()) {
            throw new NotDoneException("globe-operate-delete",
                "department-name-sys");
        }
        if (department.getDepartments(this.getSecurityDAO()).size() > 0) {
            // 删除的部门存在下属子部门，不能删除
            throw new HasLinkException("department-name-module", department
                .getDepartment_name(), "department-name-subdepartment");
        }
        if (department.getUsers(this.getSecurityDAO()).size() > 0) {
            // 删除的部门存在用户，不能删除
            throw new HasLinkException("department-name-module", department
                .getDepartment_name(), "user-name-module");
        }
        this.getSecurityDAO().deleteDepartmentByPK(departmentPK);
    }

    public Department getDepartmentByPK(String departmentPK) {
        Department department = this.getSecurityDAO().getDepartmentByPK(
            departmentPK);
        return department;
    }

    /**
     * Builds the department tree in two passes over one DAO list: the first creates a node for
     * every department with its list position as order, the second links each node to its parent.
     */
    public Tree getDepartmentTree() {
        Tree tree = new Tree("0");

        List l = this.getSecurityDAO().findDepartmentsOfAll();
        Iterator iter = l.iterator();
        // Counter giving each node its position in the DAO list, so sibling order follows the
        // order the DAO returned.
        int i = 0;
        while (iter.hasNext()) {
            Department department = (Department) iter.next();
            TreeNode node = new TreeNode(department.getDepartment_pkno(),
                department.getDepartment_name());
            node.setOrder(i++);
            tree.addNode(node);
        }

        // Parents are linked only after all nodes exist, because a child can appear in the list
        // before its parent. Example: list [B with parent A, A] gives B order 0 and A order 1, and
        // B's parent is found only because A's node was already added in the first pass.
        iter = l.iterator();
        while (iter.hasNext()) {
            Department department = (Department) iter.next();
            TreeNode node = tree.getNode(department.getDepartment_pkno());
            TreeNode parent = tree.getNode(department.getParent_pkno());
            node.setParent(parent);
        }
        return tree;
    }

    /**
     * Rejects an empty name; the role code is not taken from the caller but drawn from the
     * "roleCode" sequence, overwriting any value already set.
     */
    public Role createRole(Role role) throws NotEmptyException,
        HasAlreadyExistException {
        if (StringUtils.isEmpty(role.getRole_name())) {
            throw new NotEmptyException("role-field-role_name");
        }
        role.setRole_code(ServiceUtils.getSequenceService().nextSequence(
            "roleCode", 10));
        role = this.getSecurityDAO().createRole(role);
        return role;
    }

    public void updateRole(Role role) throws NotEmptyException,
        HasAlreadyExistException {
        if (StringUtils.isEmpty(role.getRole_name())) {
            throw new NotEmptyException("role-field-role_name");
        }
        this.getSecurityDAO().updateRole(role);
    }

    /**
     * System roles cannot be deleted, and neither can a role that still has user-permission
     * records pointing at it.
     */
    public void deleteRole(String rolePK) throws HasLinkException,
        NotDoneException {
        Role role = this.getRoleByPK(rolePK);
        if (role.isSys()) {
            throw new NotDoneException("globe-operate-delete",
                "role-name-sysrole");
        }
        if (this.getSecurityDAO().findUserPermissionsOfRole(rolePK).size() > 0) {
            throw new HasLinkException("role-name-module", role.getRole_name(),
                "user-name-module");
        }
        this.getSecurityDAO().deleteRoleByPK(rolePK);
    }

    public Role getRoleByPK(String rolePK) {
        Role role = this.getSecurityDAO().getRoleByPK(rolePK);
        return role;
    }

    /**
     * Returns every permission the DAO knows, not only the role's, with the checked flag set to
     * "Y" when the role has it and "N" otherwise, so a form can show all options with the current
     * state.
     */
    public List findPermissionsOfRole(String rolePK) {
        List rtnList = new ArrayList();
        Role role = this.getRoleByPK(rolePK);
        Iterator iter = this.getSecurityDAO().findPermissionsOfAll().iterator();
        while (iter.hasNext()) {
            Permission permission = (Permission) iter.next();
            if (role.hasPermission(permission, this.getSecurityDAO())) {
                permission.setIschecked_flag("Y");
            } else {
                permission.setIschecked_flag("N");
            }
            rtnList.add(permission);
        }
        return rtnList;
    }

    public List findRolesOfAll() {
        return this.getSecurityDAO().findRolesOfAll();
    }

    public Pagination getRolePageOfAll(int startIndex, int pageSize) {
        return this.getSecurityDAO().getRolePage(startIndex, pageSize);
    }

    /**
     * Applies a full checked/unchecked list to a role, then refreshes every user that holds the
     * role.
     */
    public void assignPermissionsToRole(String rolePK, List permissions) {
        Role role = this.getRoleByPK(rolePK);
        Iterator iter = permissions.iterator();
        while (iter.hasNext()) {
            Permission permission = (Permission) iter.next();
            if ("Y".equals(permission.getIschecked_flag())) {
                // A checked permission is removed before it is added, so assigning one the role
                // already has does not leave two records. Example: [P1 "Y", P2 "N"] removes and
                // re-adds P1 and removes P2.
                role.removePermission(permission, this.getSecurityDAO());
                role.addPermission(permission, this.getSecurityDAO());
            } else {
                role.removePermission(permission, this.getSecurityDAO());
            }
        }
        // After the role changes, each user holding it has the role reset through the DAO and its
        // cache entry dropped, so cached users do not keep the old permission set.
        iter = this.getSecurityDAO().findUsersOfRole(rolePK).iterator();
        while (iter.hasNext()) {
            User user = (User) iter.next();
            user.resetRole(role, this.getSecurityDAO());
            this.getUserCache().remove(user.getUser_pkno());
        }
    }

    /**
     * Lists every role with the checked flag set to "Y" when the user holds that role code and "N"
     * otherwise.
     */
    public List findRolesOfUser(String userPK) {
        List rtnList = new ArrayList();
        User user = this.getUserByPK(userPK);
        Iterator roleIter = this.findRolesOfAll().iterator();
        while (roleIter.hasNext()) {
            Role role = (Role) roleIter.next();
            if (user.hasRole(role.getRole_code(), this.getSecurityDAO())) {
                role.setIschecked_flag("Y");
            } else {
                role.setIschecked_flag("N");
            }
            rtnList.add(role);
        }
        return rtnList;
    }

    /**
     * Turns the user's UserPermission records into Permission objects, one per permission, with
     * the checked flag copied from the record's valid flag.
     */
    public List findPermissionsOfUser(String userPK) {
        List rtnList = new ArrayList();
        User user = this.getUserByPK(userPK);
        Iterator iterator = user.getUserPermissions(this.getSecurityDAO())
            .iterator();
        while (iterator.hasNext()) {
            UserPermission userPermission = (UserPermission) iterator.next();
            Permission permission = this.getPermissionByPK(userPermission
                .getPermission_code());
            // Duplicates are detected with List.contains, so equality of Permission decides; when
            // several records name the same permission, the first record's valid flag is kept.
            if (!rtnList.contains(permission)) {
                permission.setIschecked_flag(userPermission.getIsvalid_flag());
                rtnList.add(permission);
            }
        }
        return rtnList;
    }

    public Permission getPermissionByPK(String permissionCode) {
        Permission permission = this.getSecurityDAO().getPermissionByPK(
            permissionCode);
        return permission;
    }

    /**
     * The role code is passed as the role key to getRoleByPK; the change goes through the User
     * object and the cache entry is dropped afterwards.
     */
    public void assignRoleToUser(String userPK, String roleCode) {
        User user = this.getUserByPK(userPK);
        Role role = this.getRoleByPK(roleCode);
        user.addRole(role, this.getSecurityDAO());
        this.getUserCache().remove(user.getUser_pkno());
    }

    public void cancelRoleFromUser(String userPK, String roleCode) {
        User user = this.getUserByPK(userPK);
        Role role = this.getRoleByPK(roleCode);
        user.removeRole(role, this.getSecurityDAO());
        this.getUserCache().remove(user.getUser_pkno());
    }

    public void assignPermissionToUser(String userPK, String permissionCode) {
        User user = this.getUserByPK(userPK);
        Permission permission = this.getPermissionByPK(permissionCode);
        user.addPermission(permission, this.getSecurityDAO());
        this.getUserCache().remove(user.getUser_pkno());
    }

    public void cancelPermissionFromUser(String userPK, String permissionCode) {
        User user = this.getUserByPK(userPK);
        Permission permission = this.getPermissionByPK(permissionCode);
        user.removePermission(permission, this.getSecurityDAO());
        this.getUserCache().remove(user.getUser_pkno());
    }

    /**
     * Checked roles are added only when the user lacks them, unchecked roles are removed; the
     * cache entry is dropped once after the whole list.
     */
    public void assignRolesToUser(String userPK, List roles) {
        User user = this.getUserByPK(userPK);
        Iterator iterator = roles.iterator();
        while (iterator.hasNext()) {
            Role role = (Role) iterator.next();
            if ("Y".equals(role.getIschecked_flag())) {
                if (!user.hasRole(role.getRole_code(), this.getSecurityDAO())) {
                    user.addRole(role, this.getSecurityDAO());
                }
            } else {
                user.removeRole(role, this.getSecurityDAO());
            }
        }
        this.getUserCache().remove(user.getUser_pkno());
    }

    /**
     * Checked permissions are added and unchecked ones removed without a prior presence check; the
     * cache entry is dropped once at the end.
     */
    public void assignPermissionsToUser(String userPK, List permissions) {
        User user = this.getUserByPK(userPK);
        Iterator iterator = permissions.iterator();
        while (iterator.hasNext()) {
            Permission permission = (Permission) iterator.next();
            if ("Y".equals(permission.getIschecked_flag())) {
                user.addPermission(permission, this.getSecurityDAO());
            } else {
                user.removePermission(permission, this.getSecurityDAO());
            }
        }
        this.getUserCache().remove(user.getUser_pkno());
    }

    /**
     * Creates the user-permission-resource grant only when none exists, so repeating the call
     * leaves a single grant; the cache entry is dropped either way.
     */
    public void assignResourceToUser(String userPK, String permissionCode,
        String resourcePK) {
        ResourceAccreditUser accreditUser = this.getSecurityDAO()
            .getResourceAccreditUserByPK(userPK, permissionCode, resourcePK);
        if (accreditUser == null) {
            accreditUser = new ResourceAccreditUser();
            accreditUser.setUser_pkno(userPK);
            accreditUser.setPermission_code(permissionCode);
            accreditUser.setResource_pkno(resourcePK);
            this.getSecurityDAO().createResourceAccreditUser(accreditUser);
        }
        this.getUserCache().remove(userPK);
    }

    /**
     * Drops every resource grant the user has under this permission code, whatever the resource.
     */
    public void cancelResourceFromUser(String userPK, String permissionCode) {
        this.getSecurityDAO().deleteResourceAccreditUserOfUser(userPK,
            permissionCode);
        this.getUserCache().remove(userPK);
    }

    /**
     * Drops the single grant identified by user, permission code and resource.
     */
    public void cancelResourceFromUser(String userPK, String permissionCode,
        String resourcePK) {
        this.getSecurityDAO().deleteResourceAccreditUserByPK(userPK,
            permissionCode, resourcePK);
        this.getUserCache().remove(userPK);
    }

    /**
     * Creates the department grant with its recursive flag, or, when one already exists, changes
     * only its recursive flag.
     */
    public void assignResourceToDepartment(String departmentPK,
        String permissionCode, String resourcePK, String isRecursive) {
        ResourceAccreditDepartment accreditDepartment = this.getSecurityDAO()
            .getResourceAccreditDepartmentByPK(departmentPK, permissionCode,
                resourcePK);
        if (accreditDepartment == null) {
            accreditDepartment = new ResourceAccreditDepartment();
            accreditDepartment.setDepartment_pkno(departmentPK);
            accreditDepartment.setPermission_code(permissionCode);
            accreditDepartment.setResource_pkno(resourcePK);
            accreditDepartment.setIsrecursive_flag(isRecursive);
            this.getSecurityDAO().createResourceAccreditDepartment(
                accreditDepartment);
        } else {
            accreditDepartment.setIsrecursive_flag(isRecursive);
            this.getSecurityDAO().updateResourceAccreditDepartment(
                accreditDepartment);
        }
        // Users found in this department by the DAO have their cache entries dropped, so their
        // next read reflects the grant change.
        Iterator iter = this.getSecurityDAO()
            .findUsersOfDepartment(departmentPK).iterator();
        while (iter.hasNext()) {
            User user = (User) iter.next();
            this.getUserCache().remove(user.getUser_pkno());
        }
    }

    public void cancelResourceFromDepartment(String departmentPK,
        String permissionCode, String resourcePK) {
        this.getSecurityDAO().deleteResourceAccreditDepartmentByPK(
            departmentPK, permissionCode, resourcePK);
        // Same eviction as in assignResourceToDepartment, so users of the department do not keep
        // the revoked grant in cache.
        Iterator iter = this.getSecurityDAO()
            .findUsersOfDepartment(departmentPK).iterator();
        while (iter.hasNext()) {
            User user = (User) iter.next();
            this.getUserCache().remove(user.getUser_pkno());
        }
    }

    public boolean hasRole(String userPK, String roleCode) {
        User user = this.getUserByPK(userPK);
        return user.hasRole(roleCode, this.getSecurityDAO());
    }

    public boolean hasPermission(String userPK, String permissionCode) {
        User user = this.getUserByPK(userPK);
        return user.hasPermission(permissionCode, this.getSecurityDAO());
    }

    public boolean hasPermission(String userPK, String permissionCode,
        String resoucePK) {
        User user = this.getUserByPK(userPK);
        return user
            .hasPermission(permissionCode, resoucePK, this.getSecurityDAO());
    }

    /**
     * Combines single-permission checks with AND or OR, given in any letter case; any other
     * operator, or null, is logged and rejected with IllegalArgumentException.
     */
    public boolean hasPermission(String userPK, List permissionCodes,
        String operator) {
        if (operator == null
            || (!operator.equalsIgnoreCase("AND") && !operator
                .equalsIgnoreCase("OR"))) {
            LogUtils.error(this.getClass(), "operator only OR AND!");
            throw new IllegalArgumentException("operator only OR AND!");
        }
        operator = operator.toUpperCase();
        // Stops at the first result that decides the outcome. Example: codes [a, b] with OR and a
        // granted returns true without checking b; with AND and a missing returns false at once.
        Iterator iter = permissionCodes.iterator();
        while (iter.hasNext()) {
            String permissionCode = (String) iter.next();
            boolean has = this.hasPermission(userPK, permissionCode);
            if (has) {
                if (operator.equals("OR")) {
                    return true;
                }
            } else {
                if (operator.equals("AND")) {
                    return false;
                }
            }
        }
        // Reached only when no code decided early: OR then means none matched, AND means all
        // matched. An empty list gives false for OR and true for AND.
        if (operator.equals("OR")) {
            return false;
        }
        return true;
    }

    /**
     * Same AND/OR combination and early exit as the overload above, but each code is checked
     * against the given resource.
     */
    public boolean hasPermission(String userPK, List permissionCodes,
        String operator, String resoucePK) {
        if (operator == null
            || (!operator.equalsIgnoreCase("AND") && !operator
                .equalsIgnoreCase("OR"))) {
            LogUtils.error(this.getClass(), "operator only OR AND!");
            throw new IllegalArgumentException("operator only OR AND!");
        }
        operator = operator.toUpperCase();
        Iterator iter = permissionCodes.iterator();
        while (iter.hasNext()) {
            String permissionCode = (String) iter.next();
            boolean has = this.hasPermission(userPK, permissionCode, resoucePK);
            if (has) {
                if (operator.equals("OR")) {
                    return true;
                }
            } else {
                if (operator.equals("AND")) {
                    return false;
                }
            }
        }
        if (operator.equals("OR")) {
            return false;
        }
        return true;
    }

    /**
     * Asks the cached User for the resource keys it is granted under this permission code, reading
     * through the DAO.
     */
    public List findResourcePKsOfUser(String userPK, String permissionCode) {
        User user = this.getUserByPK(userPK);
        return user.findAccreditResourcePKs(permissionCode, this
            .getSecurityDAO());
    }

    public List findUsersOfResource(String resourcePK, String permissionCode) {
        return this.getSecurityDAO().findUsersOfResource(resourcePK,
            permissionCode);
    }

    public List findUserPKsOfResource(String resourcePK, String permissionCode) {
        return this.getSecurityDAO().findUserPKsOfResource(resourcePK,
            permissionCode);
    }

    public ISecurityDAO getSecurityDAO() {
        return securityDAO;
    }

    public void setSecurityDAO(ISecurityDAO securityDAO) {
        this.securityDAO = securityDAO;
    }

    public ICache getUserCache() {
        return userCache;
    }

    public void setUserCache(ICache userCache) {
        this.userCache = userCache;
    }

    /**
     * Initialisation hook: runs the parent's checks first, fails when no DAO was injected, and
     * falls back to a MapCache named "userCache" when no cache was given.
     */
    public void afterPropertiesSetInternal() throws Exception {
        super.afterPropertiesSetInternal();
        if (securityDAO == null) {
            throw new BeanInitializationException(
                "you must set property : securityDAO");
        }
        if (userCache == null) {
            userCache = new MapCache("userCache");
        }
    }
}
