/*
 * Lets the signed-in user change their own password. The command is a placeholder:
 * formBackingObject only publishes the account name, validation requires the new and repeated
 * passwords to match, and onSubmit asks the security service to replace the old password. If no
 * errors are recorded, the request is forwarded to the success view with the account and the new
 * password, so the user signs in again with the new password.
 */
package cn.torvidex.security.web.controller;

import cn.torvidex.security.domain.vo.SessionUser;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.security.web.utils.SecurityWebUtils;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.web.controller.FormControllerSupport;
import cn.torvidex.support.web.utils.RequestUtils;
import cn.torvidex.support.web.utils.ValidateUtils;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class UserPasswordFormController extends FormControllerSupport {

    protected Object formBackingObject(HttpServletRequest request)
            throws Exception {
        // Needs a signed-in user; the session user supplies the account shown on the form.
        SessionUser su = SecurityWebUtils.getSessionUser(request);
        RequestUtils.setAttribute(request, "account", su.getAccount());

        // A placeholder command; every value is read directly from request parameters.
        return new Object();
    }

    protected void onBindAndValidate(HttpServletRequest request,
            Object command, BindException errors) throws Exception {
        // Records an error in errors when "nPassword" differs from "dPassword", using both
        // localized labels.
        ValidateUtils.validEqual(request, "nPassword", "dPassword",
                getMessage(request, "user-field-nPassword", null), getMessage(
                        request, "user-field-dPassword", null), errors);
    }

    protected ModelAndView onSubmit(HttpServletRequest request,
            HttpServletResponse response, Object command, BindException errors)
            throws Exception {
        SessionUser su = SecurityWebUtils.getSessionUser(request);
        String user_pkno = su.getUserPK();
        // Absent fields become empty strings.
        String oPassword = RequestUtils.getStringParameter(request, "oPassword",
                "");
        String nPassword = RequestUtils.getStringParameter(request, "nPassword",
                "");

        try {
            SecurityUtils.getSecurityService().updateUserPassword(user_pkno,
                    oPassword, nPassword);
        } catch (FrameworkException fe) {
            // A service failure leaves errors set, which skips the forward below.
            putMessagesToBindException(fe, errors, request);
        }

        // Both the account and the new password are URL-encoded as UTF-8 below, so an '&' or '='
        // in either one cannot split the query string.
        String account = su.getAccount();

        // The sign-in with the new password is a forward inside the server: a redirect would put
        // the password in the url that the browser and the logs keep.
        if (!errors.hasErrors())
            request.getRequestDispatcher(
                    new StringBuffer().append(getSuccessView()).append(
                            "&updatePwd=true&account=").append(
                            URLEncoder.encode(account, "UTF-8")).append(
                            "&password=").append(
                            URLEncoder.encode(nPassword, "UTF-8")).toString())
                    .forward(request, response);
        // Returns null whether or not the forward ran, so Spring MVC renders no view of its own.
        return null;
    }
}
