/*
 * Edits the roles of one user. formBackingObject puts the user's role list into a map under
 * "roles" and flags the page when the user is the signed-in one. onSubmit walks the list in the
 * command map, marks each role from the request parameter named by its role code, and passes the
 * whole list, checked or not, to the security service.
 */
package cn.torvidex.security.web.controller;

import cn.torvidex.security.domain.pojo.Role;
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

public class UserRoleFormController extends FormControllerSupport {

    /**
     * Map is the command class; it is resolved by name once and cached in the lookup's static
     * field.
     */
    public UserRoleFormController() {
        setCommandClass((UserRoleFormClassLookup.mapClass == null)
                ? (UserRoleFormClassLookup.mapClass = UserRoleFormClassLookup
                        .loadClass("java.util.Map"))
                : UserRoleFormClassLookup.mapClass);
    }

    protected Object formBackingObject(HttpServletRequest request)
            throws Exception {
        Map model = new HashMap();
        String user_pkno = RequestUtils.getStringParameter(request, "user_pkno", null);
        List list = SecurityUtils.getSecurityService()
                .findRolesOfUser(user_pkno);

        model.put("roles", list);

        // "notset" is set to "true" only for the signed-in user's own key; otherwise only the
        // message attribute is cleared.
        if (SecurityWebUtils.getSessionUser(request).isSelf(user_pkno)) {
            RequestUtils.setAttribute(request, "notsetroleforself",
                    getMessage(request, "user-error-notsetroleforself", null));
            RequestUtils.setAttribute(request, "notset", "true");
        } else {
            RequestUtils.setAttribute(request, "notsetroleforself", "");
        }

        return model;
    }

    protected ModelAndView onSubmit(HttpServletRequest request,
            HttpServletResponse response, Object command, BindException errors)
            throws Exception {
        String user_pkno = RequestUtils.getStringParameter(request,
                "user_pkno", null);
        Map model = (Map) command;
        Iterator iter = ((List) model.get("roles")).iterator();
        List roles = new ArrayList();

        while (iter.hasNext()) {
            Role role = (Role) iter.next();
            // A role with no matching parameter gets "N", and it still stays in the list sent to
            // the service.
            String checked_flag = RequestUtils.getStringParameter(request, role
                    .getRole_code(), "N");
            role.setIschecked_flag(checked_flag);
            roles.add(role);
        }

        SecurityUtils.getSecurityService().assignRolesToUser(user_pkno, roles);

        // StringBuffer writes a null key as "null", so an absent user_pkno yields
        // "user_pkno=null".
        return new ModelAndView(getSuccessView(request, new StringBuffer()
                .append("user_pkno=").append(user_pkno).toString()));
    }
}
