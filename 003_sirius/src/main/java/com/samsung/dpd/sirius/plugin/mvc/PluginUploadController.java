/*
 * Installs a plugin from an uploaded archive and answers with a JSON view. The upload is written
 * to a temp file and read as a ZipPluginSite, and the first plugin found is fetched by a
 * PluginDownloadTask. That plugin is added to a dependency graph built from the installed plugins.
 * If the uploaded plugin has no unresolved dependencies, it is installed and started through the
 * bundle context. Otherwise an HTTPError with code 10011 is returned, and any RuntimeException
 * inside the try block becomes code 10009. In both failure cases success is set to false.
 */
package com.samsung.dpd.sirius.plugin.mvc;

import com.samsung.dpd.sirius.I18NKeys;
import com.samsung.dpd.sirius.plugin.PluginDependency;
import com.samsung.dpd.sirius.plugin.PluginDescriptor;
import com.samsung.dpd.sirius.plugin.management.PluginManager;
import com.samsung.dpd.sirius.plugin.management.dependency.PluginDependencyGraph;
import com.samsung.dpd.sirius.plugin.management.dependency.PluginDependencyGraphNode;
import com.samsung.dpd.sirius.plugin.management.download.PluginDownloadTask;
import com.samsung.dpd.sirius.plugin.management.download.PluginSite;
import com.samsung.dpd.sirius.plugin.management.download.ZipPluginSite;
import com.samsung.dpd.sirius.plugin.management.operation.InstallPluginOperation;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;
import com.samsung.dpd.sirius.utils.mvc.CommandHandlingException;
import com.samsung.dpd.sirius.utils.mvc.ErrorHandlingCommandController;
import com.samsung.dpd.sirius.utils.mvc.HTTPError;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.springframework.validation.BindException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.support.ByteArrayMultipartFileEditor;
import org.springframework.web.servlet.ModelAndView;

public class PluginUploadController extends ErrorHandlingCommandController {

	private PluginManager pluginManager;
	/**
	 * This is the OSGi context that InstallPluginOperation installs and starts the new bundle
	 * through. It must be injected before an upload is handled.
	 */
	private BundleContext bundleContext;

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	public BundleContext getBundleContext() {
		return bundleContext;
	}

	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	@Override
	protected ModelAndView handle(HttpServletRequest request,
			HttpServletResponse response, Object cmdObject, BindException exception)
			throws Exception {

		final PluginUploadBean bean = (PluginUploadBean) cmdObject;
		BaseJsonView jsonView = new BaseJsonView();
		ModelAndView mav = new ModelAndView(jsonView);

		MultipartFile file = bean.getFile();
		// A part is rejected only when it has both zero size and an empty original filename, as
		// when no file was picked. This throw sits before the try block, so it is not turned into
		// the 10009 JSON error.
		if (file.getSize() == 0 && file.getOriginalFilename().equals("")){
			throw new RuntimeException("Wrong file");
		}
		// The part's field name becomes the temp file prefix, and "tmp" the suffix, with no dot.
		// File.createTempFile throws IllegalArgumentException if the prefix is shorter than three
		// characters.
		File tempFile = File.createTempFile(file.getName(), "tmp");

		file.transferTo(tempFile);

		try {
			PluginSite pluginSite = new ZipPluginSite(tempFile);
			Collection<PluginDescriptor> pluginList = pluginSite
					.getAvailablePlugins();

			// An archive with no plugin is sent to the catch below and reported as a wrong plugin
			// file.
			if (pluginList.size() == 0) {
				throw new RuntimeException();
			}

			// Only the first plugin in the collection's iteration order is used. Any further
			// plugins in the archive are ignored.
			PluginDescriptor descriptor = (PluginDescriptor) pluginList
					.toArray()[0];

			PluginDownloadTask task = new PluginDownloadTask(pluginSite);

			task.addPluginDownload(descriptor);
			// run is called directly, so the download finishes on this request thread before the
			// dependency check. Its temp folder later feeds the install.
			task.run();

			PluginDependencyGraph dependencies = PluginDependencyGraph
					.createPluginDependencyGraph(pluginManager
							.getInstalledPlugins());

			PluginDependencyGraphNode node = new PluginDependencyGraphNode(
					descriptor);

			// The new node joins the installed plugins' graph, so its dependencies are resolved
			// against what is already installed.
			dependencies.addNode(node);

			// The unresolved set can include installed plugins. Only a node whose name equals the
			// uploaded plugin's name blocks the install.
			Set<PluginDependencyGraphNode> unresolvedNodes = dependencies
					.getUnresolvedNodes();
			// Install unless the uploaded plugin itself has unresolved dependencies
			boolean isResolved = true;
			if (unresolvedNodes.size() > 0) {

				for (PluginDependencyGraphNode node2 : unresolvedNodes) {

					if (node2.getPluginDescriptor().getName().equals(
							descriptor.getName())) {
						isResolved = false;
						mav.addObject("success", false);
						StringBuilder additionalInfo = new StringBuilder();
						// Each unresolved dependency of the new node adds its target name and
						// minimum version. For example, a dependency on core at 1.2 adds "core
						// (1.2)<br>".
						for (PluginDependency dependency : (Set<PluginDependency>) dependencies
								.getUnresolvedDependencies().get(node)) {
							additionalInfo.append(dependency.getTargetName());
							additionalInfo.append(" ("
									+ dependency.getMinTargetVersion() + ")<br>");
						}
						// The message text is looked up in the i18nMessages request attribute, a
						// map keyed by I18NKeys names, which must already be set on the request.
						String string = ((Map<String, String>) request
								.getAttribute("i18nMessages"))
								.get(I18NKeys.CORE_UNRESOLVED_PLUGIN_DEPENDENCIES.toString());
						String errorMessage = string + "<br>"
								+ additionalInfo.toString();
						final HTTPError error = new HTTPError(10011L,
								CommandHandlingException.SeverityLevel.SEVERE,
								errorMessage);
						mav.addObject("errors", error);
					// One match is enough to mark the upload unresolved, so the scan stops here.
					break;

					}
				}
			}

			if (isResolved) {

				// Files are taken from the download task's temp folder. perform installs them, and
				// only then is the plugin started.
				InstallPluginOperation installOperation = new InstallPluginOperation(
						bundleContext, descriptor, task.getTempFolder());
				installOperation.perform();
				installOperation.startPlugin();

				mav.addObject("success", true);
			}
			
		} catch (RuntimeException ex) {
			// Every RuntimeException raised in the try block, including an unreadable archive or
			// an empty plugin list, ends up here with the wrong-file message and code 10009.
			String errorMessage = ((Map<String, String>) request
					.getAttribute("i18nMessages"))
					.get(I18NKeys.CORE_WRONG_PLUGIN_FILE.toString());
			mav.addObject("success", false);
			final HTTPError error = new HTTPError(10009L,
					CommandHandlingException.SeverityLevel.SEVERE,
					errorMessage);
			mav.addObject("errors", error);
		} finally {
			// A failed delete is only logged, so the response does not depend on cleanup.
			if (tempFile.delete() == false){
				logger.warn("Cannot delete temporary file: " + tempFile.getName());
			}
		}
		return mav;
	}

	@Override
	protected void initBinder(HttpServletRequest request,
			ServletRequestDataBinder binder) throws ServletException {
		// This lets byte[] command properties bind from multipart parts. The upload itself is read
		// as a MultipartFile from the bean.
		binder.registerCustomEditor(byte[].class,
				new ByteArrayMultipartFileEditor());
	}

}
