package com.samsung.dpd.sirius.utils.mvc;

import net.sf.json.spring.web.servlet.view.JsonView;

/**
 * Json view that sends its content with the "text/html;charset=UTF-8"
 * content type.
 */
public class BaseJsonView extends JsonView {

    public BaseJsonView() {
        super();
        super.setContentType("text/html;charset=UTF-8");
    }
}
