/*
 * Edits the permissions of one user. formBackingObject puts the user's permission list into a map
 * under "permissions" and sets request flags for the page when the list is empty and when the user
 * is the signed-in one. onSubmit walks the list in the command map, marks each permission from the
 * request parameter named by its code, and hands the whole list, checked or not, to the security
 * service.
 */
package cn.torvidex.security.web.controller;

import cn.torvidex.security.domain.pojo.Permission;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.security.web.utils.SecurityWebUtils;
import cn.torvidex.support.web.controller.FormControllerSupport;
import cn.torvidex.support.web.utils.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class UserPermissionFormController extends FormControllerSupport {

    /**
     * Map is the command class; it is resolved by name once and cached in the lookup's static
     * field.
     */
    public UserPermissionFormController() {
        setCommandClass((UserPermissionFormClassLookup.mapClass == null)
                ? (UserPermissionFormClassLookup.mapClass = UserPermissionFormClassLookup
                        .loadClass("java.util.Map"))
                : UserPermissionFormClassLookup.mapClass);
    }

    protected Object formBackingObject(HttpServletRequest request)
            throws Exception {
        Map model = new HashMap();
        String user_pkno = RequestUtils.getStringParameter(request, "user_pkno", null);
        List list = SecurityUtils.getSecurityService().findPermissionsOfUser(
                user_pkno);

        model.put("permissions", list);

        // An empty list sets "notsetrole" to "true" along with its message; otherwise "notsetrole"
        // is an empty string.
        if (list.size() == 0) {
            RequestUtils.setAttribute(request, "notsetrolemessage", getMessage(
                    request, "user-error-notsetrole", null));
            RequestUtils.setAttribute(request, "notsetrole", "true");
        } else {
            RequestUtils.setAttribute(request, "notsetrole", "");
        }

        // "notset" is set to "true" only for the signed-in user's own key; in every other case
        // this method leaves it unset.
        if (SecurityWebUtils.getSessionUser(request).isSelf(user_pkno)) {
            RequestUtils.setAttribute(request, "notsetpermforself",
                    getMessage(request, "user-error-notsetpermforself", null));
            RequestUtils.setAttribute(request, "notset", "true");
        } else {
            RequestUtils.setAttribute(request, "notsetpermforself", "");
        }

        return model;
    }

    protected ModelAndView onSubmit(HttpServletRequest request,
            HttpServletResponse response, Object command, BindException errors)
            throws Exception {
        String user_pkno = RequestUtils.getStringParameter(request, "user_pkno", null);
        Map model = (Map) command;
        Iterator iter = ((List) model.get("permissions")).iterator();
        List permissions = new ArrayList();

        while (iter.hasNext()) {
            Permission permission = (Permission) iter.next();
            // The flag is the value of the parameter named by the permission code; with no such
            // parameter it becomes "N".
            String checked_flag = RequestUtils.getStringParameter(request,
                    permission.getPermission_code(), "N");
            permission.setIschecked_flag(checked_flag);
            // Unchecked permissions are kept as well, so the service receives every permission
            // with its flag.
            permissions.add(permission);
        }

        SecurityUtils.getSecurityService().assignPermissionsToUser(user_pkno,
                permissions);

        // StringBuffer writes a null key as "null", so an absent user_pkno yields
        // "user_pkno=null".
        return new ModelAndView(getSuccessView(request, new StringBuffer()
                .append("user_pkno=").append(user_pkno).toString()));
    }
}
