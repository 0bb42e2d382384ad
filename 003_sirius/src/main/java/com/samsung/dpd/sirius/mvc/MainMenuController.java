/*
 * Builds the model for the coreheader view. The model holds the main menu tree, UI resources from
 * plugins, the signed-in user's name, a site map with empty settings branches pruned, the refresh
 * settings and the installed plugin list. The menu and site map trees come from
 * TreeItemsManager.getTree, which receives one creator callback for each plugin type. The main
 * menu callback marks an entry as opened when its name matches the requested menu or subMenu, and
 * gives the settings entry the URL of the first settings page it finds. The OSGi bundle context
 * comes from the servlet context attribute osgi.bundle.context, not from injection.
 */
package com.samsung.dpd.sirius.mvc;

import com.samsung.dpd.sirius.configuration.PropertiesRepository;
import com.samsung.dpd.sirius.configuration.account.AccountRepository;
import com.samsung.dpd.sirius.plugin.management.PluginManager;
import com.samsung.dpd.sirius.settings.mvc.SettingsItem;
import com.samsung.dpd.sirius.utils.MainMenuPlugin;
import com.samsung.dpd.sirius.utils.SettingsItemPlugin;
import com.samsung.dpd.sirius.utils.SiteMapPlugin;
import com.samsung.dpd.sirius.utils.TreeItem;
import com.samsung.dpd.sirius.utils.TreeItemCreator;
import com.samsung.dpd.sirius.utils.TreeItemsManager;
import com.samsung.dpd.sirius.utils.UIResourcePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class MainMenuController extends AbstractCommandController {

    /**
     * Required; resolves the AUTH request attribute to the account name shown in the header.
     */
    AccountRepository accountRepository;
    /**
     * Supplies the ui.refresh.enabled and ui.refresh.interval values added to the model.
     */
    private PropertiesRepository propertiesRepository;
    /**
     * Source of the installed plugin list placed in the model.
     */
    private PluginManager pluginManager;

    public void setPropertiesRepository(PropertiesRepository propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    @Required
    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    public void setPluginManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    protected ModelAndView handle(final HttpServletRequest request, HttpServletResponse httpServletResponse, Object o, BindException e) throws Exception {
        BundleContext bundleContext = (BundleContext) request.getSession().getServletContext().getAttribute("osgi.bundle.context");
        final MainMenuCommand command = ((MainMenuCommand) o);

        ModelAndView modelAndView = new ModelAndView("coreheader");

        final String menu = command.getMenu();
        final String subMenu = command.getSubMenu();

        modelAndView.addObject("menu", TreeItemsManager.getTree(request,
                MainMenuPlugin.class.getName(), new TreeItemCreator<MainMenuPlugin>() {
            @Override
            public TreeItem createItem(MainMenuPlugin mainMenuPlugin, Object[] params) {
                // Compares this entry's name with each non-null element of params, which here are
                // the menu and subMenu values passed to getTree below. For example, with menu
                // logging and subMenu null, only the entry named logging opens.
                boolean opened = false;
                for(Object param : params) {
                    if(param != null)
                        if (((String) param).equals(mainMenuPlugin.getName())) {
                            opened = true;
                            break;
                        }
                }
                // The settings entry has no fixed URL of its own. It takes the URL of the first
                // settings sub-item that has one, scanning groups in the order getTree returns
                // them. If no such URL exists, the creator returns null for this entry.
                if (mainMenuPlugin.getName().equals("settings")) {
                    List<TreeItem> settingsTree = TreeItemsManager.getTree(request,
                            SettingsItemPlugin.class.getName(), new TreeItemCreator<SettingsItemPlugin>() {
                        @Override
                        public TreeItem createItem(SettingsItemPlugin settingsItemPlugin, Object[] objects) {
                            return new SettingsItem(settingsItemPlugin.getPriority(), settingsItemPlugin.getName(),
                                    settingsItemPlugin.getTitle(), settingsItemPlugin.getUrl());
                        }
                    });
                    // Get first URL of settings menu
                    for(TreeItem treeItem : settingsTree)
                        if (treeItem.getSubItems() != null)
                            for(TreeItem settingsMenu : treeItem.getSubItems()) {
                                if (settingsMenu.getUrl() != null) {
                                    // The settings entry keeps its own priority, name, title and
                                    // icon; only the URL comes from the settings page.
                                    return new MenuItem(mainMenuPlugin.getPriority(), mainMenuPlugin.getName(),
                                            mainMenuPlugin.getTitle(), settingsMenu.getUrl(),
                                            mainMenuPlugin.getIconCls(), opened);
                                }
                            }
                    // No settings found
                    return null;
                }
                return new MenuItem(mainMenuPlugin.getPriority(), mainMenuPlugin.getName(),
                        mainMenuPlugin.getTitle(), mainMenuPlugin.getUrl(),
                        mainMenuPlugin.getIconCls(), opened);
            }
        }, menu, subMenu));

        // Add UI resources
        ServiceReference[] sr = new ServiceReference[0];
        // sr starts as an empty array, so if the lookup throws, no resources are added. OSGi
        // returns null rather than an empty array when no UIResourcePlugin is registered, which is
        // why there is a null check below.
        try {
            sr = bundleContext.getServiceReferences(UIResourcePlugin.class.getName(), null);
        } catch (InvalidSyntaxException e1) {
            e1.printStackTrace();
        }
        List<Object> resources = new ArrayList<Object>();
        if (sr != null) {
            for (ServiceReference uiResourcePluginRef : sr) {
                // Adds one resource for each registered plugin, in the order of the references
                // returned by the registry.
                final UIResourcePlugin uiResourcePlugin = (UIResourcePlugin) bundleContext.getService(uiResourcePluginRef);
                resources.add(uiResourcePlugin.getResource());
            }
        }
        modelAndView.addObject("uiresources", resources);

        // Get user name
        final String auth = (String) request.getAttribute("AUTH");
        // Only requests that carry an AUTH attribute get a userName; its value is the key passed
        // to getAccount.
        if (auth != null) {
            modelAndView.addObject("userName", accountRepository.getAccount(auth).getAccount());
        }

        // Build site map
        List<TreeItem> sitemap = TreeItemsManager.getTree(request, SiteMapPlugin.class.getName(), new TreeItemCreator<SiteMapPlugin>() {
            @Override
            public TreeItem createItem(SiteMapPlugin siteMapPlugin, Object[] objects) {
                return new SiteMapItem(siteMapPlugin.getPriority(), siteMapPlugin.getName(), siteMapPlugin.getTitle(), siteMapPlugin.getUrl());
            }
        });
        // The model holds this same list object, so the removals below still reach the view even
        // though the list is added first.
        modelAndView.addObject("sitemap", sitemap);
        // Clear empty settings
        for(Iterator<TreeItem> i = sitemap.iterator(); i.hasNext();) {
            TreeItem item = i.next();
            // Only the settings branch is pruned. Each settings group with no sub-items is
            // removed, and if no group is left, the settings branch itself goes too. For example,
            // groups A with two pages and B with none leave only A.
            if (item.getName().equals("settings")) {
                List<TreeItem> subItems = item.getSubItems();
                for(Iterator<TreeItem> i2 = subItems.iterator(); i2.hasNext();) {
                    TreeItem subItem = i2.next();
                    if (subItem.getSubItems().size() == 0) {
                        // Removing through the iterator instead of the list avoids
                        // ConcurrentModificationException during the loop.
                        i2.remove();
                    }
                }
                if (subItems.size() == 0) {
                    i.remove();
                }
            }
        }

        // Refresh is enabled only when the property is exactly yes; any other value gives false.
        modelAndView.addObject("refreshEnabled", propertiesRepository.getProperty("ui.refresh.enabled").equals("yes"));
        modelAndView.addObject("refreshInterval", propertiesRepository.getProperty("ui.refresh.interval"));
        modelAndView.addObject("plugins", pluginManager.getInstalledPlugins());
        return modelAndView;
    }
}
