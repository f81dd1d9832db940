/*
 * Drives the web layer end to end: each test builds mock requests, sends them through a new
 * SimpleDispatcherServlet, and checks the forwarded or redirected URL, request and session
 * attributes, and the data read back through the security service. setUp must run first: it
 * creates the scratch database, loads three context files and only then fetches the static service
 * that the helpers use. The helpers work as a chain: user seeds an account, signIn posts the
 * sign-in action and returns the session it ends with, and later requests pass that session to act
 * as that user. All tests share one database, so rows from one test remain for the others; each
 * test seeds its own account name.
 */
package cn.torvidex.security.web;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;
import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.domain.pojo.Role;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.domain.vo.SessionUser;
import cn.torvidex.security.service.ISecurityService;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.support.service.parameter.TypeParameter;
import cn.torvidex.support.web.servlet.SimpleDispatcherServlet;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.validation.BindingResult;

/**
 * The application's own context files and SimpleDispatcherServlet on a scratch database.
 */
public class WebApplicationTest {

    /**
     * Kept so that tearDown can close it and message() can resolve message codes through it.
     */
    private static GenericApplicationContext context;
    /**
     * Fetched only after the context exists. Tests use it to seed and verify data directly,
     * without going through the servlet.
     */
    private static ISecurityService service;

    @BeforeClass
    public static void setUp() throws Exception {
        // Of the contexts built in this document, only this one also loads
        // applicationContext-web.xml next to the main and security files.
        context = TestDatabase.context(TestDatabase.create("t_security_webapp"), new String[] { "context/applicationContext.xml",
            "context/applicationContext-security.xml", "context/applicationContext-web.xml" });
        service = SecurityUtils.getSecurityService();
    }

    @AfterClass
    public static void tearDown() {
        // Only closes the context. The scratch database is not dropped here.
        context.close();
    }

    /**
     * Account and display name are the same. Every seeded user gets password "pw" and department
     * "0". The generated pk is returned. A null roleCode skips role assignment, which leaves a
     * user with no role, as accessChecks needs.
     */
    private static String user(String account, String roleCode) throws Exception {
        User user = new User();
        user.setAccount(account);
        user.setUser_name(account);
        user.setUser_password("pw");
        user.setDepartment_pkno("0");
        String pk = service.createUser(user).getUser_pkno();
        if (roleCode != null) {
            service.assignRoleToUser(pk, roleCode);
        }
        return pk;
    }

    /**
     * The URI carries "/app" and the context path is set to match, so the servlet sees only the
     * path after the context. Params are read as name/value pairs: ("action","list") adds
     * action=list, and an odd count fails at params[i + 1]. With a null session, the mock creates
     * one the first time getSession() is called.
     */
    private static MockHttpServletRequest request(HttpSession session, String method, String path, String... params) {
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/app" + path);
        request.setContextPath("/app");
        if (session != null) {
            request.setSession(session);
        }
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        return request;
    }

