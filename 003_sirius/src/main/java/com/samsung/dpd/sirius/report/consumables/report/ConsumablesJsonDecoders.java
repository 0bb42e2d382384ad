/*
 * Static helpers that read consumables options from a parsed JSON request, each from its own
 * nested object. Each turns the stored string into an enum constant by upper-casing it and calling
 * valueOf, so any letter case is accepted, but a name matching no constant makes valueOf throw
 * IllegalArgumentException. Each returns null when its inner key is absent.
 */
package com.samsung.dpd.sirius.report.consumables.report;

import com.samsung.dpd.sirius.report.consumables.TonerType;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesState;
import com.samsung.dpd.sirius.report.consumables.current.ConsumablesType;
import com.samsung.dpd.sirius.report.consumables.event.TonerLifeCycleEventType;

import net.sf.json.JSONObject;

public class ConsumablesJsonDecoders {
    public static TonerType getTonerType(JSONObject jsonObject) {
        // There is no has check on "toner" here, unlike the event, consumables and report readers,
        // which return null when their outer object is missing.
        JSONObject tType=jsonObject.getJSONObject("toner");
        return (tType.has("tonerType")?TonerType.valueOf(tType.getString("tonerType").toUpperCase()): null);
    }

    public static TonerType getColorType(JSONObject jsonObject) {
        // Reads the "color" object, yet the result is still mapped onto TonerType.
        JSONObject colorType=jsonObject.getJSONObject("color");
        return (colorType.has("colorType")?TonerType.valueOf(colorType.getString("colorType").toUpperCase()): null);
    }

    public static TonerLifeCycleEventType getEventType(JSONObject jsonObject) {
        JSONObject e=(jsonObject.has("event")?jsonObject.getJSONObject("event"):null);
        return (e==null || !e.has("eventType"))?null:TonerLifeCycleEventType.valueOf(e.getString("eventType").toUpperCase());
    }

    public static ConsumablesType getConsumablesType(JSONObject jsonObject) {
        JSONObject e=(jsonObject.has("consumables")?jsonObject.getJSONObject("consumables"):null);
        if (e==null || !e.has("consumablesType")) return null;
        final String s = e.getString("consumablesType").toUpperCase();
        // "all" in any letter case gives null, the same result as a missing field.
        return s.equals("ALL")?null:ConsumablesType.valueOf(s);
    }

    public static ConsumablesState getConsumablesState(JSONObject jsonObject) {
        JSONObject e=(jsonObject.has("report")?jsonObject.getJSONObject("report"):null);
        // The "reportType" key inside the "report" object maps to a ConsumablesState constant.
        return (e==null || !e.has("reportType"))?null:ConsumablesState.valueOf(e.getString("reportType").toUpperCase());
    }
}
