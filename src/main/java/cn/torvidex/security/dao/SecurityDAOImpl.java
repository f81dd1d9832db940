/*
 * Implements ISecurityDAO on top of DaoSupport. Single rows are read with getObject, lists with
 * findObjects and positional HQL parameters, and deletes by key or by owner with the Hibernate
 * template's bulkUpdate, which needs no rows loaded first. Rows with a composite key are fetched
 * by filling an instance of their own class with the key fields and passing it as the id. The two
 * paged user searches share one HQL text built by userCriteria with named parameters. Deleting a
 * user or a role first bulk-deletes its dependent grant rows, then removes the entity itself.
 */
package cn.torvidex.security.dao;

import cn.torvidex.security.domain.pojo.Department;
import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.domain.pojo.ResourceAccreditDepartment;
import cn.torvidex.security.domain.pojo.ResourceAccreditUser;
import cn.torvidex.security.domain.pojo.Role;
import cn.torvidex.security.domain.pojo.RolePermission;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.domain.pojo.UserPermission;
import cn.torvidex.support.dao.DaoSupport;
import cn.torvidex.support.dao.HSQLCriteria;
import cn.torvidex.support.service.Pagination;

import java.util.List;

/**
 * Hibernate implementation of ISecurityDAO. Rows with a composite key (role and user permissions,
 * resource grants) are looked up with an instance of their own class as the id.
 */
public class SecurityDAOImpl extends DaoSupport implements ISecurityDAO {

    /**
     * Key of the super user, the same "0" noted on AUser.user_pkno; the ExceptSuper queries leave
     * this user out with a <> comparison.
     */
    private static final String SUPER_USER_PK = "0";

    /**
     * Account/name filter appended after a caller condition that ends in "and"; the leading space
     * keeps it apart from that word, and :account and :userName are filled by
     * addNameParameterLike.
     */
    private static final String USER_CONDITION = " (u.account like :account or u.user_name like :userName)";

    /*================================== 用户 =============================*/

    public String getUserPKByAccount(String account, String exceptUserPK) {
        List l;
        // With no user to leave out, any user holding the account matches; otherwise that one user
        // is skipped, so a user keeps its own account without matching itself.
        if (exceptUserPK == null) {
            l = findObjects("select u.user_pkno from User u where u.account = ?", account);
        } else {
            l = findObjects("select u.user_pkno from User u where u.account = ? and u.user_pkno <> ?",
                new Object[] { account, exceptUserPK });
        }
        // Only the first row is used and the query has no ordering, so with several matches which
        // key is returned is not fixed by this code.
        return l.isEmpty() ? null : (String) l.get(0);
    }

    public String getDepartmentPKByUserPK(String userPK) {
        // Returns null when no user has this key.
        List l = findObjects("select u.department_pkno from User u where u.user_pkno = ?", userPK);
        return l.isEmpty() ? null : (String) l.get(0);
    }

    public void createUser(User user) {
        saveObject(user);
    }

    public void updateUser(User user) {
        updateObject(user);
    }

    public void deleteUserByPK(String userPK) {
        // The user's ResourceAccreditUser rows are removed in one HQL statement before the user
        // row. UserPermission rows are not touched here; Department.removeUser deletes them before
        // calling this.
        getHibernateTemplate().bulkUpdate("delete from ResourceAccreditUser where user_pkno = ?", userPK);
        removeObject(User.class, userPK);
    }

    public User getUserByPK(String userPK) {
        return (User) getObject(User.class, userPK);
    }

    public List findUsersExceptSuper() {
        // Sorted by account; only the super user is excluded, by key.
        return findObjects("from User u where u.user_pkno <> ? order by u.account", SUPER_USER_PK);
    }

    public List findUsersExceptSuperByCondition(String account, String userName) {
        // Both texts are wrapped in % for a contains match, and a user matches when either field
        // matches; an empty text gives "%%", which matches any non-null value of that field.
        return findObjects("from User u where u.user_pkno <> ? and (u.account like ? or u.user_name like ?)"
            + " order by u.account", new Object[] { SUPER_USER_PK, "%" + account + "%", "%" + userName + "%" });
    }

    public Pagination getUserPageOfDepartment(String departmentPK, String account, String userName,
        int startIndex, int pageSize) {
        // With USER_CONDITION appended the list query reads "from User u where u.department_pkno =
        // :pk and (u.account like :account or u.user_name like :userName) order by u.account".
        HSQLCriteria criteria = userCriteria("u.department_pkno = :pk and");
        criteria.addNameParameter("pk", departmentPK);
        criteria.addNameParameterLike("account", account);
        criteria.addNameParameterLike("userName", userName);
        // getPageByHSQL gets both the list and the count query from the criteria, along with the
        // start index and page size.
        return getPageByHSQL(criteria, startIndex, pageSize);
    }

