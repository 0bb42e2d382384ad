/*
 * Renders the total usage history page. When both the group id and the date are present, it adds
 * an "options" map with the panel id, group id, node path and the requested date in epoch
 * milliseconds; otherwise the model gets no options.
 */
package com.samsung.dpd.sirius.report.usage.mvc;

import com.samsung.dpd.sirius.device.mvc.AbstractGroupPathController;
import com.samsung.dpd.sirius.utils.DateFormatFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;

public class TotalUsageHistoryController extends AbstractGroupPathController<TotalUsageHistoryCommand> {

    @Override
    protected ModelAndView getView() {
        return new ModelAndView("/analysis/usage/totalusagehistoryanalysis");
    }

    @Override
    protected void addModel(ModelAndView mav, TotalUsageHistoryCommand command, String selectedPanelId, String nodePath, HttpServletRequest request) {
        // Either value missing leaves the model without "options" at all, instead of holding
        // partial values.
        if (command.getGroupId() == null || command.getDate() == null) {
            return;
        }

        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("panelId", selectedPanelId);
        attributes.put("groupId", command.getGroupId());
        attributes.put("nodePath", nodePath);

        // Only the date part is parsed; falls back to the current time if parsing fails
        DateFormat format = DateFormatFactory.createDateOnlyInnerFormat();
        // Default used when the date string cannot be parsed; the warning is logged and the page
        // still renders.
        Date parsedDate = new Date();
        try {
            parsedDate = format.parse(command.getDate());
        } catch (ParseException e) {
            Logger.getLogger(TotalUsageHistoryController.class.getName()).log(Level.WARNING, "Wrong data passed", e);
        }
        // Stored as milliseconds since the epoch, so the value added to the model is a number, not
        // a Date object.
        attributes.put("date", parsedDate.getTime());

        mav.addObject("options", attributes);
    }
}
