/*
 * Builds the settings menu tree from registered SettingsItemPlugin entries, each mapped to a
 * SettingsItem. It drops top-level entries that have no sub-items and renders the rest with the
 * settings/settingsheader view under the model key "settings".
 */
package com.samsung.dpd.sirius.settings.mvc;

import com.samsung.dpd.sirius.utils.SettingsItemPlugin;
import com.samsung.dpd.sirius.utils.TreeItem;
import com.samsung.dpd.sirius.utils.TreeItemCreator;
import com.samsung.dpd.sirius.utils.TreeItemsManager;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class SettingsListController extends AbstractCommandController {
    @Override
    protected ModelAndView handle(HttpServletRequest request,
                                  HttpServletResponse response, Object command, BindException errors)
            throws Exception {
        // The anonymous creator copies each plugin's priority, name, title and URL into a
        // SettingsItem and ignores the params argument.
        List<TreeItem> items = TreeItemsManager.getTree(request, SettingsItemPlugin.class.getName(),
                new TreeItemCreator<SettingsItemPlugin>() {
                    public TreeItem createItem(SettingsItemPlugin item, Object[] params) {
                        return new SettingsItem(item.getPriority(), item.getName(), item.getTitle(),
                                item.getUrl());
                    }
                });

        //filter upper level
        for (Iterator<TreeItem> it = items.iterator(); it.hasNext();) {
            // Only the top level is checked, and removal goes through the iterator so the loop
            // does not hit a ConcurrentModificationException.
            if (it.next().getSubItems().size() == 0) {
                it.remove();
            }
        }

        return new ModelAndView("settings/settingsheader", "settings", items);
    }
}
