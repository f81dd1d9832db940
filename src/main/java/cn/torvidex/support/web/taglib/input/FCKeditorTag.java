/*
 * Customises a third-party FCKeditor JSP tag so the editor's file browser and upload endpoints
 * point under the current web application's context path. doStartTag lets the parent tag run
 * first. It then rewrites the inherited fcked editor's configuration and normalises its base path
 * with FileUtils.toWebFilePath.
 */
package cn.torvidex.support.web.taglib.input;

import cn.torvidex.support.utils.FileUtils;

import com.fredck.FCKeditor.FCKeditor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class FCKeditorTag extends com.fredck.FCKeditor.tags.FCKeditorTag {

	private static final long serialVersionUID = -1L;

	public int doStartTag() throws JspException {
		int i = super.doStartTag();

		setFCKeditorUrls(fcked);

		// The base path is converted only after setFCKeditorUrls, so the browser URLs above are
		// built from the unconverted base path.
		fcked.setBasePath(FileUtils.toWebFilePath(fcked.getBasePath()));

		return i;
	}

	// 设置文件浏览和上传所用的地址
	public void setFCKeditorUrls(FCKeditor keditor) {
		String contextPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
		String connectorURL = FileUtils.toWebFilePath(contextPath + "/fckeditor/connectors/connector");
		String uploaderURL = FileUtils.toWebFilePath(contextPath + "/fckeditor/uploaders/simpleuploader");
		String linkBrowserURL = keditor.getBasePath() + "editor/filemanager/browser/default/browser.html?Connector=" + connectorURL;
		String imageBrowserURL = keditor.getBasePath() + "editor/filemanager/browser/default/browser.html?Type=Image&Connector=" + connectorURL;
		String flashBrowserURL = keditor.getBasePath() + "editor/filemanager/browser/default/browser.html?Type=Flash&Connector=" + connectorURL;
		String linkUploadURL = uploaderURL;
		// Image and Flash uploads share the link uploader, distinguished only by a Type query
		// parameter, e.g. uploaderURL?Type=Image.
		String imageUploadURL = uploaderURL + "?Type=Image";
		String flashUploadURL = uploaderURL + "?Type=Flash";

		keditor.getConfig().put("LinkBrowserURL", linkBrowserURL);
		keditor.getConfig().put("ImageBrowserURL", imageBrowserURL);
		keditor.getConfig().put("FlashBrowserURL", flashBrowserURL);
		keditor.getConfig().put("LinkUploadURL", linkUploadURL);
		keditor.getConfig().put("ImageUploadURL", imageUploadURL);
		keditor.getConfig().put("FlashUploadURL", flashUploadURL);
	}
}
