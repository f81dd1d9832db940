/*
 * Serves the user administration actions: a keyword-filtered list handed to the base class for
 * paging, a detail view of one user, and deletion. Deletion refuses both the signed-in user's own
 * record and the record with key "0", shows the refusal as a pop-up tip, and in every case returns
 * to the success view with the department filter carried along.
 */
package cn.torvidex.security.web.controller;

import cn.torvidex.security.domain.pojo.User;
import cn.torvidex.security.utils.SecurityUtils;
import cn.torvidex.security.web.utils.SecurityWebUtils;
import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.web.controller.ActionControllerSupport;
import cn.torvidex.support.web.utils.RequestUtils;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class UserActionController extends ActionControllerSupport {

    public ModelAndView list(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        HashMap model = new HashMap();

        // The account filter and the name filter both read the same "keyWords" parameter; when it
        // is absent, both are empty strings.
        String account = getStringParameter(request, "keyWords", "");
        String userName = getStringParameter(request, "keyWords", "");

        List list = SecurityUtils.getSecurityService()
                .findUsersExceptSuperByCondition(account, userName);

        pagedListHolderToModel(request, model, list);

        return new ModelAndView(getSuccessView(), model);
    }

    public ModelAndView view(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        HashMap model = new HashMap();

        // Null when the parameter is absent; it is passed to the lookup unchanged.
        String user_pkno = RequestUtils.getStringParameter(request, "user_pkno", null);

        User command = SecurityUtils.getSecurityService().getUserByPK(user_pkno);

        model.put("command", command);

        return new ModelAndView(getSuccessView(), model);
    }

    public ModelAndView delete(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String user_pkno = RequestUtils.getStringParameter(request, "user_pkno", null);
        try {
            // The self check comes first, so a signed-in user whose own key is "0" gets the self
            // message, not the "0" one.
            if (SecurityWebUtils.getSessionUser(request).isSelf(user_pkno)) {
                FrameworkException fe = new FrameworkException();
                fe.addExceptionMessage("user-error-notdeleteself", null);
                throw fe;
            }
            if ("0".equals(user_pkno)) {
                FrameworkException fe = new FrameworkException();
                fe.addExceptionMessage("user-error-notdeletesuper", null);
                throw fe;
            }
            SecurityUtils.getSecurityService().deleteUserByPK(user_pkno);
        } catch (FrameworkException fe) {
            // A refusal does not leave the method; the message becomes a pop-up tip and the
            // success view is still returned.
            setPopTip(request, fe.getMessage(getLocale(request)));
        }

        // StringBuffer writes a null as "null", so an absent department_pkno yields
        // "department_pkno=null".
        return new ModelAndView(getSuccessView(request,
                new StringBuffer().append("department_pkno=").append(
                        RequestUtils.getStringParameter(request,
                                "department_pkno", null)).toString()));
    }
}
