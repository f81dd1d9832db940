/*
 * Spring form controller that binds request fields into a TypeParameter and creates or updates it
 * through the parameter service. formBackingObject supplies either a new entry preset with the
 * master type (create) or the stored entry (update). onSubmit then calls the service using this
 * controller's autoGenKey and allowDescDupli settings, both true unless configured otherwise. A
 * HasAlreadyExistException is turned into binding errors instead of escaping, and the success view
 * is returned either way.
 */
package cn.torvidex.support.service.parameter.web.controller;

import cn.torvidex.support.exception.HasAlreadyExistException;
import cn.torvidex.support.service.ServiceUtils;
import cn.torvidex.support.service.parameter.TypeParameter;
import cn.torvidex.support.web.controller.FormControllerSupport;
import cn.torvidex.support.web.utils.RequestUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;

public class TypeParameterFormController extends FormControllerSupport {

    /**
     * Besides being passed to create, this setting chooses the update overload: when true, the
     * bound typeCode is treated as both the old and the new code.
     */
    private boolean autoGenKey = true;

    private boolean allowDescDupli = true;

    public TypeParameterFormController() {
        setCommandClass(TypeParameter.class);
    }

    /**
     * The create and update checks are separate ifs rather than if/else; when neither matches,
     * null is returned.
     */
    protected Object formBackingObject(HttpServletRequest request) throws Exception {
        TypeParameter type = null;
        if (isCreate(request)) {
            String masterType = RequestUtils.getStringParameter(request, "masterType", (String)getProperty("masterType"));
            type = new TypeParameter();
            type.setMasterType(masterType);
        }
        if (isUpdate(request)) {
            // On update, masterType falls back to "" rather than to the configured property,
            // unlike on create.
            String masterType = RequestUtils.getStringParameter(request, "masterType", "");
            String typeCode = RequestUtils.getStringParameter(request, "typeCode", "");
            type = ServiceUtils.getParameterService().getTypeParameterValue(masterType, typeCode);
        }
        return type;
    }

    protected ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception {
        TypeParameter type = (TypeParameter)command;
        try {
            if (isCreate(request)) {
                // The master type is set again from the request or the property, using the same
                // rule as formBackingObject, whatever binding put into the field.
                String masterType = RequestUtils.getStringParameter(request, "masterType", (String)getProperty("masterType"));
                type.setMasterType(masterType);
                ServiceUtils.getParameterService().createTypeParameter(type, isAutoGenKey(), isAllowDescDupli());
            }
            if (isUpdate(request)){
                // 同时对typeCode oldTypeCode进行控制
                if(autoGenKey){
                    ServiceUtils.getParameterService().updateTypeParameter(type, isAllowDescDupli());
                }else{
                    String oldTypeCode = getStringParameter(request, "oldTypeCode", type.getTypeCode());
                    ServiceUtils.getParameterService().updateTypeParameter(oldTypeCode, type, isAllowDescDupli());
                }
            }
        } catch(HasAlreadyExistException existException) {
            // The duplicate error is recorded on errors and the request is not aborted.
            putMessagesToBindException(existException, errors, request);
        }

        // Reached after a duplicate error too, so the success view is returned, and the problem is
        // reported only through errors.
        return new ModelAndView(getSuccessView(request));
    }

    public boolean isAutoGenKey() {
        return autoGenKey;
    }

    public void setAutoGenKey(boolean autoGenKey) {
        this.autoGenKey = autoGenKey;
    }

    public boolean isAllowDescDupli() {
        return allowDescDupli;
    }

    public void setAllowDescDupli(boolean allowDescDupli) {
        this.allowDescDupli = allowDescDupli;
    }
}