    public Pagination getUserPageExceptSuper(String account, String userName, int startIndex,
        int pageSize) {
        HSQLCriteria criteria = userCriteria("u.user_pkno <> :pk and");
        criteria.addNameParameter("pk", SUPER_USER_PK);
        criteria.addNameParameterLike("account", account);
        criteria.addNameParameterLike("userName", userName);
        return getPageByHSQL(criteria, startIndex, pageSize);
    }

    /**
     * The condition is joined straight to USER_CONDITION, so it must end with "and" for the HQL to
     * parse.
     */
    private HSQLCriteria userCriteria(String condition) {
        String where = new StringBuffer().append(" from User u where ").append(condition)
            .append(USER_CONDITION).toString();
        // The first query carries the ordering; the count query, "select count(*)" followed by the
        // same from/where text, has none.
        return new HSQLCriteria(where + " order by u.account", "select count(*)" + where);
    }

    public List findUsersOfDepartment(String departmentPK) {
        return findObjects("from User u where u.department_pkno = ?", departmentPK);
    }

    public List findUsersOfRole(String roleCode) {
        // distinct is needed because a user with several permission rows under the same role would
        // otherwise appear once per row.
        return findObjects("select distinct u from User u, UserPermission up"
            + " where u.user_pkno = up.user_pkno and up.role_code = ?", roleCode);
    }

    /*================================== 部门 =============================*/

    public Department createDepartment(Department department) {
        // Returns what saveObject returns, cast to Department; createUser, by contrast, discards
        // it.
        return (Department) saveObject(department);
    }

    public void updateDepartment(Department department) {
        updateObject(department);
    }

    public void deleteDepartmentByPK(String departmentPK) {
        // Removes only the department row; this method deletes no users, sub-departments or
        // grants.
        removeObject(Department.class, departmentPK);
    }

    public Department getDepartmentByPK(String departmentPK) {
        return (Department) getObject(Department.class, departmentPK);
    }

    public List findDepartmentsOfAll() {
        // Ordered by level first, so with the root at level 1 every parent level comes before the
        // levels below it, and by name within a level.
        return findObjects("from Department d order by d.department_level, d.department_name");
    }

    public List findDepartmentsOfParent(String parentPK) {
        // Direct children only; Department.getDepartments relies on this for a single step down
        // the tree.
        return findObjects("from Department d where d.parent_pkno = ?", parentPK);
    }

    /*================================== 角色、权限 =============================*/

    public Role createRole(Role role) {
        return (Role) saveObject(role);
    }

    public void updateRole(Role role) {
        updateObject(role);
    }

    public void deleteRoleByPK(String roleCode) {
        // Only RolePermission rows of the role are cleared; UserPermission rows carrying this role
        // code are left as they are.
        getHibernateTemplate().bulkUpdate("delete from RolePermission where role_code = ?", roleCode);
        removeObject(Role.class, roleCode);
    }

    public Role getRoleByPK(String roleCode) {
        return (Role) getObject(Role.class, roleCode);
    }

    public List findRolesOfAll() {
        // Loads every Role row with no ordering.
        return findObjects(Role.class);
    }

    public Pagination getRolePage(int startIndex, int pageSize) {
        return getPage(Role.class, startIndex, pageSize);
    }

    public Permission getPermissionByPK(String permissionCode) {
        return (Permission) getObject(Permission.class, permissionCode);
    }

    public List findPermissionsOfAll() {
        return findObjects(Permission.class);
    }

    public List findRolePermissionsOfRole(String roleCode) {
        return findObjects("from RolePermission rp where rp.role_code = ?", roleCode);
    }

    public List findRolePermissionsOfPermission(String permissionCode) {
        return findObjects("from RolePermission rp where rp.permission_code = ?", permissionCode);
    }

    public void createRolePermission(RolePermission rolePermission) {
        saveObject(rolePermission);
    }

    public void deleteRolePermissionByPK(String roleCode, String permissionCode) {
        // Deletes by both key parts without loading the row; a pair that does not exist deletes
        // nothing.
        getHibernateTemplate().bulkUpdate(
            "delete from RolePermission where role_code = ? and permission_code = ?",
            new Object[] { roleCode, permissionCode });
    }

    /*================================== 用户权限 =============================*/

    public List findUserPermissionsOfUser(String userPK) {
        return findObjects("from UserPermission up where up.user_pkno = ?", userPK);
    }

    public List findUserPermissionsOfRole(String roleCode) {
        return findObjects("from UserPermission up where up.role_code = ?", roleCode);
    }

    public boolean isExistUserPermission(String userPK, String permissionCode, String isvalidFlag) {
        // True when at least one row matches all three values. The role is not part of the match,
        // so a permission held through any role counts, and the flag lets callers ask about valid
        // ("Y") and revoked ("N") rows separately.
        return !findObjects("from UserPermission up where up.user_pkno = ? and up.permission_code = ?"
            + " and up.isvalid_flag = ?", new Object[] { userPK, permissionCode, isvalidFlag }).isEmpty();
    }

    public void createUserPermission(UserPermission userPermission) {
        saveObject(userPermission);
    }

