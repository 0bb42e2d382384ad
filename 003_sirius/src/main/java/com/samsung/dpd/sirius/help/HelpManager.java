/*
 * Gathers help topics from every OSGi service registered under HelpInterface into one flat list
 * and answers lookups against it. setBundleContext subscribes to bundle events and builds the
 * list. Each bundle STARTED or STOPPED event rebuilds the list from scratch. During a build, every
 * topic is stamped with its module's help path and its bundle's Http-Path header. Top-level topics
 * are ordered by their declared ids, then appended together with their nested children depth
 * first, so each topic's id equals its index in helpList. Child topics that name a parent in
 * another module are attached last.
 */
package com.samsung.dpd.sirius.help;

import com.samsung.dpd.sirius.utils.HelpInterface;
import com.samsung.dpd.sirius.utils.HelpItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Help Manager
 *
 */
public class HelpManager implements BundleListener {

    private static final Logger logger = Logger.getLogger(HelpManager.class.getName());
    private static final String HTTP_PATH = "Http-Path";
    /**
     * For every item added through addTopic, the id equals its index here, which getPath relies on
     * when it follows parent ids with get.
     */
    private List<HelpItem> helpList = new ArrayList<HelpItem>();
    private BundleContext bundleContext;

    /**
     * Must be called before any lookup, because it performs the first build.
     */
    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
        this.bundleContext.addBundleListener(this);
        buildHelp();
    }

    public Collection<HelpItem> getHelp(String httpPath, String fileName) {
        List<HelpItem> help = new ArrayList<HelpItem>();;

        // With a null argument, or with both arguments empty, the first-level topics (parentId -1)
        // are returned. Otherwise the direct children of the matching item are returned, or an
        // empty list when nothing matches.
        if (httpPath == null || fileName  == null || (httpPath.isEmpty() && fileName.isEmpty())) {
            //servlet or page for which help is displayed does not have help
            for (HelpItem hi : helpList) {
                if (hi.getParentId() == -1) {//return first level helps
                    help.add(hi);
                }
            }
        }
        else {
            HelpItem hi2 = getHelpItem(httpPath, fileName);
            for (HelpItem hi : helpList) {
                if (hi2 != null && hi.getParentId() == hi2.getId()) {
                    help.add(hi);
                }
            }
        }
        return help;
    }

    /**
     * Every other event type is ignored. A rebuild clears and refills the same list in place.
     */
    public void bundleChanged(BundleEvent bundleEvent) {
        switch (bundleEvent.getType()) {
            case BundleEvent.STARTED: {
                buildHelp();
                break;
            }
            case BundleEvent.STOPPED: {
                buildHelp();
                break;
            }
        }
    }

    /**
     * Recurses into children so nested topics carry the same help and HTTP paths as their module.
     * The given map is changed in place and then returned.
     */
    private Map<Integer, HelpItem> setTopicsPath(Map<Integer, HelpItem> helpTopics,
            String helpPath, String httpPath) {
        for (Entry<Integer, HelpItem> entry : helpTopics.entrySet()) {
            entry.getValue().setHelpPath(helpPath);
            entry.getValue().setHttpPath(httpPath);
            if (entry.getValue().getChildrens() != null && !entry.getValue().getChildrens().isEmpty()) {
                setTopicsPath(entry.getValue().getChildrens(), helpPath, httpPath);
            }
        }
        return helpTopics;
    }

    /**
     * Builds a path of ids from the root down by following parentId through helpList. For example,
     * item 5 whose parent is 2, where 2 has parent -1, gives "/2/5". The walk stops at a negative
     * parent.
     */
    public String getPath(String filter, String fileName) {
        String helpPath = "";
        HelpItem hl = getHelpItem(filter, fileName);
        while (hl != null) {
            helpPath = "/" + hl.getId() + helpPath;
            int parentId = hl.getParentId();
            if (parentId < 0 || parentId > helpList.size()) {
                break;
            }
            hl = helpList.get(parentId);
        }
        return helpPath;
    }

    public HelpItem getHelpItem(String httpPath, String fileName) {
        for (HelpItem hi : helpList) {
            // The HTTP path matches as a substring while the file name must be equal. The first
            // item in list order that matches wins; for example, "/fw" matches an item whose path
            // is "/app/fw".
            if (hi.getHttpPath().indexOf(httpPath) >= 0 && hi.getFileName().equals(fileName)) {
                return hi;
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so callers see later rebuilds.
     */
    public List<HelpItem> getFileList() {
        return helpList;
    }

    private void addTopic(HelpItem helpTopic){
        helpList.add(helpTopic);
        // The id is set to the item's list position, so helpList.get(id) returns this item.
        helpTopic.setId(helpList.indexOf(helpTopic));
        SortedMap<Integer, HelpItem> childrens = helpTopic.getChildrens();
        if (childrens != null && !childrens.isEmpty()) {
            for (Entry<Integer, HelpItem>  entry : childrens.entrySet()) {
                // Each child takes its parent's new id before recursing, so a topic's whole
                // subtree follows it in the list.
                entry.getValue().setParentId(helpTopic.getId());
                addTopic(entry.getValue());
            }
        }
    }

    private void buildHelp() {
        helpList.clear();
        ServiceReference[] helpModules;
        try {
            helpModules = bundleContext.getAllServiceReferences(HelpInterface.class.getName(), null);
        } catch (InvalidSyntaxException ex) {
            logger.warning(ex.toString());
            // After a bad filter, or when no service is registered, the list stays empty because
            // it was already cleared.
            return;
        }

        if (helpModules == null) {
            return;
        }
        SortedMap<Integer, HelpItem> sortedTopics = new TreeMap<Integer, HelpItem>();
        List<HelpItem> childrenTopics = new ArrayList<HelpItem>();

        for (ServiceReference helpModule : helpModules) {
            HelpInterface helpInterface = (HelpInterface) bundleContext.getService(helpModule);
            // Each module's topics get the Http-Path header of the bundle that registered the
            // service.
            String filter = (String) helpModule.getBundle().getHeaders().get(HTTP_PATH);
            Map<Integer, HelpItem> helpTopics =
                    setTopicsPath(helpInterface.getHelpTopics(), helpInterface.getHelpPath(), filter);
            for (Entry<Integer, HelpItem> entry : helpTopics.entrySet()) {
                if (entry.getValue().hasParent()) {
                    childrenTopics.add(entry.getValue());
                    continue;
                }
                HelpItem topic = entry.getValue();
                // The id is incremented at least once, then again until a free key is found. For
                // example, two modules that each declare a top-level topic with id 0 end up at ids
                // 1 and 2.
                do {
                    topic.setId(topic.getId() + 1);
                } while (sortedTopics.get(topic.getId()) != null);
                sortedTopics.put(topic.getId(), topic);
            }
        }

        // TreeMap iterates in ascending key order, so top-level trees enter helpList in that
        // order.
        for (Entry<Integer, HelpItem> topic : sortedTopics.entrySet()) {
            addTopic(topic.getValue());
        }

        // Children are resolved only after all top-level trees are in the list, by matching on the
        // parent's module path and file name. A child whose parent cannot be found is left out of
        // the list.
        for (HelpItem helpTopic : childrenTopics) {
            HelpItem hi = getHelpItem(helpTopic.getParentModule(), helpTopic.getParentFileName());
            if (hi != null) {
                helpTopic.setParentId(hi.getId());
                addTopic(helpTopic);
            }
        }
    }
}
