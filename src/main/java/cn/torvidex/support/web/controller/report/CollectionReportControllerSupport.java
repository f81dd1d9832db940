/*
 * Fills a compiled report from a bean collection: request parameters become report parameters and
 * the subclass supplies the rows, while the parent controller loads the template and exports the
 * result.
 */
package cn.torvidex.support.web.controller.report;

import cn.torvidex.support.web.utils.RequestUtils;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * @desc 用于处理一般用集合来作为数据源的报表展现
 */
public abstract class CollectionReportControllerSupport extends ReportControllerAdapter { 
			
	protected JasperPrint getJasperPrint(HttpServletRequest request, JasperReport jasperReport) throws Exception{
		// Java evaluates the arguments left to right, so getReportParameters runs before
		// getDataCollection. Each bean in the returned collection becomes one report row.
		return JasperFillManager.fillReport(jasperReport, getReportParameters(request), new JRBeanCollectionDataSource(getDataCollection(request)));
	}
		
	protected Map getReportParameters(HttpServletRequest request) throws Exception{
		return RequestUtils.getParamaterMap(request);
	}
	
	abstract protected Collection getDataCollection(HttpServletRequest request) throws Exception;
}
