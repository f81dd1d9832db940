/*
 * Loads web-test.xml and pushes mock requests through a new SimpleDispatcherServlet on each call.
 * request() builds a request under the /app context path, and run() dispatches it and returns the
 * response. The asserts then read forwards, redirects and request attributes. The action parameter
 * picks the controller method. The nested UserController, UserFormController and StopInterceptor
 * are the handlers and interceptor these requests reach. ReportControllerTest reuses startContext
 * and run.
 */
package cn.torvidex.support.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.web.controller.ActionControllerSupport;
import cn.torvidex.support.web.controller.FormControllerSupport;
import cn.torvidex.support.web.interceptor.HandlerInterceptorSupport;
import cn.torvidex.support.web.servlet.SimpleDispatcherServlet;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.support.PagedListHolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

/**
 * SimpleDispatcherServlet with its interceptors, exception views and the action and form
 * controller bases, wired by web-test.xml.
 */
public class SimpleDispatcherServletTest {

    @BeforeClass
    public static void startContext() {
        // The new context is not kept in a field; ReportControllerTest also calls this method
        // before using run().
        new ClassPathXmlApplicationContext("cn/torvidex/support/web/web-test.xml");
    }

    /**
     * params alternate name, value, name, value; an odd count fails on params[i + 1].
     */
    static MockHttpServletRequest request(String method, String path, String... params) {
        // Prefixing "/app" and setting it as the context path means the servlet sees paths such as
        // /user.do inside the application.
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/app" + path);
        request.setContextPath("/app");
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        return request;
    }

