/*
 * Checks how the authentication tag decides whether to include its body for one prepared user.
 * setUp gives that user the role "0000000000" and a grant of docEdit limited to resource "r9". It
 * puts a SessionUser for them straight into a mock session, without signing in through a servlet,
 * and wraps that request in a MockPageContext shared by all checks. Each check builds a new tag
 * and reads its doStartTag result: EVAL_BODY_INCLUDE when the condition holds, SKIP_BODY
 * otherwise.
 */
package cn.torvidex.security.web.taglib;

import static org.junit.Assert.*;

import cn.torvidex.TestDatabase;
import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.domain.vo.SessionUser;
import cn.torvidex.security.service.ISecurityService;
import cn.torvidex.security.utils.SecurityUtils;

import javax.servlet.jsp.tagext.Tag;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * &lt;security:authentication&gt; for a signed-in user holding the initial role and one
 * resource grant.
 */
public class AuthenticationTagTest {

    private static GenericApplicationContext context;
    private static MockPageContext pageContext;

    @BeforeClass
    public static void setUp() throws Exception {
        // Only the main and security contexts are needed. The tag reads permissions through the
        // security service and needs no web context.
        context = TestDatabase.context(TestDatabase.create("t_security_tag"), new String[] {
            "classpath:context/applicationContext.xml", "classpath:context/applicationContext-security.xml" });
        ISecurityService service = SecurityUtils.getSecurityService();
        User user = new User();
        user.setAccount("tag");
        user.setDepartment_pkno("0");
        String pk = service.createUser(user).getUser_pkno();
        service.assignRoleToUser(pk, "0000000000");
        // This grant holds only for resource "r9", which the last two checks depend on.
        service.assignResourceToUser(pk, "docEdit", "r9");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.getSession().setAttribute(SessionUser.SESSION_USER, new SessionUser(pk, "tag"));
        pageContext = new MockPageContext(new MockServletContext(), request, new MockHttpServletResponse());
    }

    @AfterClass
    public static void tearDown() {
        context.close();
    }

    /**
     * A null operator leaves the tag's default. A null resourcePK is passed through, which means
     * the permission is checked without a resource.
     */
    private static int tag(String permission, String operator, String resourcePK) throws Exception {
        AuthenticationTag tag = new AuthenticationTag();
        tag.setPageContext(pageContext);
        tag.setPermission(permission);
        if (operator != null) {
            tag.setOperator(operator);
        }
        tag.setResourcePK(resourcePK);
        return tag.doStartTag();
    }

    @Test
    public void permissions() throws Exception {
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag("userManage", null, null));
        // "none" is not held (see "!none" below), yet the list passes with the default operator
        // because parameterManage is held. With "and", the same list fails.
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag("none,parameterManage", null, null));
        assertEquals(Tag.SKIP_BODY, tag("none,parameterManage", "and", null));
        // A leading "!" inverts the check: a held permission then skips the body.
        assertEquals(Tag.SKIP_BODY, tag("!userManage", null, null));
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag("!none", null, null));
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag("docEdit", null, "r9"));
        // The grant on "r9" does not cover "r8". The upper-case operator is accepted without
        // error.
        assertEquals(Tag.SKIP_BODY, tag("docEdit", "AND", "r8"));
    }
}
