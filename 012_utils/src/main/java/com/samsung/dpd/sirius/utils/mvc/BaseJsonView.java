package com.samsung.dpd.sirius.utils.mvc;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

import net.sf.json.spring.web.servlet.view.JsonView;

/**
 * Json view that sends its content with the "text/html;charset=UTF-8"
 * content type; a calendar is written as its date (json-lib cannot read
 * the time zone of a calendar on this JDK).
 */
public class BaseJsonView extends JsonView {

    public BaseJsonView() {
        super();
        super.setContentType("text/html;charset=UTF-8");
        // A GregorianCalendar value is written as the JSON form of its Date, using the same
        // config. Properties and array elements are treated the same way.
        getJsonConfig().registerJsonValueProcessor(GregorianCalendar.class, new JsonValueProcessor() {
            public Object processArrayValue(Object value, JsonConfig config) {
                return JSONObject.fromObject(((Calendar) value).getTime(), config);
            }

            public Object processObjectValue(String key, Object value, JsonConfig config) {
                return processArrayValue(value, config);
            }
        });
    }
}
