/*
 * Handles sign-in and sign-out, passing each step through every bean of the sign interceptor type
 * found in the Spring context. The container injects the context, then initActionController
 * gathers the interceptors into a list that every hook method walks in list order. Sign-in
 * consults the interceptors before verification and again before the session is set up, stops on
 * any false, and then notifies all of them. Sign-out follows the same pattern around removing the
 * session user. Sign-in always ends on the success view and reports its outcome in the "signin"
 * request attribute.
 */
package cn.torvidex.security.web.controller;

import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.domain.vo.SessionUser;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.security.web.interceptor.ISignInterceptor;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.log.LogUtils;
import cn.torvidex.support.web.controller.ActionControllerSupport;
import cn.torvidex.support.web.utils.RequestUtils;
import cn.torvidex.support.web.utils.WebUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.ModelAndView;

public class SignActionController extends ActionControllerSupport
        implements
            ApplicationContextAware {

    /**
     * Injected by the container before initActionController reads it; the shown code uses it only
     * to look up interceptors.
     */
    private ApplicationContext applicationContext;

    /**
     * Built in initActionController, so it must be filled before any request reaches the hook
     * methods that iterate it.
     */
    private List signInterceptors;

    public ModelAndView signin(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // Missing parameters become empty strings, so neither the interceptors nor verification
        // receive null here.
        String account = RequestUtils.getStringParameter(request, "account", "");
        String password = RequestUtils.getStringParameter(request, "password", "");

        try {
            // A veto here skips everything else: no verification, no session change, and no
            // "signin" attribute at all.
            if (preVerifyUser(request, response, account, password)) {
                User user = SecurityUtils.getSecurityService().verifyUser(
                        account, password);

                // A veto after verification is turned into a FrameworkException, so it takes the
                // same failure path as any other FrameworkException raised in this block.
                if (!(preSignIn(request, response, password, user))) {
                    throw new FrameworkException("signin failure!");
                }
                // A user who is already online is only logged; sign-in still continues and
                // installs a new session user.
                if (SessionUser.isOnline(user.getUser_pkno())) {
                    LogUtils.error(getClass(), new StringBuffer().append(
                            user.getAccount()).append(" has already signoned !")
                            .toString());
                }
                SessionUser sessionUser = new SessionUser(user.getUser_pkno(),
                        user.getAccount());
                // A new session at sign-in: an id known before it must not reach the signed-in user.
                HttpSession session = request.getSession(false);
                if (session != null)
                    session.invalidate();
                WebUtils.setSessionAttribute(request, SessionUser.SESSION_USER,
                        sessionUser);
                RequestUtils.setAttribute(request, "signin", "true");

                // Runs after the session user is stored, so post hooks see the signed-in state.
                postSignIn(request, response, password, user);
            }
        } catch (FrameworkException fe) {
            // Any FrameworkException from the interceptors or verification ends here: "signin"
            // becomes "false" and the message is localized for the request.
            RequestUtils.setAttribute(request, "signin", "false");
            RequestUtils.setAttribute(request, "errorInfo", fe.getMessage(this
                    .getLocale(request)));
        }

        // Both success and failure return the success view; the page tells them apart by the
        // request attributes.
        return new ModelAndView(getSuccessView());
    }

    public ModelAndView signout(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // On a veto the session user stays in place, and an exception is thrown instead of a view
        // being returned.
        if (preSignOut(request, response)) {
            WebUtils.removeSessionAttribute(request, SessionUser.SESSION_USER);
            RequestUtils.setAttribute(request, "signout", "true");

            postSignOut(request, response);

            return new ModelAndView(getSuccessView());
        } else
            throw new FrameworkException("signout failure!");
    }

    /**
     * Returns false at the first interceptor that refuses, so later ones are never asked; an empty
     * list gives true.
     */
    private boolean preVerifyUser(HttpServletRequest request,
            HttpServletResponse response, String account, String password)
            throws FrameworkException {

        Iterator iter = this.signInterceptors.iterator();
        while (iter.hasNext()) {
            ISignInterceptor interceptor = (ISignInterceptor) iter.next();

            if (!(interceptor.preVerifyUser(request, response, account,
                    password)))
                return false;
        }

        return true;
    }

    private boolean preSignIn(HttpServletRequest request,
            HttpServletResponse response, String password, User user)
            throws FrameworkException {
        Iterator iter = this.signInterceptors.iterator();
        while (iter.hasNext()) {
            ISignInterceptor interceptor = (ISignInterceptor) iter.next();

            if (!(interceptor.preSignIn(request, response, password, user)))
                return false;
        }

        return true;
    }

    /**
     * Unlike the pre hooks, this calls every interceptor and has no result to check; an exception
     * from one skips the rest.
     */
    public void postSignIn(HttpServletRequest request,
            HttpServletResponse response, String password, User user)
            throws FrameworkException {
        Iterator iter = this.signInterceptors.iterator();
        while (iter.hasNext()) {
            ISignInterceptor interceptor = (ISignInterceptor) iter.next();

            interceptor.postSignIn(request, response, password, user);
        }
    }

    private boolean preSignOut(HttpServletRequest request,
            HttpServletResponse response) throws FrameworkException {
        Iterator iter = this.signInterceptors.iterator();
        while (iter.hasNext()) {
            ISignInterceptor interceptor = (ISignInterceptor) iter.next();

            if (!(interceptor.preSignOut(request, response)))
                return false;
        }

        return true;
    }

    /**
     * Notifies every interceptor after the session user has been removed; an exception stops the
     * loop.
     */
    private void postSignOut(HttpServletRequest request,
            HttpServletResponse response) throws FrameworkException {
        Iterator iter = this.signInterceptors.iterator();
        while (iter.hasNext()) {
            ISignInterceptor interceptor = (ISignInterceptor) iter.next();

            interceptor.postSignOut(request, response);
        }
    }

    public void setApplicationContext(ApplicationContext context)
            throws BeansException {
        this.applicationContext = context;
    }

    /**
     * Requires the application context to be injected already; each call replaces the list with a
     * fresh one.
     */
    public void initActionController() throws Exception {
        super.initActionController();

        this.signInterceptors = new ArrayList();

        // With true and false, non-singleton beans are included, but lazy-init singletons and
        // factory-made objects are not created just to check their type.
        Iterator iter = this.applicationContext.getBeansOfType(
                (SignActionClassLookup.iSignInterceptorClass == null)
                        ? (SignActionClassLookup.iSignInterceptorClass = SignActionClassLookup
                                .loadClass("cn.torvidex.security.web.interceptor.ISignInterceptor"))
                        : SignActionClassLookup.iSignInterceptorClass,
                true, false).values().iterator();
        while (iter.hasNext()) {
            ISignInterceptor interceptor = (ISignInterceptor) iter.next();

            this.signInterceptors.add(interceptor);
        }
    }
}