    static MockHttpServletResponse run(MockHttpServletRequest request) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // A fresh servlet per call, so only the session and the loaded context carry over between
        // runs.
        new SimpleDispatcherServlet().service(request, response);
        return response;
    }

    @Test
    public void pathReachesItsControllerWhichRendersTheActionView() throws Exception {
        MockHttpServletRequest request = request("GET", "/user.do", "action", "list", "page", "1");
        assertEquals("/jsp/user/list.jsp", run(request).getForwardedUrl());
        PagedListHolder holder = (PagedListHolder) request.getAttribute("pagedListHolder");
        assertEquals(1, holder.getPage());
        // The 11 letters split from "abcdefghijk" fill pages of PagedListHolder's default size of
        // 10. Page 1 (counted from 0) therefore holds only "k".
        assertEquals(Arrays.asList(new String[] { "k" }), holder.getPageList());
    }

    @Test
    public void interceptorStopsTheRequestUnlessTheControllerOptsOut() throws Exception {
        // Any stop parameter makes StopInterceptor return false, so nothing is forwarded and list
        // never sets pagedListHolder.
        MockHttpServletRequest request = request("GET", "/user.do", "action", "list", "stop", "y");
        MockHttpServletResponse response = run(request);
        assertNull(response.getForwardedUrl());
        assertNull(request.getAttribute("pagedListHolder"));

        // The same stop parameter on /sign.do still reaches its view, so the interceptor does not
        // stop that handler.
        assertEquals("/jsp/sign.jsp", run(request("GET", "/sign.do", "action", "list", "stop", "y")).getForwardedUrl());
    }

    @Test
    public void unknownPathAndExceptionsEndInTheMappedViews() throws Exception {
        // No handler matches /none.do, so the not-found view is used.
        assertEquals("/jsp/notfound.jsp", run(request("GET", "/none.do")).getForwardedUrl());

        MockHttpServletRequest request = request("GET", "/user.do", "action", "fail");
        // The IllegalStateException thrown by fail becomes the error view and is exposed as the
        // "exception" attribute.
        assertEquals("/jsp/error.jsp", run(request).getForwardedUrl());
        assertTrue(request.getAttribute("exception") instanceof IllegalStateException);

        // only public ModelAndView m(request, response) methods are actions
        assertEquals("/jsp/error.jsp", run(request("GET", "/user.do", "action", "handleRequest")).getForwardedUrl());
    }

    @Test
    public void successViewWithQueryRedirectsAndThePopTipFollows() throws Exception {
        MockHttpServletRequest request = request("POST", "/user.do", "action", "delete");
        // The query "id=7" turns the success view into a redirect that includes the /app context
        // path.
        assertEquals("/app/user.do?action=list&id=7", run(request).getRedirectedUrl());

        MockHttpServletRequest next = request("GET", "/user.do", "action", "list");
        // Sharing the session carries the pop tip set by delete into the next request.
        next.setSession(request.getSession());
        run(next);
        assertEquals("deleted", next.getAttribute("popTip"));
        // The tip is moved to a request attribute and removed from the session, so it is shown
        // once.
        assertNull(next.getSession().getAttribute("popTip"));
    }

    @Test
    public void formIsShownFromItsBackingObject() throws Exception {
        MockHttpServletRequest request = request("GET", "/userForm.do", "action", "create");
        assertEquals("/jsp/user/form.jsp", run(request).getForwardedUrl());
        // The create action makes formBackingObject fill the name from the defaultName property,
        // which gives "guest".
        assertEquals("guest", ((Person) request.getAttribute("command")).getName());
    }

    @Test
    public void submitRedirectsOnlyWhenBindingValidationAndSubmitHaveNoErrors() throws Exception {
        // The empty name passes binding but is rejected in onBindAndValidate, so the form view is
        // shown again.
        MockHttpServletRequest request = request("POST", "/userForm.do", "action", "update", "name", "", "birthday", "2008-01-02");
        assertEquals("/jsp/user/form.jsp", run(request).getForwardedUrl());
        assertTrue(errors(request).hasFieldErrors("name"));

        request = request("POST", "/userForm.do", "action", "update", "name", "dup", "birthday", "2008-01-02");
        assertEquals("/jsp/user/form.jsp", run(request).getForwardedUrl());
        // "dup" passes validation, but onSubmit adds a global error, and the form view is still
        // shown although onSubmit returned a success view.
        assertEquals("dup exists", errors(request).getGlobalError().getDefaultMessage());

        request = request("POST", "/userForm.do", "action", "update", "name", "ann", "birthday", "2008-01-02");
        // The birthday is bound by the date editor and formatted back as yyyyMMdd, so 2008-01-02
        // becomes 20080102 in the redirect query.
        assertEquals("/app/user.do?action=list&name=ann&birthday=20080102", run(request).getRedirectedUrl());
    }

    private static BindingResult errors(HttpServletRequest request) {
        return (BindingResult) request.getAttribute(BindingResult.MODEL_KEY_PREFIX + "command");
    }

    public static class StopInterceptor extends HandlerInterceptorSupport {
        public boolean preHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler) {
            // Only presence matters; any value of stop halts the request.
            return request.getParameter("stop") == null;
        }

        public void postHandleInternal(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView mv) {
        }

        public void afterCompletionInternal(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        }
    }

    public static class UserController extends ActionControllerSupport {
        public ModelAndView list(HttpServletRequest request, HttpServletResponse response) {
            Map model = new HashMap();
            pagedListHolderToModel(request, model, Arrays.asList("abcdefghijk".split("")));
            return new ModelAndView(getSuccessView(), model);
        }

        public ModelAndView delete(HttpServletRequest request, HttpServletResponse response) {
            setPopTip(request, "deleted");
            return new ModelAndView(getSuccessView(request, "id=7"));
        }

        public ModelAndView fail(HttpServletRequest request, HttpServletResponse response) {
            throw new IllegalStateException("fail");
        }
    }

    public static class Person {
        private String name;
        private Date birthday;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Date getBirthday() { return birthday; }
        public void setBirthday(Date birthday) { this.birthday = birthday; }
    }

    public static class UserFormController extends FormControllerSupport {
        public UserFormController() {
            setCommandClass(Person.class);
        }

        protected Object formBackingObject(HttpServletRequest request) {
            Person person = new Person();
            if (isCreate(request)) {
                // Only the create action gets the default name; other actions start from an empty
                // Person.
                person.setName((String) getProperty("defaultName"));
            }
            return person;
        }

        protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) {
            // Registered for the birthday field only, so strings such as 2008-01-02 bind to a
            // Date.
            binder.registerCustomEditor(Date.class, "birthday", getCustomDateEditor(true));
        }

        protected void onBindAndValidate(HttpServletRequest request, Object command, BindException errors) {
            if (((Person) command).getName().length() == 0) {
                // Uses the same notEmpty key resolved in UtilsTest, attached to the name field.
                errors.rejectValue("name", "validator-error-notEmpty");
            }
        }

        protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) {
            Person person = (Person) command;
            // Only update checks for a duplicate; the error goes into the same BindException that
            // binding used.
            if (isUpdate(request) && "dup".equals(person.getName())) {
                putMessagesToBindException(new FrameworkException("dup exists"), errors, request);
            }
            return new ModelAndView(getSuccessView(request, "name=" + person.getName() + "&birthday="
                    + new SimpleDateFormat("yyyyMMdd").format(person.getBirthday())));
        }
    }
}
