/*
 * Returns a localised title for a scheduled-tasks portlet as JSON. The handler finds the portlet
 * by instance index or, when no index is given, by type name. It then reads the portlet's params,
 * which hold the body of a JSON object without braces. parseParams extracts taskType and
 * bestBefore, and computeTitle turns them into text. With neither set, it returns the plain
 * portlet name; otherwise it fills a period template with the localised task type and a period
 * label chosen from the bestBefore code.
 */
package com.samsung.dpd.sirius.task.widget;

import com.samsung.dpd.sirius.dashboard.Portlet;
import com.samsung.dpd.sirius.dashboard.PortletInstanceManager;
import com.samsung.dpd.sirius.dashboard.PortletManager;
import com.samsung.dpd.sirius.dashboard.PortletType;
import com.samsung.dpd.sirius.dashboard.mvc.DashboardPortletIndexCommand;
import com.samsung.dpd.sirius.utils.mvc.BaseJsonView;

import java.text.MessageFormat;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.validation.BindException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractCommandController;

public class ScheduledPortletTitleController extends AbstractCommandController {

    private final PortletManager portletManager;
    private final PortletInstanceManager portletInstanceManager;


    public ScheduledPortletTitleController(
            PortletManager portletManager,
            PortletInstanceManager portletInstanceManager) {
        this.portletManager = portletManager;
        this.portletInstanceManager = portletInstanceManager;
    }

    @Override
    protected ModelAndView handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object command, BindException e) throws Exception {

        DashboardPortletIndexCommand dashboardPortletIndexCommand = (DashboardPortletIndexCommand)command;

        Portlet portlet = null;

        // An index selects a placed instance; without one, the portlet registered for the named
        // type is used.
        if (dashboardPortletIndexCommand.getIndex() != null) {
            portlet = portletInstanceManager.getPortlet(dashboardPortletIndexCommand.getIndex());
        } else {
            portlet = portletManager.getPortlet(new PortletType(dashboardPortletIndexCommand.getName()));
        }

        Object params = portlet.getParams();
        Map<String, String> map = (Map<String, String>)httpServletRequest.getAttribute("i18nMessages");
        String title = computeTitle(params, map);

        ModelAndView mav = new ModelAndView(new BaseJsonView(), "title", title );
        // The title and an "ok" result flag are the only model entries the client receives.
        mav.addObject("result", "ok");
        return mav;
    }

    private String computeTitle(Object params, Map<String, String> map) {
        String[] parse = parseParams(params);
        String taskType = parse[0];
        String bestBefore = parse[1];

        String titleTemplate = null;
        String p = null;
        String tt = null;
        // && binds tighter than ||, so the template branch runs when either value is non-empty.
        // For example, taskType "" with bestBefore "2" still uses the template, with an empty task
        // type.
        if (taskType != null && !taskType.isEmpty() || bestBefore != null && !bestBefore.isEmpty()) {
            titleTemplate = map.get("CORE_TASK_SCHEDULE_PORTLET_TITLE_PERIOD_TEMPLATE");
            p = computePeriod(bestBefore, map);
            tt = computeTaskType(taskType, map);
        } else {
            return map.get("CORE_TASK_SCHEDULE_PORTLET_NAME");
        }

        // The task type text fills argument {0} and the period text fills {1}. MessageFormat
        // treats apostrophes in the template as quoting.
        return MessageFormat.format(titleTemplate, tt, p);
    }

    private String computeTaskType(String taskType, Map<String, String> map) {
        if (taskType == null || taskType.isEmpty()) {
            // An empty string is returned rather than null, so the template slot stays blank;
            // MessageFormat would print the word null.
            return "";
        }

        return map.get(taskType);
    }

    private String computePeriod(String bestBefore, Map<String, String> map) {
        // Codes "1" to "5" select the week, month, quarter, half and year labels. Anything else,
        // including null, empty or "0", falls through to the ANY label.
        if ("1".equals(bestBefore)) {
            return map.get("CORE_TASK_SCHEDULE_PORTLET_TITLE_PERIOD_WEEK");
        } else if ("2".equals(bestBefore)) {
            return map.get("CORE_TASK_SCHEDULE_PORTLET_TITLE_PERIOD_MONTH");
        } else if ("3".equals(bestBefore)) {
            return map.get("CORE_TASK_SCHEDULE_PORTLET_TITLE_PERIOD_QUARTER");
        } else if ("4".equals(bestBefore)) {
            return map.get("CORE_TASK_SCHEDULE_PORTLET_TITLE_PERIOD_HALF");
        } else if ("5".equals(bestBefore)) {
            return map.get("CORE_TASK_SCHEDULE_PORTLET_TITLE_PERIOD_YEAR");
        } else {
            return map.get("CORE_TASK_SCHEDULE_PORTLET_TITLE_PERIOD_ANY");
        }
    }

    private String[] parseParams(Object params) {
        // Slot 0 holds taskType and slot 1 holds bestBefore; both stay null when params is null.
        String[] result = new String[2];
        if (params != null) {
            // Params are stored without outer braces, so they are wrapped before parsing. For
            // example, taskType:"A",bestBefore:"1" becomes a two-key object.
            JSONObject json = (JSONObject)JSONSerializer.toJSON("{" + params + "}");
            String s = json.getString("taskType");
            if (s != null) {
                result[0] = s.trim();
            }

            s = json.getString("bestBefore");
            if (s != null) {
                // Trimming lets padded values still match computePeriod's equality checks, e.g. "
                // 3 " selects the quarter label.
                result[1] = s.trim();
            }
        }
        return result;
    }
}
