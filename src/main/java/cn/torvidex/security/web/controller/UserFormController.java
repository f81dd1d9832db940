/*
 * Backs the form that creates or edits a user. formBackingObject supplies a new user preset with
 * the requested department for create, or loads the stored user for update, and in both cases puts
 * the department tree into the request for the page. Binding parses "birthday" with a date editor,
 * and validation checks "email". onSubmit creates the user with the configured initial password,
 * or updates it and optionally resets the password. Service errors are moved into the bind errors,
 * and the success view is returned either way.
 */
package cn.torvidex.security.web.controller;

import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.service.ServiceUtils;
import cn.torvidex.support.tree.Tree;
import cn.torvidex.support.web.controller.FormControllerSupport;
import cn.torvidex.support.web.utils.RequestUtils;
import cn.torvidex.support.web.utils.ValidateUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;

public class UserFormController extends FormControllerSupport {

    /**
     * The command class is resolved by name once and then shared through the lookup's static field
     * by every instance.
     */
    public UserFormController() {
        setCommandClass((UserFormClassLookup.userClass == null)
                ? (UserFormClassLookup.userClass = UserFormClassLookup
                        .loadClass("cn.torvidex.security.domain.pojo.User"))
                : UserFormClassLookup.userClass);
    }

    protected void initBinder(HttpServletRequest request,
            ServletRequestDataBinder binder) throws Exception {
        // The date editor applies only to the "birthday" field, not to every Date property.
        binder.registerCustomEditor(
                (UserFormClassLookup.dateClass == null)
                        ? (UserFormClassLookup.dateClass = UserFormClassLookup
                                .loadClass("java.util.Date"))
                        : UserFormClassLookup.dateClass, "birthday",
                getCustomDateEditor(true));
    }

    protected void onBindAndValidate(HttpServletRequest request,
            Object command, BindException errors) throws Exception {
        // The localized field label comes from the "user-field-email" message, and any failure is
        // recorded in errors.
        ValidateUtils.validEmail(request, "email", true, "email",
                getMessage(request, "user-field-email", null), errors);
    }

    protected Object formBackingObject(HttpServletRequest request)
            throws Exception {
        // If the request is neither a create nor an update, null is returned.
        User user = null;

        if (isCreate(request)) {
            user = new User();
            String departmentPK = RequestUtils.getStringParameter(request,
                    "department_pkno", "");
            user.setDepartment_pkno(departmentPK);
        }
        // This is a separate if, not an else-if: if both tests held, the loaded user would replace
        // the new one.
        if (isUpdate(request)) {
            String user_pkno = RequestUtils.getStringParameter(request,
                    "user_pkno", null);
            user = SecurityUtils.getSecurityService().getUserByPK(user_pkno);
        }

        Tree tree = SecurityUtils.getSecurityService().getDepartmentTree();
        RequestUtils.setAttribute(request, "treeNodes", tree
                .getRecursiveNodeString2s(getLocale(request)));

        return user;
    }

    protected ModelAndView onSubmit(HttpServletRequest request,
            HttpServletResponse response, Object command, BindException errors)
            throws Exception {
        User user = (User) command;

        try {
            if (isCreate(request)) {
                // The password comes from the parameter service under "init-password" and replaces
                // any value bound from the form.
                user.setUser_password(ServiceUtils.getParameterService()
                        .getStringParameter("init-password"));
                SecurityUtils.getSecurityService().createUser(user);
            }
            if (isUpdate(request)) {
                // Only the exact value "Y" triggers a reset; an absent parameter gives "N", which
                // means no reset.
                String isResetPwd = RequestUtils.getStringParameter(request,
                        "isresetpwd_flag", "N");
                SecurityUtils.getSecurityService().updateUser(user,
                        isResetPwd.equals("Y"));
            }
        } catch (FrameworkException fe) {
            // Errors are recorded, but the success view below is still returned.
            putMessagesToBindException(fe, errors, request);
        }

        // The default of "" makes an absent department give "department_pkno=".
        return new ModelAndView(getSuccessView(request,
                new StringBuffer().append("department_pkno=").append(
                        RequestUtils.getStringParameter(request,
                                "department_pkno", "")).toString()));
    }
}
