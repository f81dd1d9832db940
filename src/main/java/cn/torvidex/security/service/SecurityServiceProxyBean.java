/*
 * Wraps a configured ISecurityService delegate and forwards every security operation to it, adding
 * interceptor hooks around user and department create, update and delete. For those six
 * operations, each interceptor found in the Context is asked for approval before the delegate
 * runs. A false answer stops the operation; after the delegate returns, each interceptor gets a
 * post notification. Interceptors are looked up afresh on each call through getUserInterceptors
 * and getDepartmentInterceptors, whose interface classes are resolved once through ClassLookup and
 * cached in its static fields. Role, permission, resource and query methods pass straight through
 * with no hooks.
 */
package cn.torvidex.security.service;

import cn.torvidex.security.domain.pojo.Department;
import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.domain.pojo.Role;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.exception.InvalidOldPasswordException;
import cn.torvidex.security.exception.SignInFailureException;
import cn.torvidex.support.context.Context;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.exception.HasAlreadyExistException;
import cn.torvidex.support.exception.HasLinkException;
import cn.torvidex.support.exception.NotDoneException;
import cn.torvidex.support.exception.NotEmptyException;
import cn.torvidex.support.service.Pagination;
import cn.torvidex.support.service.ServiceSupport;
import cn.torvidex.support.tree.Tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This can be configured as:
 * 
 * <pre>
 * 		&lt;bean id=&quot;XXX&quot;
 * 			class=&quot;cn.torvidex.security.service.SecurityServiceProxyBean&quot;&gt;
 * 			&lt;property name=&quot;securityService&quot;&gt;
 * 				&lt;bean
 * 					class=&quot;XXXSecurityService&quot; parent=&quot;abstractService&quot;&gt;
 * 				&lt;/bean&gt;
 * 			&lt;/property&gt;
 * 
 * 		&lt;/bean&gt;
 * </pre>
 * 
 */
