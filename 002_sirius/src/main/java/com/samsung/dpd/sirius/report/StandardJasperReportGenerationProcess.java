/*
 * Builds and compiles JasperReports tabular report definitions at runtime from one shared JRXML
 * template. Subclasses supply the column descriptors, the title and, optionally, a chart. Each
 * generate method loads a fresh template and fits the suggested column widths into the usable
 * width. It then swaps the template's fields and cells for one field, one header cell and one
 * detail cell per column, and compiles the design. Detail cells call a formatting method on the
 * fieldBuilder report parameter, chosen by the column's type, and generateJRReportParameters
 * supplies that builder along with the title and the chart.
 */
package com.samsung.dpd.sirius.report;

import com.samsung.dpd.sirius.device.propertydescriptor.Type;
import com.samsung.dpd.sirius.http.I18NHelper;
import com.samsung.dpd.sirius.report.mvc.ReportColumnDescriptor;
import com.samsung.dpd.sirius.utils.I18NLocalizatorImpl;
import com.samsung.dpd.sirius.utils.Pair;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRChild;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.renderers.BatikRenderer;

public abstract class StandardJasperReportGenerationProcess<P extends ReportParameters>
        extends JasperReportGenerationProcess<P>
{
    /**
     * Pairs a column descriptor with the width it gets after normalizeWidth has fitted all columns
     * into the available width.
     */
    private class NormalizedReportColumnDescriptor
    {
        private ReportColumnDescriptor reportColumnDescriptor;
        private int width;

        public NormalizedReportColumnDescriptor(ReportColumnDescriptor reportColumnDescriptor, int width)
        {
            this.reportColumnDescriptor = reportColumnDescriptor;
            this.width = width;
        }

        public ReportColumnDescriptor getReportColumnDescriptor()
        {
            return reportColumnDescriptor;
        }

        public int getWidth()
        {
            return width;
        }
    }

    /**
     * Fixed page width for the unpaged report, and also the width its columns are fitted into; no
     * margin is subtracted from it.
     */
    private static final int REPORT_WIDTH_UNPAGED = 1024;
    /**
     * Loaded as a class-path resource on every generate call, so each report starts from an
     * unmodified copy of the template.
     */
    private static final String DEFAULT_REPORT_TEMPLATE = "/WEB-INF/reports/defaultTemplate.jrxml";
    private static final Logger logger = Logger.getLogger(StandardJasperReportGenerationProcess.class.getName());
    /**
     * Width and height pairs; each landscape pair is the matching portrait pair with the two
     * values swapped.
     */
    private static final Pair<Integer, Integer> PORTRAIT_A3_PAGE_SIZE = new Pair<Integer, Integer>(842, 1188);
    private static final Pair<Integer, Integer> PORTRAIT_A4_PAGE_SIZE = new Pair<Integer, Integer>(597, 842);
    private static final Pair<Integer, Integer> PORTRAIT_LETTER_PAGE_SIZE = new Pair<Integer, Integer>(612, 792);
    private static final Pair<Integer, Integer> LANDSCAPE_A3_PAGE_SIZE = new Pair<Integer, Integer>(1188, 842);
    private static final Pair<Integer, Integer> LANDSCAPE_A4_PAGE_SIZE = new Pair<Integer, Integer>(842, 597);
    private static final Pair<Integer, Integer> LANDSCAPE_LETTER_PAGE_SIZE = new Pair<Integer, Integer>(792, 612);
    /**
     * Subtracted from the page width before fitting columns in the paged report, so columns never
     * use the full page width.
     */
    private static final int WIDTH_MARGIN = 20;

    public StandardJasperReportGenerationProcess(P reportParameters, String fileName, Locale locale)
    {
        super(reportParameters, fileName, locale);
    }

    // Shrinks the columns proportionally when their suggested widths exceed the available width
    private List<NormalizedReportColumnDescriptor> normalizeWidth(List<ReportColumnDescriptor> columns,
            int availableWidth)
    {
        // An empty column list gives a total of zero, which takes the first branch and returns an
        // empty result.
        List<NormalizedReportColumnDescriptor> result = new ArrayList<NormalizedReportColumnDescriptor>();
        int totalWidth = 0;
        for(ReportColumnDescriptor column : columns) {
            totalWidth += column.getSuggestedWidth();
        }

        if(totalWidth <= availableWidth) {
            for(ReportColumnDescriptor column : columns) {
                result.add(new NormalizedReportColumnDescriptor(column, column.getSuggestedWidth()));
            }
        } else {
            // This is the overflow, shared among columns in proportion to their suggested width
            // and rounded up per column, so the fitted total can fall short of the available width
            // but never exceed it. Example: widths 200, 600 and 200 into 822 give an overflow of
            // 178 and cuts of 36, 107 and 36, so the widths become 164, 493 and 164, summing to
            // 821.
            int usedWidth = totalWidth - availableWidth;
            for(ReportColumnDescriptor column : columns) {
                float reducePart = column.getSuggestedWidth() / ((float) totalWidth);
                float reduce = usedWidth * reducePart;
                int reduceInt = Math.round((float) Math.ceil(reduce));
                int normalizedWidth = column.getSuggestedWidth() - reduceInt;
                result.add(new NormalizedReportColumnDescriptor(column, normalizedWidth));
            }
        }

        return result;
    }

    private Pair<Integer, Integer> getJasperDesignPageSize(PageSize reportPageSize, String orientation)
    {
        Pair<Integer, Integer> result;
        // A null page size falls back to A4; a size other than A3, A4 or LETTER throws.
        if(reportPageSize == null) {
            reportPageSize = PageSize.A4;
        }
        // Portrait when the orientation is null or equals "PORTRAIT" in any letter case; any other
        // string means landscape.
        boolean isPortrait = orientation == null || orientation.toUpperCase().equals("PORTRAIT");
        if(reportPageSize.equals(PageSize.A3)) {
            result = isPortrait ? PORTRAIT_A3_PAGE_SIZE : LANDSCAPE_A3_PAGE_SIZE;
        } else
        if(reportPageSize.equals(PageSize.A4)) {
            result = isPortrait ? PORTRAIT_A4_PAGE_SIZE : LANDSCAPE_A4_PAGE_SIZE;
        } else
        if(reportPageSize.equals(PageSize.LETTER)) {
            result = isPortrait ? PORTRAIT_LETTER_PAGE_SIZE : LANDSCAPE_LETTER_PAGE_SIZE;
        } else {
            throw new RuntimeException("unsupported media size, " + reportPageSize);
        }
        return result;
    }

    private void setJasperDesignPageSettings(JasperDesign reportDesign)
    {
        PageSize reportPageSize = getReportParameters().getPageSize();
        String orientation = getReportParameters().getPageOrientation();
        // Uses the same portrait test as getJasperDesignPageSize, so the orientation flag always
        // agrees with the width and height chosen there.
        reportDesign.setOrientation(orientation == null || orientation.toUpperCase().equals("PORTRAIT") ?
         JRReport.ORIENTATION_PORTRAIT : JRReport.ORIENTATION_LANDSCAPE);
        reportDesign.setPageWidth(getJasperDesignPageSize(reportPageSize, orientation).getFirst());
        reportDesign.setPageHeight(getJasperDesignPageSize(reportPageSize, orientation).getSecond());
    }

    // Centers the first two title elements horizontally on the page
    private void setChartWidth(JasperDesign reportDesign)
    {
        JRDesignBand titleBand = (JRDesignBand) reportDesign.getTitle();

        // Expects the template's title band to hold at least two elements; both get the x that
        // centres the second one, e.g. a 400-wide element on a 842-wide page gets x 221.
        JRElement[] elements = titleBand.getElements();
        int chartX = (reportDesign.getPageWidth() - elements[1].getWidth()) / 2;
        elements[0].setX(chartX);
        elements[1].setX(chartX);
    }

    @Override
    protected JasperReport generatePagedJRReport()
    {
        try {
            JasperDesign reportDesign = JRXmlLoader.load(StandardJasperReportGenerationProcess.class
                    .getResourceAsStream(DEFAULT_REPORT_TEMPLATE));
            // The page size must be set before the columns are fitted and before the title is
            // centred, since both read the page width.
            setJasperDesignPageSettings(reportDesign);
            List<ReportColumnDescriptor> columns = generateReportColumnDescriptors();
            List<NormalizedReportColumnDescriptor> normalizedReportColumnDescriptors = normalizeWidth(columns,
                    reportDesign.getPageWidth() - WIDTH_MARGIN);
            JRBand columnHeaderBand = reportDesign.getColumnHeader();

            setChartWidth(reportDesign);

            JRDesignBand detailBand = (JRDesignBand) reportDesign.getDetail();
            List<JRChild> columnHeaderBandElements = reportDesign.getColumnHeader().getChildren();
            List<JRChild> detailBandElements = detailBand.getChildren();
            List<JRField> fields = reportDesign.getFieldsList();
            // Removing from the end keeps the remaining indices valid if the returned list shrinks
            // as fields are removed.
            for(int i = fields.size() - 1; i >= 0; i--) {
                reportDesign.removeField(fields.get(i));
            }
            // The template's own header and detail cells are dropped so that only the generated
            // per-column cells remain.
            columnHeaderBandElements.clear();
            detailBandElements.clear();
            int offset = 0;
            // The template's column header height is used for both the header cells and the detail
            // cells.
            int bandHeight = columnHeaderBand.getHeight();

            int numerator = 0;
            for(NormalizedReportColumnDescriptor normalizedReportColumnDescriptor : normalizedReportColumnDescriptors) {
                int columnWidth = normalizedReportColumnDescriptor.getWidth();
                JRDesignField field = createField(normalizedReportColumnDescriptor);
                reportDesign.addField(field);
                numerator++;
                // Only the last column gets a right border (see createTextField), which closes the
                // table's outer edge.
                boolean isLastColumn = numerator == normalizedReportColumnDescriptors.size();
                JRDesignTextField textHeaderField = createTextField(
                        createStaticExpression(normalizedReportColumnDescriptor.getReportColumnDescriptor().getText()),
                        offset, 0, columnWidth, bandHeight, isLastColumn, true);
                columnHeaderBandElements.add(textHeaderField);
                JRDesignTextField textField = createTextField(createExpression(normalizedReportColumnDescriptor),
                        offset, 0,
                        columnWidth, bandHeight, isLastColumn, false);
                detailBand.addElement(textField);
                // Columns are placed side by side with no gap, so each x offset is the sum of the
                // widths of the columns before it.
                offset += normalizedReportColumnDescriptor.getWidth();
            }

            JasperReport report = JasperCompileManager.compileReport(reportDesign);

            return report;
        } catch(JRException e) {
            logger.log(Level.SEVERE, "Exception during report generation", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    protected JasperReport generateUnpagedJRReport()
    {
        try {
            JasperDesign jasperDesign = JRXmlLoader.load(StandardJasperReportGenerationProcess.class
                    .getResourceAsStream(DEFAULT_REPORT_TEMPLATE));
            List<ReportColumnDescriptor> columns = generateReportColumnDescriptors();
            List<NormalizedReportColumnDescriptor> normalizedReportColumnDescriptors = normalizeWidth(columns,
                    REPORT_WIDTH_UNPAGED);
            JRDesignBand detailBand = (JRDesignBand) jasperDesign.getDetail();
            JRBand columnHeaderBand = jasperDesign.getColumnHeader();
            int columnHeaderHeight = columnHeaderBand.getHeight();

            jasperDesign.setPageWidth(REPORT_WIDTH_UNPAGED);
            JRDesignBand titleBand = (JRDesignBand) jasperDesign.getTitle();
            int titleBandHeight = titleBand.getHeight();
            List<JRChild> titleBandElements = titleBand.getChildren();
            // The title band grows by the header height so the header cells fit below the title's
            // existing content; they then appear once, at the top, instead of on every page.
            titleBand.setHeight(titleBandHeight + columnHeaderHeight);

            // the column headers are moved into the title band below its existing content
            int chartX = (REPORT_WIDTH_UNPAGED - titleBand.getElements()[1].getWidth()) / 2;
            titleBand.getElements()[0].setX(chartX);
            titleBand.getElements()[1].setX(chartX);

            // Removing the column header band stops the headers from being printed twice, once in
            // the title and once in the header band.
            jasperDesign.setColumnHeader(null);

            List<JRChild> detailBandElements = detailBand.getChildren();
            List<JRField> fields = jasperDesign.getFieldsList();
            for(int i = fields.size() - 1; i >= 0; i--) {
                jasperDesign.removeField(fields.get(i));
            }
            detailBandElements.clear();
            int offset = 0;

            int numerator = 0;
            for(NormalizedReportColumnDescriptor normalizedReportColumnDescriptor : normalizedReportColumnDescriptors) {
                int columnWidth = normalizedReportColumnDescriptor.getWidth();
                JRDesignField field = createField(normalizedReportColumnDescriptor);
                jasperDesign.addField(field);
                numerator++;
                boolean isLastColumn = numerator == normalizedReportColumnDescriptors.size();
                JRDesignTextField textHeaderField = createTextField(
                        createStaticExpression(normalizedReportColumnDescriptor.getReportColumnDescriptor().getText()),
                        offset, titleBandHeight, columnWidth, columnHeaderHeight, isLastColumn, true);
                // The key is built from the column's x offset; with widths 164 and 493 the third
                // header gets "COLUMN_HEADER_657".
                textHeaderField.setKey("COLUMN_HEADER_" + offset);
                titleBandElements.add(textHeaderField);
                JRDesignTextField textField = createTextField(createExpression(normalizedReportColumnDescriptor),
                        offset, 0,
                        columnWidth, columnHeaderHeight, isLastColumn, false);
                detailBand.addElement(textField);
                offset += normalizedReportColumnDescriptor.getWidth();
            }

            JasperReport report = JasperCompileManager.compileReport(jasperDesign);

            return report;
        } catch(JRException e) {
            logger.log(Level.SEVERE, "Exception during report generation", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one table cell, either a header or a detail cell. The cell stretches with overflowing
     * text, and because its stretch is relative to band height, all cells in a row grow to the
     * tallest one.
     */
    private JRDesignTextField createTextField(JRExpression expression, int x, int y, int width, int height,
                                              boolean isLastColumn, boolean isHeader)
    {
        JRDesignTextField textField = new JRDesignTextField();
        textField.setX(x);
        textField.setY(y);
        textField.setHeight(height);
        textField.setWidth(width);
        textField.setFontSize(10);
        textField.setForecolor(Color.BLACK);
        textField.setPositionType(JRElement.POSITION_TYPE_FLOAT);
        textField.setStretchType(JRElement.STRETCH_TYPE_RELATIVE_TO_BAND_HEIGHT);
        textField.setStretchWithOverflow(true);
        textField.setExpression(expression);
        textField.setBlankWhenNull(true);

        // Every cell draws its left and bottom edges; adjacent cells therefore share one vertical
        // line, and the right edge is drawn only on the last column.
        JRLineBox lineBox = textField.getLineBox();
        lineBox.getLeftPen().setLineWidth(1f);
        lineBox.getBottomPen().setLineWidth(1f);
        if(isLastColumn) {
            lineBox.getRightPen().setLineWidth(1f);
        }
        if(isHeader) {
            // Only header cells get a top border; each detail row relies on the bottom border of
            // the row above it.
            lineBox.getTopPen().setLineWidth(1f);
        }
        lineBox.setLeftPadding(3);
        lineBox.setRightPadding(3);
        lineBox.setBottomPadding(3);
        lineBox.setTopPadding(3);

        return textField;
    }

    /**
     * Maps each column Type to the name of the fieldBuilder method that formats its values; the
     * names are pasted into report expression text, so they must match methods on FieldBuilder.
     */
    private static final Map<Type, String> formats = new HashMap<Type, String>() {
        {
            put(Type.string, "buildStringField");
            put(Type.date, "buildDateField");
            put(Type.status, "buildDeviceStatusField");
            put(Type.cartridge, "buildDeviceCartridgeField");
            put(Type.level, "buildDeviceLevelField");
            put(Type.isnew, "buildDeviceIsNewField");
            put(Type.local, "buildDeviceLocalField");
            put(Type.summary, "buildDeviceSummaryField");
            put(Type.bytes, "buildDeviceLevelField");
            put(Type.networkInterfaceSpeed, "buildStringField");
            put(Type.supported,"buildStringField");
            put(Type.swslink,"buildStringField");
            put(Type.colorDensity,"buildStringField");
            // Runs while the class is being initialised: if any Type constant lacks a builder, the
            // missing ones are logged as a comma-separated list and the exception makes class
            // initialisation fail.
            List<Type> types = Arrays.asList(Type.values());
            if(!new HashSet<Type>(types).equals(keySet())) {
                StringBuffer unbuildedTypes = new StringBuffer();
                unbuildedTypes.append("not all types have there own builders, unbuilder types:");
                boolean addComa = false;
                for(Type type : types) {
                    if(get(type) == null) {
                        if(addComa) {
                            unbuildedTypes.append(", ");
                        } else {
                            addComa = true;
                        }
                        unbuildedTypes.append(type.toString());
                    }
                }
                String message = unbuildedTypes.toString();
                logger.severe(message);
                throw new RuntimeException(message);
            }
        }
    };

    private JRDesignExpression createExpression(
            NormalizedReportColumnDescriptor normalizedReportColumnDescriptor)
    {
        JRDesignExpression expression = new JRDesignExpression();
        ReportColumnDescriptor columnDescriptor = normalizedReportColumnDescriptor.getReportColumnDescriptor();
        // Produces text such as $P{fieldBuilder}.buildDateField($F{created}) for a date column
        // whose id is created, which ties the cell to the field of the same name made by
        // createField.
        expression.setText(
                "$P{fieldBuilder}." + formats.get(columnDescriptor.getType()) + "($F{" + columnDescriptor.getId() + "})");
        expression.setValueClass(String.class);
        return expression;
    }

    private JRDesignExpression createStaticExpression(String text)
    {
        // Falls back to the raw text when no localization is found; if the text itself is null,
        // the cell shows the literal word null.
        String localizedText = I18NHelper.localize(getLocale(), text);
        if(localizedText == null) {
            localizedText = text;
        }
        JRDesignExpression expression = new JRDesignExpression();
        if(localizedText != null) {
            // the text becomes a string literal inside the compiled report expression
            localizedText = localizedText.replace("\\", "\\\\").replace("\"", "\\\"");
        }
        // Example: a label Size "A" becomes the expression text "Size \"A\"".
        expression.setText("\"" + localizedText + "\"");
        expression.setValueClass(String.class);
        return expression;
    }

    private JRDesignField createField(NormalizedReportColumnDescriptor normalizedReportColumnDescriptor)
    {
        JRDesignField field = new JRDesignField();
        ReportColumnDescriptor columnDescriptor = normalizedReportColumnDescriptor.getReportColumnDescriptor();
        // The field name is the column id, which createExpression references; the value class is
        // Object, so any value type passes through to the builder method unchanged.
        field.setName(columnDescriptor.getId());
        field.setValueClassName(Object.class.getName());
        return field;
    }

    protected abstract List<ReportColumnDescriptor> generateReportColumnDescriptors();

    protected abstract String generateReportTitle();

    /**
     * The map keys chart, title and fieldBuilder are the parameter names that the report
     * expressions refer to.
     */
    @Override
    protected Map generateJRReportParameters()
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String chart = generateChart();
        if (chart != null) {
            // The chart string is parsed as SVG text; if parsing fails, the error is logged and
            // the report is still produced, just without the chart parameter.
            try {
                map.put("chart", BatikRenderer.getInstanceFromText(chart));
            } catch (JRException ex) {
                Logger.getLogger(StandardJasperReportGenerationProcess.class.getName()).log(Level.SEVERE, "Cannot create chart from provided data", ex);
            }
        }
        map.put("title", generateReportTitle());
        // The builder localizes with the same locale as the header texts, so headers and cell
        // values use one language.
        map.put("fieldBuilder", new FieldBuilder(new I18NLocalizatorImpl(getLocale())));
        return map;
    }
    
    /**
     * Returns null by default, which leaves out the chart parameter; subclasses override it to
     * supply chart SVG text.
     */
    protected String generateChart() {
        return null;
    }
}
