/*
 * Command for toner life cycle detail requests. On top of the group and toner type, it carries a
 * life cycle event type decoded from the JSON settings, plus optional start and limit values.
 * parseJSONObject runs the parent parsing first, so the toner type is read before the event type.
 */
package com.samsung.dpd.sirius.report.consumables.mvc;

import com.samsung.dpd.sirius.report.analysis.mvc.GroupAnalysisDetailable;
import com.samsung.dpd.sirius.report.consumables.event.EventTypable;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;
import com.samsung.dpd.sirius.report.consumables.report.ConsumablesJsonDecoders;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class TonerLifeCycleDetailsCommand extends ConsumablesReportCommand implements GroupAnalysisDetailable,
        EventTypable {
    private TonerLifeCycleEventType eventType;

    /**
     * Start and limit stay null unless their setters are called; the JSON parsing below never
     * fills them.
     */
    private Integer start = null;
    private Integer limit = null;

    @Override
    public TonerLifeCycleEventType getEventType() {
        return eventType;
    }

    public void setEventType(TonerLifeCycleEventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    @Override
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    protected void parseJSONObject(JSONObject json) throws JSONException {
        super.parseJSONObject(json);
        // The event type comes from the shared consumables JSON decoder rather than from a direct
        // field read.
        eventType = ConsumablesJsonDecoders.getEventType(json);
    }

    @Override
    protected StringBuffer append(StringBuffer buff) {
        super.append(buff);
        buff.append(", eventType: ");
        buff.append(String.valueOf(eventType));
        buff.append(", start: ");
        buff.append(start);
        buff.append(", limit: ");
        buff.append(limit);
        return buff;
    }
}