    public void updateUserPermission(UserPermission userPermission) {
        updateObject(userPermission);
    }

    public void deleteUserPermissionByPK(String userPK, String roleCode, String permissionCode) {
        // The full three-part key removes only the row for that role; the same permission held
        // through another role stays.
        getHibernateTemplate().bulkUpdate(
            "delete from UserPermission where user_pkno = ? and role_code = ? and permission_code = ?",
            new Object[] { userPK, roleCode, permissionCode });
    }

    public void deleteUserPermissions(List userPermissions) {
        // Works on already loaded entities, unlike the bulk deletes in this class.
        removeObjects(userPermissions);
    }

    public void deleteUserPermissionsOfUser(String userPK) {
        // Removes all of the user's permission rows, valid and revoked alike.
        getHibernateTemplate().bulkUpdate("delete from UserPermission where user_pkno = ?", userPK);
    }

    /*================================== 资源授权 =============================*/

    public ResourceAccreditUser getResourceAccreditUserByPK(String userPK, String permissionCode,
        String resourcePK) {
        // The composite id is an instance of the row's own class; its equals and hashCode cover
        // exactly these three key fields.
        ResourceAccreditUser id = new ResourceAccreditUser();
        id.setUser_pkno(userPK);
        id.setPermission_code(permissionCode);
        id.setResource_pkno(resourcePK);
        return (ResourceAccreditUser) getObject(ResourceAccreditUser.class, id);
    }

    public List findResourceAccreditUsersOfUser(String userPK, String permissionCode) {
        // Only grants of the given permission; each row is one resource.
        return findObjects("from ResourceAccreditUser r where r.user_pkno = ? and r.permission_code = ?",
            new Object[] { userPK, permissionCode });
    }

    public void createResourceAccreditUser(ResourceAccreditUser accreditUser) {
        saveObject(accreditUser);
    }

    public void deleteResourceAccreditUserByPK(String userPK, String permissionCode, String resourcePK) {
        getHibernateTemplate().bulkUpdate("delete from ResourceAccreditUser where user_pkno = ?"
            + " and permission_code = ? and resource_pkno = ?",
            new Object[] { userPK, permissionCode, resourcePK });
    }

    public void deleteResourceAccreditUserOfUser(String userPK, String permissionCode) {
        // Every resource of this permission for the user is ungranted at once; grants of other
        // permissions stay.
        getHibernateTemplate().bulkUpdate(
            "delete from ResourceAccreditUser where user_pkno = ? and permission_code = ?",
            new Object[] { userPK, permissionCode });
    }

    public List findUsersOfResource(String resourcePK, String permissionCode) {
        // Inner join, so only users with a grant row appear. Because the grant key includes user,
        // permission and resource, each user appears at most once.
        return findObjects("select u from User u, ResourceAccreditUser r where u.user_pkno = r.user_pkno"
            + " and r.resource_pkno = ? and r.permission_code = ?", new Object[] { resourcePK, permissionCode });
    }

    public List findUserPKsOfResource(String resourcePK, String permissionCode) {
        // Reads keys from the grant table alone, without joining User.
        return findObjects("select r.user_pkno from ResourceAccreditUser r"
            + " where r.resource_pkno = ? and r.permission_code = ?", new Object[] { resourcePK, permissionCode });
    }

    public ResourceAccreditDepartment getResourceAccreditDepartmentByPK(String departmentPK,
        String permissionCode, String resourcePK) {
        // Same composite-id lookup as for user grants, keyed by department, permission and
        // resource.
        ResourceAccreditDepartment id = new ResourceAccreditDepartment();
        id.setDepartment_pkno(departmentPK);
        id.setPermission_code(permissionCode);
        id.setResource_pkno(resourcePK);
        return (ResourceAccreditDepartment) getObject(ResourceAccreditDepartment.class, id);
    }

    public List findResourceAccreditDepartmentsOfDepartment(String departmentPK, String permissionCode) {
        // Only this department's own rows; grants inherited from parent departments are collected
        // in Department.findAccreditResourcePKs.
        return findObjects("from ResourceAccreditDepartment r where r.department_pkno = ?"
            + " and r.permission_code = ?", new Object[] { departmentPK, permissionCode });
    }

    public void createResourceAccreditDepartment(ResourceAccreditDepartment accreditDepartment) {
        saveObject(accreditDepartment);
    }

    public void updateResourceAccreditDepartment(ResourceAccreditDepartment accreditDepartment) {
        // Outside the key, the only field that can change here is isrecursive_flag.
        updateObject(accreditDepartment);
    }

    public void deleteResourceAccreditDepartmentByPK(String departmentPK, String permissionCode,
        String resourcePK) {
        getHibernateTemplate().bulkUpdate("delete from ResourceAccreditDepartment where department_pkno = ?"
            + " and permission_code = ? and resource_pkno = ?",
            new Object[] { departmentPK, permissionCode, resourcePK });
    }
}