public class SecurityServiceProxyBean extends ServiceSupport implements
		ISecurityService {
	/**
	 * Delegate that does the real work; set by setSecurityService and required by
	 * afterPropertiesSetInternal.
	 */
	private ISecurityService securityService;

	/**
	 * Runs each user interceptor's preCreateUser in turn. With interceptors A and B where B
	 * returns false, A has already run, the delegate is never called, no post hook runs, and the
	 * caller receives null instead of a user.
	 */
	public User createUser(User user) throws NotEmptyException,
			HasAlreadyExistException, FrameworkException {

		for (Iterator iter = getUserInterceptors().iterator(); iter.hasNext();) {
			IUserInterceptor interceptor = (IUserInterceptor) iter.next();
			if (!interceptor.preCreateUser(user)) {
				return null;
			}
		}
		// Reassigned so the post hooks and the caller see the user returned by the delegate rather
		// than the one passed in. If the delegate throws, the exception propagates and no
		// postCreateUser runs.
		user = getSecurityService().createUser(user);

		// The interceptor list is fetched again here, so it reflects the beans in the Context at
		// this moment and may differ from the list used for the pre hooks.
		for (Iterator iter = getUserInterceptors().iterator(); iter.hasNext();) {
			IUserInterceptor interceptor = (IUserInterceptor) iter.next();
			interceptor.postCreateUser(user);
		}

		return user;
	}

	/**
	 * Same veto-then-delegate-then-notify sequence as createUser, but a veto returns silently, so
	 * the caller cannot tell a refused update from a completed one.
	 */
	public void updateUser(User user, boolean isResetPwd)
			throws NotEmptyException, HasAlreadyExistException,
			FrameworkException {
		for (Iterator iter = getUserInterceptors().iterator(); iter.hasNext();) {
			IUserInterceptor interceptor = (IUserInterceptor) iter.next();
			if (!interceptor.preUpdateUser(user)) {
				return;
			}
		}

		getSecurityService().updateUser(user, isResetPwd);

		// Post hooks receive the same user object the pre hooks saw, since the delegate's
		// updateUser returns nothing.
		for (Iterator iter = getUserInterceptors().iterator(); iter.hasNext();) {
			IUserInterceptor interceptor = (IUserInterceptor) iter.next();
			interceptor.postUpdateUser(user);
		}

	}

	/**
	 * Hooks receive only the primary key. A false preDeleteUser means the delegate is not called
	 * and postDeleteUser is skipped.
	 */
	public void deleteUserByPK(String userPK) throws NotDoneException,
			HasLinkException, FrameworkException {
		for (Iterator iter = getUserInterceptors().iterator(); iter.hasNext();) {
			IUserInterceptor interceptor = (IUserInterceptor) iter.next();
			if (!interceptor.preDeleteUser(userPK)) {
				return;
			}
		}
		getSecurityService().deleteUserByPK(userPK);

		for (Iterator iter = getUserInterceptors().iterator(); iter.hasNext();) {
			IUserInterceptor interceptor = (IUserInterceptor) iter.next();
			interceptor.postDeleteUser(userPK);
		}

	}

	/**
	 * Passes straight to the delegate; sign-in and password changes run no interceptors, and
	 * SignInFailureException from the delegate reaches the caller unchanged.
	 */
	public User verifyUser(String account, String password)
			throws SignInFailureException {

		return getSecurityService().verifyUser(account, password);
	}

	public void updateUserPassword(String userPK, String oPassword,
			String nPassword) throws NotEmptyException,
			InvalidOldPasswordException {
		getSecurityService().updateUserPassword(userPK, oPassword, nPassword);
	}

	public void updateInitPassword(String password) throws NotEmptyException {
		getSecurityService().updateInitPassword(password);

	}

	public User getUserByPK(String userPK) {
		User user = getSecurityService().getUserByPK(userPK);
		return user;
	}

	/**
	 * Lookups and paging are pure pass-throughs; startIndex and pageSize are handed to the
	 * delegate unchecked.
	 */
	public Pagination getUserPageOfDepartment(String departmentPK,
			String account, String userName, int startIndex, int pageSize) {
		return getSecurityService().getUserPageOfDepartment(departmentPK,
				account, userName, startIndex, pageSize);
	}

	public Pagination getUserPageExceptSuper(String account, String userName,
			int startIndex, int pageSize) {
		return getSecurityService().getUserPageExceptSuper(account, userName,
				startIndex, pageSize);
	}

	public List findUsersExceptSuper() {
		return getSecurityService().findUsersExceptSuper();
	}

	public List findUsersExceptSuperByCondition(String account, String userName) {
		return getSecurityService().findUsersExceptSuperByCondition(account,
				userName);
	}

	/**
	 * Department counterpart of createUser: a false preCreateDepartment makes this return null
	 * without calling the delegate, and post hooks get the department the delegate returned.
	 */
	public Department createDepartment(Department department)
			throws NotEmptyException, FrameworkException {
		for (Iterator iter = getDepartmentInterceptors().iterator(); iter
				.hasNext();) {
			IDepartmentInterceptor departmentInterceptor = (IDepartmentInterceptor) iter
					.next();
			if (!departmentInterceptor.preCreateDepartment(department)) {
				return null;
			}
		}

		department = getSecurityService().createDepartment(department);

		for (Iterator iter = getDepartmentInterceptors().iterator(); iter
				.hasNext();) {
			IDepartmentInterceptor departmentInterceptor = (IDepartmentInterceptor) iter
					.next();
			departmentInterceptor.postCreateDepartment(department);
		}

		return department;

	}

	/**
	 * A veto returns silently; otherwise the delegate updates and each postUpdateDepartment
	 * receives the same department instance.
	 */
	public void updateDepartment(Department department) throws NotEmptyException, FrameworkException {
		for (Iterator iter = getDepartmentInterceptors().iterator(); iter
				.hasNext();) {
			IDepartmentInterceptor departmentInterceptor = (IDepartmentInterceptor) iter
					.next();
			if (!departmentInterceptor.preUpdateDepartment(department)) {
				return;
			}
		}

		getSecurityService().updateDepartment(department);

		for (Iterator iter = getDepartmentInterceptors().iterator(); iter
				.hasNext();) {
			IDepartmentInterceptor departmentInterceptor = (IDepartmentInterceptor) iter
					.next();
			departmentInterceptor.postUpdateDepartment(department);
		}
	}

	/**
	 * Interceptors see only the key. On a veto the delegate is not called, and a HasLinkException
	 * or NotDoneException from the delegate propagates before any post hook runs.
	 */
	public void deleteDepartmentByPK(String departmentPK)
			throws HasLinkException, NotDoneException, FrameworkException {
		for (Iterator iter = getDepartmentInterceptors().iterator(); iter
				.hasNext();) {
			IDepartmentInterceptor departmentInterceptor = (IDepartmentInterceptor) iter
					.next();
			if (!departmentInterceptor.preDeleteDepartment(departmentPK)) {
				return;
			}
		}

		getSecurityService().deleteDepartmentByPK(departmentPK);

		for (Iterator iter = getDepartmentInterceptors().iterator(); iter
				.hasNext();) {
			IDepartmentInterceptor departmentInterceptor = (IDepartmentInterceptor) iter
					.next();
			departmentInterceptor.postDeleteDepartment(departmentPK);
		}

	}

	public Department getDepartmentByPK(String departmentPK) {
		return getSecurityService().getDepartmentByPK(departmentPK);
	}

	public Tree getDepartmentTree() {
		return getSecurityService().getDepartmentTree();
	}

	/**
	 * Role, permission and resource assignment methods from here on forward directly, and this
	 * class calls no interceptor for them.
	 */
	public Role createRole(Role role) throws NotEmptyException,
			HasAlreadyExistException {
		return getSecurityService().createRole(role);
	}

	public void updateRole(Role role) throws NotEmptyException,
			HasAlreadyExistException {
		getSecurityService().updateRole(role);
	}

	public void deleteRole(String rolePK) throws HasLinkException,
			NotDoneException {
		getSecurityService().deleteRole(rolePK);
	}

	public Role getRoleByPK(String rolePK) {
		return getSecurityService().getRoleByPK(rolePK);
	}

	public List findRolesOfAll() {
		return getSecurityService().findRolesOfAll();
	}

	public Pagination getRolePageOfAll(int startIndex, int pageSize) {
		return getSecurityService().getRolePageOfAll(startIndex, pageSize);
	}

	public List findPermissionsOfRole(String rolePK) {
		return getSecurityService().findPermissionsOfRole(rolePK);
	}

	public void assignPermissionsToRole(String rolePK, List permissions) {
		getSecurityService().assignPermissionsToRole(rolePK, permissions);

	}

	public List findRolesOfUser(String userPK) {
		return getSecurityService().findRolesOfUser(userPK);
	}

	public List findPermissionsOfUser(String userPK) {
		return getSecurityService().findPermissionsOfUser(userPK);
	}

	public Permission getPermissionByPK(String permissionCode) {
		return getSecurityService().getPermissionByPK(permissionCode);

	}

	public void assignRoleToUser(String userPK, String roleCode) {
		getSecurityService().assignRoleToUser(userPK, roleCode);

	}

	public void cancelRoleFromUser(String userPK, String roleCode) {
		getSecurityService().cancelRoleFromUser(userPK, roleCode);

	}

	public void assignPermissionToUser(String userPK, String permissionCode) {
		getSecurityService().assignPermissionToUser(userPK, permissionCode);

	}

	public void cancelPermissionFromUser(String userPK, String permissionCode) {
		getSecurityService().cancelPermissionFromUser(userPK, permissionCode);

	}

	public void assignRolesToUser(String userPK, List roles) {
		getSecurityService().assignRolesToUser(userPK, roles);

	}

	public void assignPermissionsToUser(String userPK, List permissions) {
		getSecurityService().assignPermissionsToUser(userPK, permissions);

	}

	public void assignResourceToUser(String userPK, String permissionCode,
			String resourcePK) {
		getSecurityService().assignResourceToUser(userPK, permissionCode,
				resourcePK);

	}

	/**
	 * Two-argument overload forwards without a resourcePK; what it removes is decided by the
	 * delegate.
	 */
	public void cancelResourceFromUser(String userPK, String permissionCode) {
		getSecurityService().cancelResourceFromUser(userPK, permissionCode);

	}

	public void cancelResourceFromUser(String userPK, String permissionCode,
			String resourcePK) {
		getSecurityService().cancelResourceFromUser(userPK, permissionCode,
				resourcePK);

	}

	/**
	 * isRecursive is a String, not a boolean, and reaches the delegate unparsed.
	 */
	public void assignResourceToDepartment(String departmentPK,
			String permissionCode, String resourcePK, String isRecursive) {
		getSecurityService().assignResourceToDepartment(departmentPK,
				permissionCode, resourcePK, isRecursive);

	}

	public void cancelResourceFromDepartment(String departmentPK,
			String permissionCode, String resourcePK) {
		getSecurityService().cancelResourceFromDepartment(departmentPK,
				permissionCode, resourcePK);

	}

	/**
	 * Authorization checks are answered entirely by the delegate; the overloads differ only in
	 * whether a resource key and a list of codes combined by operator are passed.
	 */
	public boolean hasRole(String userPK, String roleCode) {
		return getSecurityService().hasRole(userPK, roleCode);
	}

	public boolean hasPermission(String userPK, String permissionCode) {
		return getSecurityService().hasPermission(userPK, permissionCode);
	}

	public boolean hasPermission(String userPK, String permissionCode,
			String resoucePK) {
		return getSecurityService().hasPermission(userPK, permissionCode,
				resoucePK);
	}

	/**
	 * operator is passed through uninterpreted; how the codes in permissionCodes are combined is
	 * decided by the delegate.
	 */
	public boolean hasPermission(String userPK, List permissionCodes,
			String operator) {
		return getSecurityService().hasPermission(userPK, permissionCodes,
				operator);

	}

	public boolean hasPermission(String userPK, List permissionCodes,
			String operator, String resoucePK) {
		return getSecurityService().hasPermission(userPK, permissionCodes,
				operator, resoucePK);
	}

	public List findResourcePKsOfUser(String userPK, String permissionCode) {
		return getSecurityService().findResourcePKsOfUser(userPK,
				permissionCode);

	}

	public List findUsersOfResource(String resourcePK, String permissionCode) {
		return getSecurityService().findUsersOfResource(resourcePK,
				permissionCode);
	}

	public List findUserPKsOfResource(String resourcePK, String permissionCode) {
		return getSecurityService().findUserPKsOfResource(resourcePK,
				permissionCode);
	}

	/**
	 * Every forwarding method reads the delegate through this getter, so a subclass overriding it
	 * changes the target of all calls.
	 */
	public ISecurityService getSecurityService() {
		return securityService;
	}

	/**
	 * Normally set from bean configuration as in the class comment; no check is made here, and
	 * null is caught only in afterPropertiesSetInternal.
	 */
	public void setSecurityService(ISecurityService securityService) {
		this.securityService = securityService;
	}

	/**
	 * Builds a new list of all beans in the Context that implement IDepartmentInterceptor, copied
	 * from the values of the map Context.getBeansOfType returns. With none registered the list is
	 * empty and the hook loops do nothing.
	 */
	public List getDepartmentInterceptors() {
		List rtnList = new ArrayList();
		// The interface class is resolved by name on the first call and stored in
		// ClassLookup.departmentInterceptorClass; later calls reuse the stored Class.
		for (Iterator iter = Context.getBeansOfType(
				ClassLookup.departmentInterceptorClass == null ? (ClassLookup.departmentInterceptorClass = ClassLookup.classForName("cn.torvidex.security.service.IDepartmentInterceptor")) : ClassLookup.departmentInterceptorClass).values()
				.iterator(); iter.hasNext();) {
			rtnList.add(iter.next());
		}

		return rtnList;
	}

	/**
	 * User counterpart of getDepartmentInterceptors. A fresh list is built on every call, so each
	 * create, update or delete queries the Context twice.
	 */
	public List getUserInterceptors() {
		List rtnList = new ArrayList();
		// Caches the resolved IUserInterceptor class in ClassLookup.userInterceptorClass the same
		// way; a class that cannot be found surfaces as NoClassDefFoundError from classForName.
		for (Iterator iter = Context.getBeansOfType(
				ClassLookup.userInterceptorClass == null ? (ClassLookup.userInterceptorClass = ClassLookup.classForName("cn.torvidex.security.service.IUserInterceptor")) : ClassLookup.userInterceptorClass).values().iterator(); iter
				.hasNext();) {
			rtnList.add(iter.next());
		}

		return rtnList;
	}

	/**
	 * Fails with a NullPointerException naming the property when no delegate was set, rather than
	 * letting the first forwarded call fail without a message.
	 */
	public void afterPropertiesSetInternal() throws Exception {
		if (securityService == null)
			throw new NullPointerException(
					"you must set property securityService");
	}

}
