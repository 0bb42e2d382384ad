/*
 * Create-report controller whose parameters point to a device selection held on the server. It
 * replaces the selection id inside "deviceSelector" with the selected ids fetched from the
 * SelectionManager, so the stored task carries the ids themselves instead of a server-side
 * reference. selectionManager is required wiring.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.utils.mvc.selection.Selection;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionManager;
import com.samsung.dpd.sirius.utils.mvc.selection.SelectionNotFoundException;
import com.samsung.dpd.sirius.utils.mvc.selection.SessionExpiredCommandHandlingException;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.springframework.beans.factory.annotation.Required;

public class DeviceSelectionCreateReportController extends AbstractCreateReportController {
    private SelectionManager selectionManager;

    @Required
    public void setSelectionManager(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    protected String processReportParameters(String reportParameters) {
        // Expects a top-level JSON object holding a "deviceSelector" object with a
        // "serverSelectionId" string; json-lib's getters throw JSONException when these are
        // missing.
        JSONObject reportParamsJson = (JSONObject) JSONSerializer.toJSON(reportParameters);
        JSONObject deviceSelectorJson = reportParamsJson.getJSONObject("deviceSelector");
        String serverSelectionId = deviceSelectorJson.getString("serverSelectionId");
        try {
            Selection selection = selectionManager.getSelection(serverSelectionId);
            // For example, {"deviceSelector":{"serverSelectionId":"s1"}} becomes
            // {"deviceSelector":{"selection":[...ids]}}; the id key is removed before the ids are
            // added.
            deviceSelectorJson.remove("serverSelectionId");
            deviceSelectorJson.accumulate("selection", selection.getSelectedIds());
        } catch (SelectionNotFoundException e) {
            // A selection that can no longer be found is reported as an expired session.
            throw new SessionExpiredCommandHandlingException();
        }
        return reportParamsJson.toString();
    }
}
