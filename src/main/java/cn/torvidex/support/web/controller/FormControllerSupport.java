/*
 * Runs a form request as a fixed sequence of hooks that subclasses override. formBackingObject
 * supplies the command object for every request, initBinder and onBindAndValidate shape binding
 * and validation on POST, and onSubmit handles a valid submission. A single BindException around
 * the command carries errors through these steps. Any error left in it after validation or after
 * onSubmit sends the user back to formView, with the command and the errors as the model.
 */
package cn.torvidex.support.web.controller;

import cn.torvidex.support.exception.FrameworkException;
import cn.torvidex.support.utils.MessageUtils;

import java.beans.PropertyEditor;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;

/**
 * 表单控制器，流程同spring的SimpleFormController：
 * <ul>
 * <li>非POST请求：显示formView，表单对象来自formBackingObject</li>
 * <li>POST请求：formBackingObject得到表单对象，initBinder后绑定请求参数，onBindAndValidate校验；
 * 有错误则再显示formView，否则调用onSubmit；onSubmit中放入BindException的错误同样再显示formView</li>
 * </ul>
 * 表单对象及错误以名字command放入request（BindException.getModel()）。
 * 新增或修改由请求参数action决定：action=create / action=update
 */
public abstract class FormControllerSupport extends SimpleControllerSupport {

    public static final String COMMAND = "command";

    private Class commandClass;

    private String formView;

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object command = formBackingObject(request);
        // Any method other than POST only shows the form; the empty BindException still puts the
        // command into the model under COMMAND.
        if (!"POST".equals(request.getMethod())) {
            showForm(request, response, new BindException(command, COMMAND));
            return;
        }
        ServletRequestDataBinder binder = new ServletRequestDataBinder(command, COMMAND);
        initBinder(request, binder);
        binder.bind(request);
        // Wraps the binder's result, so binding errors such as a failed type conversion are
        // already in errors before validation runs.
        BindException errors = new BindException(binder.getBindingResult());
        onBindAndValidate(request, command, errors);
        if (!errors.hasErrors()) {
            ModelAndView mv = onSubmit(request, response, command, errors);
            // onSubmit may add errors itself, for example through putMessagesToBindException; its
            // ModelAndView is then dropped and the form is shown again. A null result with no
            // errors renders nothing.
            if (!errors.hasErrors()) {
                render(request, response, mv);
                return;
            }
        }
        showForm(request, response, errors);
    }

    protected void showForm(HttpServletRequest request, HttpServletResponse response, BindException errors) throws Exception {
        render(request, response, new ModelAndView(formView, errors.getModel()));
    }

    /**
     * @return 默认为commandClass的新实例
     */
    protected Object formBackingObject(HttpServletRequest request) throws Exception {
        // Needs commandClass to be set and to have a public no-argument constructor.
        return commandClass.newInstance();
    }

    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception {
    }

    protected void onBindAndValidate(HttpServletRequest request, Object command, BindException errors) throws Exception {
    }

    protected abstract ModelAndView onSubmit(HttpServletRequest request, HttpServletResponse response, Object command, BindException errors) throws Exception;

    protected boolean isCreate(HttpServletRequest request) {
        // An exact, case-sensitive match on the action parameter; isCreate and isUpdate are both
        // false when the parameter is absent.
        return "create".equals(request.getParameter(ActionControllerSupport.ACTION));
    }

    protected boolean isUpdate(HttpServletRequest request) {
        return "update".equals(request.getParameter(ActionControllerSupport.ACTION));
    }

    /**
     * 把异常信息作为全局错误放入errors，表单将再次显示
     */
    protected void putMessagesToBindException(FrameworkException fe, BindException errors, HttpServletRequest request) {
        // The error code is the exception's class name and the default text is its message in the
        // request's locale. hasErrors then turns true, so handleRequest shows the form again.
        errors.reject(fe.getClass().getName(), fe.getMessage(getLocale(request)));
    }

    /**
     * @return yyyy-MM-dd 的日期编辑器
     */
    protected PropertyEditor getCustomDateEditor(boolean allowEmpty) {
        // A new SimpleDateFormat is made on each call, so binders never share one format instance.
        // With allowEmpty true an empty field binds as null; otherwise it is rejected.
        return new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd"), allowEmpty);
    }

    protected String getMessage(HttpServletRequest request, String key, Object[] args) {
        return MessageUtils.getMessage(key, args, getLocale(request));
    }

    public void setCommandClass(Class commandClass) {
        this.commandClass = commandClass;
    }

    public void setFormView(String formView) {
        this.formView = formView;
    }
}
