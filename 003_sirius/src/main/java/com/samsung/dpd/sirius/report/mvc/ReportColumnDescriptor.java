/*
 * Describes one report table column by id, display text, suggested width and value type.
 */
package com.samsung.dpd.sirius.report.mvc;

import com.samsung.dpd.sirius.device.propertydescriptor.Type;

public class ReportColumnDescriptor {
    private String id;
    private String text;
    /**
     * Three-argument construction keeps this string default.
     */
    private Type type = Type.string;
    private int suggestedWidth;

    public ReportColumnDescriptor(String id, String text, int suggestedWidth) {
        this.id = id;
        this.text = text;
        this.suggestedWidth = suggestedWidth;
    }

    public ReportColumnDescriptor(String id, String text, int suggestedWidth, Type type) {
        // Delegates for the shared fields, then replaces the default type; a null argument leaves
        // the type null.
        this(id, text, suggestedWidth);
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getSuggestedWidth() {
        return suggestedWidth;
    }

    public Type getType() {
        return type;
    }
}
