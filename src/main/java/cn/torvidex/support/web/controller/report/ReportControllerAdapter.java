/*
 * Serves a compiled JasperReports template in one of five output formats. A resolver bean turns
 * the configured template name into a resource path, and the servlet context maps that path to a
 * file. The loaded report goes to the subclass hook getJasperPrint for filling. The exporter
 * chosen by task then writes the result to the response stream. The template and task are set as
 * properties and checked in afterPropertiesSet; template has no default.
 */
package cn.torvidex.support.web.controller.report;

import cn.torvidex.support.utils.StringUtils;
import cn.torvidex.support.web.context.WebContext;
import cn.torvidex.support.web.controller.SimpleControllerSupport;
import cn.torvidex.support.web.resource.IResourceResolver;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class ReportControllerAdapter extends SimpleControllerSupport { 
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Name of the bean looked up in WebContext on every request to turn the template name into a
	 * resource path.
	 */
	private static final String JASPERTEMPLATERESOLVER = "jasperTemplateResolver";
		
	private String template = null;
	
	protected static final String TASK_PDF = "pdf";
	protected static final String TASK_XML = "xml";
	protected static final String TASK_HTML = "html";
	protected static final String TASK_XLS = "xls";
	protected static final String TASK_CSV = "csv";
	
	protected static final String HEAD_PDF = "application/pdf";
	protected static final String HEAD_XML = "application/xml";
	protected static final String HEAD_HTML = "text/html";
	protected static final String HEAD_XLS = "application/vnd.ms-excel";
	/**
	 * CSV output is sent with the same content type as XLS.
	 */
	protected static final String HEAD_CSV = "application/vnd.ms-excel";
	
	/**
	 * Selects both the content type and the exporter. It defaults to PDF and is compared
	 * case-sensitively, so "PDF" matches no branch.
	 */
	protected String task = TASK_PDF;
		
	protected abstract JasperPrint getJasperPrint(HttpServletRequest request, JasperReport jasperReport) throws Exception;
	
	public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {	
		// The content type is set first, so an unsupported task throws here, before the output
		// stream is obtained or anything is written.
		response.setContentType(getContentType());
		OutputStream outstream = response.getOutputStream();

		//生成具体路径
		String reportPath = request.getSession().getServletContext().getRealPath(((IResourceResolver)WebContext.getBean(JASPERTEMPLATERESOLVER)).resolveResourceName(template));
						
		// The template file is loaded from disk on every request; it is not cached.
		JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportPath);
					
		JasperPrint jasperPrint = getJasperPrint(request, jasperReport);
		
		JRAbstractExporter exporter = getJRExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outstream);
		exporter.exportReport();
	}
	
	/**
	 * This method is final, so a new format needs a branch here and a matching branch in
	 * getContentType, which handleRequest calls first.
	 */
	protected final JRAbstractExporter getJRExporter(){
		if (task.equals(TASK_CSV))
			return new JRCsvExporter();
		else
		if (task.equals(TASK_HTML))
			return new JRHtmlExporter();
		else
		if (task.equals(TASK_PDF))
			return new JRPdfExporter();
		else
		if (task.equals(TASK_XLS))
			return new JRXlsExporter();
		else
		if (task.equals(TASK_XML))
			return new JRXmlExporter();		
		else {
			logger.info("don't support " + task);
			throw new IllegalArgumentException("don't support " + task);
		}
	}
	
	public String getContentType() {
		if (task.equals(TASK_CSV))
			return HEAD_CSV;
		else
		if (task.equals(TASK_HTML))
			return HEAD_HTML;
		else
		if (task.equals(TASK_PDF))
			return HEAD_PDF;
		else
		if (task.equals(TASK_XLS))
			return HEAD_XLS;
		else
		if (task.equals(TASK_XML))
			return HEAD_XML;
		else {
			logger.info("don't support " + task);
			throw new IllegalArgumentException("don't support " + task);
		}
	}
	
	public final void setTemplate(String templateName) {
		template = templateName;
	}

	public void setTask(String task) {
		this.task = task;
	}

	/**
	 * Fails when template is null or empty, or when task is not one of the five constants. A task
	 * set later through setTask is not checked again here; getContentType and getJRExporter still
	 * throw for it.
	 */
	public void afterPropertiesSet() throws Exception {
		if (StringUtils.isEmpty(template)) {
			logger.error("templateLocation is empty !");
			throw new IllegalArgumentException("templateLocation is empty!");
		}
		
		if (!task.equals(TASK_PDF)
				&& !task.equals(TASK_HTML)
				&& !task.equals(TASK_XLS)
				&& !task.equals(TASK_XML)
				&& !task.equals(TASK_CSV)) {
			logger.info("task only can " + TASK_PDF + "," + TASK_CSV + "," + TASK_HTML + "," + TASK_XLS + "," + TASK_XML);
			throw new IllegalArgumentException("task only can " + TASK_PDF + "," + TASK_CSV + "," + TASK_HTML + "," + TASK_XLS + "," + TASK_XML);
		}
	}
}
