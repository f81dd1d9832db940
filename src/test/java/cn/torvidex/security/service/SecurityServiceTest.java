/*
 * Exercises the security service end to end against a database built from the install script:
 * accounts and sign-in, paging, the department tree, roles and permissions, and per-resource
 * grants. setUp builds the database and the context once for the class, adds the Veto bean and
 * takes the service from SecurityUtils, and every test shares them. Nothing is reset between
 * tests, so each test creates entities under its own names and counts only what it made. The
 * messages asserted are the Locale.CHINA texts.
 */
package cn.torvidex.security.service;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;
import cn.torvidex.security.dao.ISecurityDAO;
import cn.torvidex.security.domain.pojo.Department;
import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.domain.pojo.Role;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.exception.SignInFailureException;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.exception.HasAlreadyExistException;
import cn.torvidex.support.exception.HasLinkException;
import cn.torvidex.support.exception.NotDoneException;
import cn.torvidex.support.exception.NotEmptyException;
import cn.torvidex.support.service.Pagination;
import cn.torvidex.support.tree.Tree;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The security service as the application context joins it (SecurityServiceProxyBean,
 * SecurityServiceImpl, SecurityDAOImpl on the script's tables).
 */
public class SecurityServiceTest {

    /** Vetoes the creation of a user whose account is "veto". */
    public static class Veto implements IUserInterceptor {
        /**
         * False only for the account "veto"; every other hook lets the operation through.
         */
        public boolean preCreateUser(User user) {
            return !"veto".equals(user.getAccount());
        }
        public void postCreateUser(User user) {}
        public boolean preUpdateUser(User user) { return true; }
        public void postUpdateUser(User user) {}
        public boolean preDeleteUser(String userPK) { return true; }
        public void postDeleteUser(String userPK) {}
    }

    private static GenericApplicationContext context;
    private static ISecurityService service;

    @BeforeClass
    public static void setUp() throws Exception {
        // Static, so the database and the context are built once and shared by all tests in the
        // class; tearDown closes the context.
        context = TestDatabase.context(TestDatabase.create("t_security_service"), new String[] {
            "classpath:context/applicationContext.xml", "classpath:context/applicationContext-security.xml" });
        // Added after the context is built; the users test expects createUser to return null for
        // the account veto once this bean exists.
        context.getBeanFactory().registerSingleton("vetoUser", new Veto());
        service = SecurityUtils.getSecurityService();
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * The account doubles as the user name and the password is pw. The result is null when an
     * interceptor vetoes the creation.
     */
    static User user(String account, String departmentPK) throws FrameworkException {
        User user = new User();
        user.setAccount(account);
        user.setUser_name(account);
        user.setUser_password("pw");
        user.setDepartment_pkno(departmentPK);
        return service.createUser(user);
    }

    private static Department department(String name, String parentPK) throws FrameworkException {
        Department department = new Department();
        department.setDepartment_name(name);
        department.setParent_pkno(parentPK);
        return service.createDepartment(department);
    }

    private static Role role(String name) throws Exception {
        Role role = new Role();
        role.setRole_name(name);
        return service.createRole(role);
    }

    /** Sets the flag of the listed codes to "Y", of the others to "N". */
    private static List check(List permissions, String codes) {
        for (Iterator iter = permissions.iterator(); iter.hasNext();) {
            Permission permission = (Permission) iter.next();
            // Matches by substring of the codes string: with userManage,userAccredit, those two
            // are marked Y and parameterManage is marked N. The list is changed in place and
            // returned.
            permission.setIschecked_flag(codes.indexOf(permission.getPermission_code()) >= 0 ? "Y" : "N");
        }
        return permissions;
    }

    @Test
    public void users() throws Exception {
        // The script's super user, admin, signs in with the password admin and has pk "0".
        assertEquals("0", service.verifyUser("admin", "admin").getUser_pkno());
        // A wrong password and an unknown account must both fail with the same message.
        String[][] wrong = { { "admin", "x" }, { "nobody", "admin" } };
        for (int i = 0; i < wrong.length; i++) {
            try {
                service.verifyUser(wrong[i][0], wrong[i][1]);
                fail(wrong[i][0]);
            } catch (SignInFailureException e) {
                assertEquals("帐号或密码错误", e.getMessage(Locale.CHINA));
            }
        }
        String pk = user("u1", "0").getUser_pkno();
        // A newly created user signs in with the helper's password, pw.
        assertEquals(pk, service.verifyUser("u1", "pw").getUser_pkno());
        try {
            user("", "0");
            fail("empty account");
        } catch (NotEmptyException e) {
            assertEquals("帐号不能为空", e.getMessage(Locale.CHINA));
        }
        try {
            user("u1", "0");
            fail("duplicate account");
        } catch (HasAlreadyExistException e) {
            assertEquals("帐号“u1”已经存在", e.getMessage(Locale.CHINA));
        }
        // A vetoed creation returns null and stores nothing, so the search for veto finds no user.
        assertNull(user("veto", "0"));
        assertTrue(service.findUsersExceptSuperByCondition("veto", "veto").isEmpty());

        // an update keeps its own account; a reset takes "init-password"
        User u1 = service.getUserByPK(pk);
        u1.setEmail("u1@example.com");
        // After this update with true, the asserted sign-in uses 123456 rather than pw, and the
        // new email is kept.
        service.updateUser(u1, true);
        assertEquals("u1@example.com", service.verifyUser("u1", "123456").getEmail());

        try {
            // Deleting the super user "0" must fail with NotDoneException.
            service.deleteUserByPK("0");
            fail("super user");
        } catch (NotDoneException e) {
            assertEquals("不能删除超级用户", e.getMessage(Locale.CHINA));
        }
        service.deleteUserByPK(pk);
        assertNull(service.getUserByPK(pk));
    }

    @Test
    public void userPage() throws Exception {
        for (int i = 1; i <= 3; i++) {
            user("page" + i, "0");
        }
        // Three accounts match; the call with 2 and 2 must give a single item, page3, the last of
        // the three.
        Pagination page = service.getUserPageExceptSuper("page", "page", 2, 2);
        assertEquals(3, page.getTotalCount());
        assertEquals(1, page.getItems().size());
        assertEquals("page3", ((User) page.getItems().get(0)).getAccount());
        // Conditions match by substring, so age finds the three page accounts in department 0.
        // These totals hold only while no other test creates accounts containing page or age.
        assertEquals(3, service.getUserPageOfDepartment("0", "age", "age", 0, 10).getTotalCount());
        assertEquals(3, service.findUsersExceptSuperByCondition("page", "page").size());
    }

    @Test
    public void departments() throws Exception {
        Department a = department("A", "0");
        Department b = department("B", a.getDepartment_pkno());
        // Children of the root 0 are at level 2, and each further level adds one: A is 2, B is 3,
        // and C starts at 4 under B.
        assertEquals(2, a.getDepartment_level());
        assertEquals(3, b.getDepartment_level());
        Department c = department("C", b.getDepartment_pkno());
        c.setParent_pkno(a.getDepartment_pkno());
        // Moving C under A must recompute its level from 4 to 3, and the tree must then show A as
        // C's parent.
        service.updateDepartment(c);
        assertEquals(3, service.getDepartmentByPK(c.getDepartment_pkno()).getDepartment_level());

        Tree tree = service.getDepartmentTree();
        assertEquals("0", tree.getRoot().getKey());
        assertEquals(a.getDepartment_pkno(), tree.getNode(c.getDepartment_pkno()).getParent().getKey());

        try {
            service.deleteDepartmentByPK("0");
            fail("root");
        } catch (NotDoneException e) {
            assertEquals("不能删除根部门", e.getMessage(Locale.CHINA));
        }
        try {
            // A still has B as a child, so deleting A must fail.
            service.deleteDepartmentByPK(a.getDepartment_pkno());
            fail("children");
        } catch (HasLinkException e) {
            assertEquals("部门“A”存在关联的下属部门，不能删除", e.getMessage(Locale.CHINA));
        }
        // B lost its only child, C, so the user placed here is what blocks B's deletion.
        user("inB", b.getDepartment_pkno());
        try {
            service.deleteDepartmentByPK(b.getDepartment_pkno());
            fail("users");
        } catch (HasLinkException e) {
            assertEquals("部门“B”存在关联的用户，不能删除", e.getMessage(Locale.CHINA));
        }
        // C has neither children nor users, so it can be deleted.
        service.deleteDepartmentByPK(c.getDepartment_pkno());
        assertNull(service.getDepartmentByPK(c.getDepartment_pkno()));
    }

    @Test
    public void rolesAndPermissions() throws Exception {
        Role r1 = role("R1");
        Role r2 = role("R2");
        // Role codes are ten characters long and numbered in creation order: R2's code is R1's
        // plus one.
        assertEquals(10, r1.getRole_code().length());
        assertEquals(Integer.parseInt(r1.getRole_code()) + 1, Integer.parseInt(r2.getRole_code()));
        String code = r1.getRole_code();
        service.assignPermissionsToRole(code, check(service.findPermissionsOfRole(code), "userManage,userAccredit"));
        // findPermissionsOfRole must report the two assigned codes as checked and parameterManage
        // as unchecked.
        assertEquals("[Y, Y, N]", flags(service.findPermissionsOfRole(code), "userManage,userAccredit,parameterManage"));

        String pk = user("holder", "0").getUser_pkno();
        User cached = service.getUserByPK(pk);
        // The same instance comes back twice, so users are cached; the role assignment below must
        // replace the cached instance.
        assertSame(cached, service.getUserByPK(pk));
        List roles = service.findRolesOfUser(pk);
        for (Iterator iter = roles.iterator(); iter.hasNext();) {
            Role role = (Role) iter.next();
            // Only R1 is checked; every other role in the list is assigned unchecked.
            role.setIschecked_flag(code.equals(role.getRole_code()) ? "Y" : "N");
        }
        service.assignRolesToUser(pk, roles);
        assertNotSame(cached, service.getUserByPK(pk));
        assertTrue(service.hasRole(pk, code));
        assertTrue(service.hasPermission(pk, "userManage"));
        assertFalse(service.hasPermission(pk, "parameterManage"));

        // a permission taken from the user stays taken when the role is given again
        service.assignPermissionsToUser(pk, check(service.findPermissionsOfUser(pk), "userAccredit"));
        // The user-level assignment, with only userAccredit checked, must take userManage away
        // from the user.
        assertEquals("[N, Y]", flags(service.findPermissionsOfUser(pk), "userManage,userAccredit"));
        service.assignRoleToUser(pk, code);
        assertFalse(service.hasPermission(pk, "userManage"));
        assertTrue(service.hasPermission(pk, "userAccredit"));

        // a change of the role's permissions reaches its holders
        service.assignPermissionsToRole(code, check(service.findPermissionsOfRole(code), "userAccredit,parameterManage"));
        assertTrue(service.hasPermission(pk, "parameterManage"));

        List codes = Arrays.asList(new String[] { "userManage", "userAccredit" });
        // The operator is matched regardless of case. The user has userAccredit but not
        // userManage, so OR holds and AND fails, while the super user 0 holds both.
        assertTrue(service.hasPermission(pk, codes, "or"));
        assertFalse(service.hasPermission(pk, codes, "AND"));
        assertTrue(service.hasPermission("0", codes, "AND"));
        try {
            // Any operator other than OR or AND must raise IllegalArgumentException.
            service.hasPermission(pk, codes, "xor");
            fail("operator");
        } catch (IllegalArgumentException e) {
            assertEquals("operator only OR AND!", e.getMessage());
        }

        try {
            // R1 is still held by the user, so deleting it must fail; cancelling the role also
            // takes away its userAccredit.
            service.deleteRole(code);
            fail("held");
        } catch (HasLinkException e) {
            assertEquals("角色“R1”存在关联的用户，不能删除", e.getMessage(Locale.CHINA));
        }
        service.cancelRoleFromUser(pk, code);
        assertFalse(service.hasPermission(pk, "userAccredit"));
        service.deleteRole(code);
        assertNull(service.getRoleByPK(code));

        // permission rows removed from a user are gone from that instance at once
        String other = user("stripped", "0").getUser_pkno();
        // The role with the code 0000000000 is expected to carry userManage.
        service.assignRoleToUser(other, "0000000000");
        User stripped = service.getUserByPK(other);
        // The DAO is fetched from the context by its bean name, securityDAO, and passed to the
        // user's own permission checks.
        ISecurityDAO dao = (ISecurityDAO) context.getBean("securityDAO");
        assertTrue(stripped.hasPermission("userManage", dao));
        stripped.removePermissions(dao);
        assertFalse(stripped.hasPermission("userManage", dao));
    }

    private static String flags(List permissions, String codes) {
        String[] order = codes.split(",");
        String[] flags = new String[order.length];
        for (Iterator iter = permissions.iterator(); iter.hasNext();) {
            Permission permission = (Permission) iter.next();
            // Each flag goes to the position of its code within codes, so the result lists the
            // flags in that order, for example [Y, Y, N].
            flags[Arrays.asList(order).indexOf(permission.getPermission_code())] = permission.getIschecked_flag();
        }
        return Arrays.asList(flags).toString();
    }

    @Test
    public void resources() throws Exception {
        Department a = department("RA", "0");
        Department b = department("RB", a.getDepartment_pkno());
        String pk = user("res", b.getDepartment_pkno()).getUser_pkno();
        // Assigning the same resource twice must leave a single grant, so r1 is listed only once
        // below.
        service.assignResourceToUser(pk, "docEdit", "r1");
        service.assignResourceToUser(pk, "docEdit", "r1");
        assertTrue(service.hasPermission(pk, "docEdit", "r1"));
        assertFalse(service.hasPermission(pk, "docEdit", "r2"));

        // a grant to a parent department reaches sub-departments only when recursive
        service.assignResourceToDepartment(a.getDepartment_pkno(), "docEdit", "r2", "N");
        assertFalse(service.hasPermission(pk, "docEdit", "r2"));
        service.assignResourceToDepartment(a.getDepartment_pkno(), "docEdit", "r2", "Y");
        assertTrue(service.hasPermission(pk, Arrays.asList(new String[] { "docEdit" }), "AND", "r2"));
        // A non-recursive grant on the user's own department, B, reaches the user.
        service.assignResourceToDepartment(b.getDepartment_pkno(), "docEdit", "r3", "N");
        assertTrue(service.hasPermission(pk, "docEdit", "r3"));
        // The expected order is the user's own grant r1, then B's r3, then A's r2.
        assertEquals(Arrays.asList(new String[] { "r1", "r3", "r2" }), service.findResourcePKsOfUser(pk, "docEdit"));
        // Only this user holds r1 for docEdit.
        assertEquals(Arrays.asList(new String[] { pk }), service.findUserPKsOfResource("r1", "docEdit"));

        service.cancelResourceFromUser(pk, "docEdit", "r1");
        service.cancelResourceFromDepartment(a.getDepartment_pkno(), "docEdit", "r2");
        // After cancelling the user's r1 and A's r2, only B's r3 remains.
        assertEquals(Arrays.asList(new String[] { "r3" }), service.findResourcePKsOfUser(pk, "docEdit"));
    }
}
