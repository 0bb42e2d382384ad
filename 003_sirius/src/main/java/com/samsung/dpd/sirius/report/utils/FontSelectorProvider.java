package com.samsung.dpd.sirius.report.utils;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The fonts of the PDF reports: the Unicode TrueType fonts of this machine that exist (DejaVu Sans of Debian's
 * fonts-dejavu-core first), embedded, then Helvetica; each piece of text is set in the first font that has its
 * characters
 */
public class FontSelectorProvider {

    private static final Logger logger = Logger.getLogger(FontSelectorProvider.class.getName());

    private static final String[] FONT_FILES = {
            "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
            "/usr/share/fonts/truetype/liberation/LiberationSans-Regular.ttf"};

    private final List<BaseFont> fonts = new ArrayList<BaseFont>();

    public FontSelectorProvider() {
        for (String file : FONT_FILES) {
            if (new File(file).isFile()) {
                try {
                    fonts.add(BaseFont.createFont(file, BaseFont.IDENTITY_H, BaseFont.EMBEDDED));
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Font " + file + " not usable", e);
                }
            }
        }
    }

    public FontSelector getFontSelector(Float size) {
        FontSelector selector = new FontSelector();
        for (BaseFont font : fonts) {
            selector.addFont(new Font(font, size));
        }
        selector.addFont(new Font(Font.HELVETICA, size));
        return selector;
    }
}
