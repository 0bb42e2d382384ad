/*
 * Builds the list of task types a filter combo can offer, as JSON data of id/text pairs. It starts
 * with an ALL entry, then queries the OSGi registry for every ExternalTasksProvider service. It
 * appends each provider's active task type names, skipping names already added by an earlier
 * provider. The display text for each entry is looked up in the request's localisation map under
 * the type name itself.
 */
package com.samsung.dpd.sirius.task.widget;

import com.samsung.dpd.sirius.activetasks.ExternalTasksProvider;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class GetInstalledTaskTypesController extends AbstractController {
    
    private static final Logger logger = Logger.getLogger(GetInstalledTaskTypesController.class.getName());
    private BundleContext bundleContext;

    @Override
    protected ModelAndView handleRequestInternal(HttpServletRequest hsr, HttpServletResponse hsr1) throws Exception {
        // The list starts as an empty array, so an InvalidSyntaxException still leaves a usable,
        // empty provider list.
        ServiceReference[] references = new ServiceReference[0];
        try {
            // A null filter matches all services registered under the interface name. OSGi returns
            // null, not an empty array, when none match, which is why there is a null check below.
            references = bundleContext.getServiceReferences(ExternalTasksProvider.class.getName(), null);
        } catch (InvalidSyntaxException e) {
            logger.log(Level.WARNING,null,e);
        }
        Map<String, String> i18nmessages = (Map<String, String>) hsr.getAttribute("i18nMessages");
        List<Map<String,String>> modelList=new ArrayList<Map<String, String>>();

        // Tracks type names already emitted. Set.add returns false for a duplicate, so a type
        // offered by two providers appears once, at the position of its first provider.
        Set<String> addedTaskTypes=new HashSet<String>();

        Map<String,String> map=new HashMap<String, String>();
        map.put("id","ALL");
        map.put("text",i18nmessages.get("CORE_ACTIVE_TASKS_ALL"));
        // The ALL entry is always first, even when no providers are registered.
        modelList.add(map);

        if (references != null) {
            for (ServiceReference reference : references) {
                ExternalTasksProvider externalTaskProvider =
                        (ExternalTasksProvider) bundleContext.getService(reference);
                // The double cast adapts a raw collection to Collection<String>; a non-String
                // element would fail with ClassCastException inside the loop.
                for (String activeTaskType : (Collection<String>) (Collection) externalTaskProvider.getActiveTaskTypesNames()) {
                    if (addedTaskTypes.add(activeTaskType)) {
                        map=new HashMap<String, String>();
                        map.put("id",activeTaskType);
                        // A type name with no localisation key gets null text rather than causing
                        // an error.
                        map.put("text",i18nmessages.get(activeTaskType));
                        modelList.add(map);
                    }
                }
            }
        }

        ModelAndView mav =new ModelAndView(new BaseJsonView());

        mav.addObject("data", modelList);
        return mav;
    }

    public void setBundleContext(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }
}