    /**
     * Each call uses a new servlet, so no servlet instance state survives between requests.
     * Continuity comes only from the session, the context and the database.
     */
    private static MockHttpServletResponse run(MockHttpServletRequest request) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        new SimpleDispatcherServlet().service(request, response);
        return response;
    }

    /**
     * A failed sign-in stops the test at the assertion on the next lines. The session is read
     * after the run because a successful sign-in replaces the session (see signInAndOut), and
     * callers must use that new one.
     */
    private static HttpSession signIn(String account, String password) throws Exception {
        MockHttpServletRequest request = request(null, "POST", "/sign.do", "action", "signin", "account", account, "password", password);
        run(request);
        assertEquals("true", request.getAttribute("signin"));
        return request.getSession();
    }

    /**
     * Reads the BindingResult a form controller stores under Spring's model key prefix plus
     * "command". It is null when the controller stored none.
     */
    private static BindingResult errors(MockHttpServletRequest request) {
        return (BindingResult) request.getAttribute(BindingResult.MODEL_KEY_PREFIX + "command");
    }

    /**
     * Resolves the global error's codes through the context's message source for Locale.CHINA.
     * Other checks read getDefaultMessage, the text the error was created with.
     */
    private static String message(MockHttpServletRequest request) {
        return context.getMessage(errors(request).getGlobalError(), Locale.CHINA);
    }

    @Test
    public void signInAndOut() throws Exception {
        // Wrong password: the result page is shown, "signin" is "false" with an error text, and no
        // SessionUser is put in the session.
        MockHttpServletRequest request = request(null, "POST", "/sign.do", "action", "signin", "account", "admin", "password", "bad");
        assertEquals("/WEB-INF/jsp/sign/result.jsp", run(request).getForwardedUrl());
        assertEquals("false", request.getAttribute("signin"));
        assertEquals("帐号或密码错误", request.getAttribute("errorInfo"));
        assertNull(request.getSession().getAttribute(SessionUser.SESSION_USER));

        // A pre-existing session whose id is compared after a good sign-in. A different id shows
        // the servlet swapped the session instead of reusing it.
        HttpSession before = new MockHttpSession();
        request = request(before, "POST", "/sign.do", "action", "signin", "account", "admin", "password", "admin");
        run(request);
        assertFalse(before.getId().equals(request.getSession().getId()));

        // The seeded admin has pk "0". isOnline is keyed by that pk and goes from true to false
        // across sign-out.
        HttpSession session = signIn("admin", "admin");
        assertTrue(SessionUser.isOnline("0"));
        request = request(session, "GET", "/sign.do", "action", "signout");
        assertEquals("/WEB-INF/jsp/sign/result.jsp", run(request).getForwardedUrl());
        // Sign-out forwards to the same result page as sign-in and removes the SessionUser
        // attribute.
        assertNull(session.getAttribute(SessionUser.SESSION_USER));
        assertFalse(SessionUser.isOnline("0"));

        // Jetty's binding event carries no value
        new SessionUser("j", "j").valueBound(new HttpSessionBindingEvent(session, SessionUser.SESSION_USER));
        // The instance registers its own id "j" as online even though the event it receives holds
        // no value.
        assertTrue(SessionUser.isOnline("j"));
    }

    @Test
    public void accessChecks() throws Exception {
        // Without a session the request is stopped: there is no forward and the body stays empty.
        MockHttpServletResponse response = run(request(null, "GET", "/user.do", "action", "list"));
        assertNull(response.getForwardedUrl());
        assertEquals("", response.getContentAsString());

        // A user without a role is sent to noPermission for both list pages. The password page is
        // still open to them as a signed-in user.
        user("plain", null);
        HttpSession plain = signIn("plain", "pw");
        assertEquals("/WEB-INF/jsp/noPermission.jsp", run(request(plain, "GET", "/user.do", "action", "list")).getForwardedUrl());
        assertEquals("/WEB-INF/jsp/noPermission.jsp", run(request(plain, "GET", "/typeParameter.do", "action", "list")).getForwardedUrl());
        assertEquals("/WEB-INF/jsp/user/password.jsp", run(request(plain, "GET", "/userPassword.do")).getForwardedUrl());

        // The same list request succeeds for admin.
        assertEquals("/WEB-INF/jsp/user/list.jsp", run(request(signIn("admin", "admin"), "GET", "/user.do", "action", "list")).getForwardedUrl());
    }

    @Test
    public void userListViewDelete() throws Exception {
        // The keyword "liste" matches only this account among those seeded, so the first page
        // holds exactly that user.
        String pk = user("listed", null);
        HttpSession admin = signIn("admin", "admin");
        MockHttpServletRequest request = request(admin, "GET", "/user.do", "action", "list", "keyWords", "liste");
        run(request);
        List users = ((PagedListHolder) request.getAttribute("pagedListHolder")).getPageList();
        assertEquals(1, users.size());
        assertEquals(pk, ((User) users.get(0)).getUser_pkno());

        // The view action exposes the loaded User as "command".
        request = request(admin, "GET", "/user.do", "action", "view", "user_pkno", pk);
        assertEquals("/WEB-INF/jsp/user/view.jsp", run(request).getForwardedUrl());
        assertEquals("listed", ((User) request.getAttribute("command")).getAccount());

        // Admin deleting pk "0", its own account, is refused. The redirect keeps department_pkno,
        // the refusal text is left in the session as "popTip", and the row survives.
        request = request(admin, "GET", "/user.do", "action", "delete", "user_pkno", "0", "department_pkno", "0");
        assertEquals("/app/user.do?action=list&department_pkno=0", run(request).getRedirectedUrl());
        assertEquals("不能删除自己", admin.getAttribute("popTip"));
        assertNotNull(service.getUserByPK("0"));

        // A delete of another user needs no department parameter. Only the removal is checked, not
        // the redirect.
        run(request(admin, "GET", "/user.do", "action", "delete", "user_pkno", pk));
        assertNull(service.getUserByPK(pk));
    }

    @Test
    public void userForm() throws Exception {
        // Seeded so that the later create of "taken" hits the duplicate-account check.
        user("taken", null);
        HttpSession admin = signIn("admin", "admin");
        // A GET shows the empty form, with one tree node in the scratch database.
        MockHttpServletRequest request = request(admin, "GET", "/userForm.do", "action", "create", "department_pkno", "0");
        assertEquals("/WEB-INF/jsp/user/form.jsp", run(request).getForwardedUrl());
        assertEquals(1, ((List) request.getAttribute("treeNodes")).size());

        // An invalid email returns the form with a field error on "email" instead of saving.
        request = request(admin, "POST", "/userForm.do", "action", "create", "account", "fresh", "department_pkno", "0", "email", "bad");
        assertEquals("/WEB-INF/jsp/user/form.jsp", run(request).getForwardedUrl());
        assertTrue(errors(request).hasFieldErrors("email"));

        // A duplicate account is reported as a global error carrying its own default message.
        request = request(admin, "POST", "/userForm.do", "action", "create", "account", "taken", "department_pkno", "0", "email", "");
        assertEquals("/WEB-INF/jsp/user/form.jsp", run(request).getForwardedUrl());
        assertEquals("帐号“taken”已经存在", errors(request).getGlobalError().getDefaultMessage());

        // The valid create sends no password. verifyUser succeeding with "123456" shows the new
        // user got that password, which SetupTest finds stored as init-password.
        request = request(admin, "POST", "/userForm.do", "action", "create", "account", "fresh", "user_name", "新用户",
            "department_pkno", "0", "email", "f@x.cn", "birthday", "1990-02-03");
        assertEquals("/app/user.do?action=list&department_pkno=0", run(request).getRedirectedUrl());
        assertEquals("新用户", service.verifyUser("fresh", "123456").getUser_name());
    }

    @Test
    public void passwordChange() throws Exception {
        // The user signs in with the seeded "pw" and changes their own password.
        user("pwd", null);
        HttpSession session = signIn("pwd", "pw");
        MockHttpServletRequest request = request(session, "POST", "/userPassword.do", "oPassword", "pw", "nPassword", "n1", "dPassword", "n2");
        assertEquals("/WEB-INF/jsp/user/password.jsp", run(request).getForwardedUrl());
        // A mismatched confirmation gives a global error whose text comes from the message source,
        // so message() is used here.
        assertEquals("新密码与确认新密码必须相同", message(request));

        request = request(session, "POST", "/userPassword.do", "oPassword", "wrong", "nPassword", "n1", "dPassword", "n1");
        assertEquals("/WEB-INF/jsp/user/password.jsp", run(request).getForwardedUrl());
        // A wrong old password gives an error whose default text is checked directly.
        assertEquals("原密码不正确", errors(request).getGlobalError().getDefaultMessage());

        // The new password contains '&'. On success the servlet forwards (not redirects) to
        // sign-in with the new credentials. The & is escaped as %26, so the value survives as one
        // parameter.
        request = request(session, "POST", "/userPassword.do", "oPassword", "pw", "nPassword", "n&1", "dPassword", "n&1");
        MockHttpServletResponse response = run(request);
        assertNull(response.getRedirectedUrl());
        assertEquals("/sign.do?action=signin&updatePwd=true&account=pwd&password=n%261", response.getForwardedUrl());
        // The result is not checked, so this line fails the test only if the call throws.
        service.verifyUser("pwd", "n&1");
    }

    @Test
    public void roles() throws Exception {
        String pk = user("roled", null);
        HttpSession admin = signIn("admin", "admin");
        // Each role is posted as a parameter named by its code with "Y". The redirect returns to
        // the same page for that user. The checked role grants userManage.
        MockHttpServletRequest request = request(admin, "POST", "/userRole.do", "user_pkno", pk, "0000000000", "Y");
        assertEquals("/app/userRole.do?user_pkno=" + pk, run(request).getRedirectedUrl());
        assertEquals("Y", ((Role) service.findRolesOfUser(pk).get(0)).getIschecked_flag());
        assertTrue(service.hasPermission(pk, "userManage"));

        // Posting without the role parameter unchecks it. findRolesOfUser still lists the role,
        // now flagged "N", so it reports all roles with flags and not only those held.
        run(request(admin, "POST", "/userRole.do", "user_pkno", pk));
        assertEquals("N", ((Role) service.findRolesOfUser(pk).get(0)).getIschecked_flag());
    }

    @Test
    public void permissions() throws Exception {
        // This user already holds role "0000000000" when permissions are posted.
        String pk = user("permitted", "0000000000");
        HttpSession admin = signIn("admin", "admin");
        // Only userManage and parameterManage are posted as "Y".
        MockHttpServletRequest request = request(admin, "POST", "/userPermission.do", "user_pkno", pk, "userManage", "Y", "parameterManage", "Y");
        assertEquals("/app/userPermission.do?user_pkno=" + pk, run(request).getRedirectedUrl());
        Iterator iter = service.findPermissionsOfUser(pk).iterator();
        while (iter.hasNext()) {
            Permission permission = (Permission) iter.next();
            // Each permission must be "Y" except userAccredit, which must be "N". The assertion
            // message is the permission code, so a failure names the permission.
            assertEquals(permission.getPermission_code(), "userAccredit".equals(permission.getPermission_code()) ? "N" : "Y",
                permission.getIschecked_flag());
        }
        assertFalse(service.hasPermission(pk, "userAccredit"));
        assertTrue(service.hasPermission(pk, "userManage"));
    }

    @Test
    public void typeParameters() throws Exception {
        // Create posts only a value. The update and delete below expect the new entry under master
        // type "A1" with code "1".
        HttpSession admin = signIn("admin", "admin");
        MockHttpServletRequest request = request(admin, "POST", "/typeParameterForm.do", "action", "create", "typeValue", "甲");
        assertEquals("/app/typeParameter.do?action=list", run(request).getRedirectedUrl());

        // The update keeps code "1" and changes the value to "乙". The list then holds that one
        // entry with the new value.
        run(request(admin, "POST", "/typeParameterForm.do", "action", "update", "masterType", "A1", "typeCode", "1", "typeValue", "乙"));
        request = request(admin, "GET", "/typeParameter.do", "action", "list");
        assertEquals("/WEB-INF/jsp/parameter/list.jsp", run(request).getForwardedUrl());
        List list = ((PagedListHolder) request.getAttribute("pagedListHolder")).getSource();
        assertEquals(1, list.size());
        assertEquals("乙", ((TypeParameter) list.get(0)).getTypeValue());

        // The delete names no masterType, yet the redirect carries masterType=A1.
        request = request(admin, "GET", "/typeParameter.do", "action", "delete", "typeCode", "1");
        assertEquals("/app/typeParameter.do?action=list&masterType=A1", run(request).getRedirectedUrl());
        request = request(admin, "GET", "/typeParameter.do", "action", "list");
        run(request);
        // After the delete, the list for the same request is empty.
        assertEquals(0, ((PagedListHolder) request.getAttribute("pagedListHolder")).getNrOfElements());
    }
}
