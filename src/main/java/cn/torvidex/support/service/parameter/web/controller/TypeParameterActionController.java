/*
 * Handles list, view and delete requests for the type parameters of one master type. Each handler
 * reads masterType from the request and falls back to this controller's configured "masterType"
 * property when the request lacks it. Handlers get the service from ServiceUtils on every call and
 * answer with the success view.
 */
package cn.torvidex.support.service.parameter.web.controller;

import cn.torvidex.support.service.ServiceUtils;
import cn.torvidex.support.service.parameter.TypeParameter;
import cn.torvidex.support.web.controller.ActionControllerSupport;
import cn.torvidex.support.web.utils.RequestUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class TypeParameterActionController extends ActionControllerSupport{

    public TypeParameterActionController() {
    }

    public ModelAndView list(HttpServletRequest request, HttpServletResponse response) throws Exception {

        Map model = new HashMap();
        // Example: if the request has no masterType and the property is GENDER, GENDER's entries
        // are listed.
        String masterType = RequestUtils.getStringParameter(request, "masterType", (String)getProperty("masterType"));

        List l = ServiceUtils.getParameterService().getTypeParameters(masterType);
        // The whole list for the master type is loaded from the service and handed, together with
        // the model, to the inherited helper.
        pagedListHolderToModel(request, model, l);
        return new ModelAndView(getSuccessView(), model);
    }

    public ModelAndView view(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map model = new HashMap();
        String masterType = RequestUtils.getStringParameter(request, "masterType", (String)getProperty("masterType"));
        // A missing typeCode becomes "", and the model's "command" holds whatever the service
        // returns for that key.
        String typeCode = RequestUtils.getStringParameter(request, "typeCode", "");
        TypeParameter typeParameter = ServiceUtils.getParameterService().getTypeParameterValue(masterType, typeCode);

        model.put("command", typeParameter);
        return new ModelAndView(getSuccessView(), model);
    }

    public ModelAndView delete(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String masterType = RequestUtils.getStringParameter(request, "masterType", (String)getProperty("masterType"));
        String typeCode = RequestUtils.getStringParameter(request, "typeCode", "");

        ServiceUtils.getParameterService().deleteTypeParameter(masterType, typeCode);

        // Passes the string "masterType=<value>", e.g. "masterType=GENDER", to the success-view
        // lookup, so the following view can stay on the same master type.
        return new ModelAndView(getSuccessView(request
                , new StringBuffer().append("masterType=").append(masterType).toString()
        ));
    }

}
