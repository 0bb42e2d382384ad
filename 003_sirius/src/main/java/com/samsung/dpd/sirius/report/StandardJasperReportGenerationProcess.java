/*
 * Builds JasperReports designs for tabular reports from one shared JRXML template, either paged to
 * the chosen paper size and orientation or unpaged at a fixed width. Both paths load the template
 * and let addJRReportParametrs add summary lines to the title band from the map that
 * generateJRReportParameters returns. They then scale the columns that subclasses describe to the
 * available width, replace the template's fields and cells with one field, header cell and detail
 * cell per column, and compile. Each detail cell formats its value through the fieldBuilder
 * parameter, using the builder method that formats maps from the column's type.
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRChild;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRLineBox;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.renderers.BatikRenderer;

/**
 * Subclasses must supply the column descriptors and the title, and may override generateChart to
 * add an SVG chart; both generate methods are implemented here.
 */
public abstract class StandardJasperReportGenerationProcess<P extends ReportParameters> extends JasperReportGenerationProcess<P> {

    /**
     * Width and height pairs, width first; each landscape constant swaps its portrait pair, and
     * getJasperDesignPageSize relies on this to pick a pair by orientation.
     */
    private static final Pair<Integer, Integer>  PORTRAIT_A3_PAGE_SIZE = new Pair<Integer, Integer>(842, 1188);
    private static final Pair<Integer, Integer>  PORTRAIT_A4_PAGE_SIZE = new Pair<Integer, Integer>(597, 842);
    private static final Pair<Integer, Integer>  PORTRAIT_LETTER_PAGE_SIZE = new Pair<Integer, Integer>(612, 792);
    private static final Pair<Integer, Integer>  LANDSCAPE_A3_PAGE_SIZE = new Pair<Integer, Integer>(1188, 842);
    private static final Pair<Integer, Integer>  LANDSCAPE_A4_PAGE_SIZE = new Pair<Integer, Integer>(842, 597);
    private static final Pair<Integer, Integer>  LANDSCAPE_LETTER_PAGE_SIZE = new Pair<Integer, Integer>(792, 612);
    /**
     * Subtracted from the page width in the paged layout, so the columns are scaled to end short
     * of the page edge.
     */
    private static final int WIDTH_MARGIN = 20;

    /**
     * Serves as both the page width and the column width budget of the unpaged layout, which
     * ignores the page size and orientation parameters.
     */
    private static final int REPORT_WIDTH_UNPAGED = 1024;

    /**
     * Both generate methods load this from the classpath and reach title elements by index: the
     * title band needs at least two elements, and at least six when addJRReportParametrs adds
     * lines.
     */
    private static final String DEFAULT_REPORT_TEMPLATE = "/WEB-INF/reports/defaultTemplate.jrxml";

    private static final Logger logger = Logger.getLogger(StandardJasperReportGenerationProcess.class.getName());

    /**
     * Maps each column Type to the name of a fieldBuilder method; createExpression writes that
     * name into a detail-cell expression, so each name must match a method the report expression
     * can call.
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
            put(Type.supported, "buildStringField");
            put(Type.swslink, "buildStringField");
            put(Type.colorDensity, "buildStringField");
            put(Type.serialNumber, "buildStringField");
            // Checks during class initialization that every Type constant has a builder. A missing
            // one is logged and thrown, and the throw makes class initialization fail with an
            // ExceptionInInitializerError.
            List<Type> allTypes = Arrays.asList(Type.values());
            if (!new HashSet<Type>(allTypes).equals(this.keySet())) {
                final StringBuffer cacheReloadMessage = new StringBuffer();
                cacheReloadMessage.append("not all types have there own builders, unbuilder types:");
                boolean appended = false;
                for (Type type : allTypes) {
                    if (get(type) == null) {
                        if (appended) cacheReloadMessage.append(", ");
                        else appended = true;
                        cacheReloadMessage.append(type.toString());
                    }
                }
                String msg = cacheReloadMessage.toString();
                logger.severe(msg);
                throw new RuntimeException(msg);
            }
        }
    };

    /**
     * Set through setName and passed to the report as the name parameter; it stays null if setName
     * is never called.
     */
    private String name;

    public StandardJasperReportGenerationProcess(P reportParameters, String reportId, Locale reportLocale) {
        super(reportParameters, reportId, reportLocale);
    }

    /**
     * Pairs a column with the width it will actually occupy after normalizeWidth, leaving the
     * descriptor's suggested width untouched.
     */
    private class NormalizedReportColumnDescriptor {
        private ReportColumnDescriptor reportColumnDescriptor;
        private int width;

        public NormalizedReportColumnDescriptor(ReportColumnDescriptor reportColumnDescriptor, int width){
            this.reportColumnDescriptor = reportColumnDescriptor;
            this.width = width;
        }

        public ReportColumnDescriptor getReportColumnDescriptor() {
            return this.reportColumnDescriptor;
        }

        public int getWidth() {
            return this.width;
        }
    }

    /**
     * Keeps the suggested widths when their sum fits in width; otherwise cuts each column in
     * proportion to its share of the total. Example: suggestions 100 and 200 with width 250 give a
     * total of 300 and an excess of 50. The first column loses ceil(16.67) = 17 and becomes 83;
     * the second loses ceil(33.33) = 34 and becomes 166, together 249. Rounding each cut up keeps
     * the sum at or just under width here. An empty list yields an empty list.
     */
    private List<NormalizedReportColumnDescriptor> normalizeWidth(List<ReportColumnDescriptor> reportColumnDescriptors, int width){
        List<NormalizedReportColumnDescriptor> normalizedReportColumnDescriptors = new ArrayList<>();
        int totalWidth = 0;
        //calculate total report width
        for(ReportColumnDescriptor descriptor : reportColumnDescriptors){
            totalWidth += descriptor.getSuggestedWidth();
        }
        if(totalWidth <= width){
            for(ReportColumnDescriptor descriptor : reportColumnDescriptors){
                NormalizedReportColumnDescriptor normalizedReportColumnDescriptor = new NormalizedReportColumnDescriptor(descriptor, descriptor.getSuggestedWidth());
                normalizedReportColumnDescriptors.add(normalizedReportColumnDescriptor);
            }
        }else {
            int reduceBy = totalWidth - width;
            for (ReportColumnDescriptor descriptor : reportColumnDescriptors) {

                float ratio = (float) descriptor.getSuggestedWidth() / totalWidth;
                float reduce = reduceBy * ratio;
                reduce = (float) Math.ceil(reduce);
                int requiredWidth = descriptor.getSuggestedWidth() - Math.round(reduce);
                NormalizedReportColumnDescriptor normalizedReportColumnDescriptor = new NormalizedReportColumnDescriptor(descriptor, requiredWidth);
                normalizedReportColumnDescriptors.add(normalizedReportColumnDescriptor);
            }
        }
        return normalizedReportColumnDescriptors;
    }

    /**
     * A null size defaults to A4, and a null orientation or PORTRAIT in any letter case counts as
     * portrait, so every other orientation string means landscape. Sizes other than A3, A4 and
     * LETTER are rejected with a RuntimeException.
     */
    private Pair<Integer, Integer> getJasperDesignPageSize(PageSize pageSize, String pageOrientation) {
        if (pageSize == null) {
            pageSize = PageSize.A4;
        }
        boolean isPortrait = (pageOrientation == null || pageOrientation.toUpperCase().equals("PORTRAIT"))? true : false;
        Pair<Integer, Integer> pageSizes;
        if (pageSize.equals(PageSize.A3)) {
            pageSizes = (isPortrait)? PORTRAIT_A3_PAGE_SIZE:LANDSCAPE_A3_PAGE_SIZE;
        } else if (pageSize.equals(PageSize.A4)) {
            pageSizes = (isPortrait)? PORTRAIT_A4_PAGE_SIZE:LANDSCAPE_A4_PAGE_SIZE;
        } else if (pageSize.equals(PageSize.LETTER)) {
            pageSizes = (isPortrait)? PORTRAIT_LETTER_PAGE_SIZE:LANDSCAPE_LETTER_PAGE_SIZE;
        } else {
            throw new RuntimeException("unsupported media size, " + pageSize);
        }
        return  pageSizes;
    }

    private void setJasperDesignPageSettings(JasperDesign jasperDesign) {
        PageSize pageSize = getReportParameters().getPageSize();
        String pageOrientation = getReportParameters().getPageOrientation();
        // Uses the same portrait test as getJasperDesignPageSize, so the orientation flag and the
        // width and height pair agree; 1 and 2 are the JasperReports portrait and landscape codes.
        jasperDesign.setOrientation((pageOrientation != null && !pageOrientation.toUpperCase().equals("PORTRAIT")) ?
                (byte) 2 : (byte) 1);
        jasperDesign.setPageWidth(getJasperDesignPageSize(pageSize, pageOrientation).getFirst());
        jasperDesign.setPageHeight(getJasperDesignPageSize(pageSize, pageOrientation).getSecond());
    }

    /**
     * Sizes nothing: it centers the title band horizontally by giving every title element the x
     * that centers the second element on the page, so all elements share one left edge. Example:
     * page width 597 and a second element 400 wide give x = 98.
     */
    private void setChartWidth(JasperDesign jasperDesign) {
        JRDesignBand titleBand = (JRDesignBand) jasperDesign.getTitle();
        int chartX = (jasperDesign.getPageWidth() - titleBand.getElements()[1].getWidth()) / 2;
        int i = 0;
        while (i < titleBand.getElements().length) {
            titleBand.getElements()[i].setX(chartX);
            i++;
        }
    }

    /**
     * Page settings must come before normalizeWidth, because the column budget is the resulting
     * page width minus WIDTH_MARGIN. They must also come before setChartWidth, which centers on
     * that width.
     */
    @Override
    protected JasperReport generatePagedJRReport() {
        try {
            JasperDesign jasperDesign = JRXmlLoader.load(StandardJasperReportGenerationProcess.class.getResourceAsStream(DEFAULT_REPORT_TEMPLATE));
            jasperDesign = addJRReportParametrs(jasperDesign);
            setJasperDesignPageSettings(jasperDesign);
            List<NormalizedReportColumnDescriptor> columnDescriptors = normalizeWidth(generateReportColumnDescriptors(), jasperDesign.getPageWidth() - WIDTH_MARGIN);
            JRBand columnHeader = jasperDesign.getColumnHeader();
            setChartWidth(jasperDesign);
            JRDesignBand detailBand = (JRDesignBand) jasperDesign.getDetail();
            List<JRChild> columnHeaderChildren = jasperDesign.getColumnHeader().getChildren();
            List<JRChild> detailChildren = detailBand.getChildren();
            List<JRField> fields = jasperDesign.getFieldsList();
            // Removes the template's fields back to front so the index positions stay valid while
            // the list shrinks; the loop below adds one field per column.
            for (int i = fields.size() - 1; i >= 0; i--) {
                jasperDesign.removeField(fields.get(i));
            }
            // Empties the template's header and detail bands so that only the generated cells
            // remain.
            columnHeaderChildren.clear();
            detailChildren.clear();
            int x = 0;
            int columnHeaderHeight = columnHeader.getHeight();
            int count =0;
            // Lays the columns out left to right from x = 0. Each header cell and detail cell
            // share the same x and width so they stay aligned, and detail cells also take the
            // header height as their starting height.
            for (NormalizedReportColumnDescriptor descriptor : columnDescriptors) {
                int width = descriptor.getWidth();
                JRDesignField field = createField(descriptor);
                jasperDesign.addField(field);

                count++;
                boolean lastColumn = count == columnDescriptors.size();
                columnHeaderChildren.add(createTextField(createStaticExpression(descriptor.getReportColumnDescriptor().getText()), x, 0, width, columnHeaderHeight, lastColumn, true));
                detailBand.addElement(createTextField(createExpression(descriptor), x, 0, width, columnHeaderHeight, lastColumn, false));
                x += descriptor.getWidth();
            }
            // Compiling checks the generated expressions; a JRException from loading or compiling
            // is logged and rethrown unchecked.
            return JasperCompileManager.compileReport(jasperDesign);
        } catch (JRException e) {
            logger.log(Level.SEVERE, "Exception during report generation", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a 1024-wide report without page settings. The column header band is removed and its
     * cells are drawn inside the title band, below the title's original content.
     */
    @Override
    protected JasperReport generateUnpagedJRReport() {
        try {
            JasperDesign jasperDesign = JRXmlLoader.load(StandardJasperReportGenerationProcess.class.getResourceAsStream(DEFAULT_REPORT_TEMPLATE));
            jasperDesign = addJRReportParametrs(jasperDesign);
            List<NormalizedReportColumnDescriptor> columnDescriptors = normalizeWidth(generateReportColumnDescriptors(), REPORT_WIDTH_UNPAGED);
            JRDesignBand detailBand = (JRDesignBand) jasperDesign.getDetail();
            int columnHeaderHeight = jasperDesign.getColumnHeader().getHeight();
            jasperDesign.setPageWidth(REPORT_WIDTH_UNPAGED);
            JRDesignBand titleBand = (JRDesignBand) jasperDesign.getTitle();
            int titleBandHeight = titleBand.getHeight();
            List<JRChild> titleBandChildren = titleBand.getChildren();
            // Grows the title band by the header height so the header cells placed at y =
            // titleBandHeight fit inside it.
            titleBand.setHeight(titleBandHeight + columnHeaderHeight);
            // Centers only the first two title elements on the fixed width; unlike setChartWidth,
            // any further title elements keep their x.
            int chartX = (REPORT_WIDTH_UNPAGED - titleBand.getElements()[1].getWidth()) / 2;
            titleBand.getElements()[0].setX(chartX);
            titleBand.getElements()[1].setX(chartX);
            jasperDesign.setColumnHeader(null);
            
            List<JRChild> detailChildren = detailBand.getChildren();
            List<JRField> fields = jasperDesign.getFieldsList();
            for (int i = fields.size() - 1; i >= 0; i--) {
                jasperDesign.removeField(fields.get(i));
            }
            detailChildren.clear();
            int x = 0;
            int count =0;
            for (NormalizedReportColumnDescriptor descriptor : columnDescriptors) {
                int width = descriptor.getWidth();
                JRDesignField field = createField(descriptor);
                jasperDesign.addField(field);

                count++;
                boolean lastColumn = count == columnDescriptors.size();
                // create Column header fixed at title band
                JRDesignTextField txtFld = createTextField(createStaticExpression(descriptor.getReportColumnDescriptor().getText()), x, titleBandHeight, width, columnHeaderHeight, lastColumn, true);
                // Gives each header cell a key built from its x offset, which differs per column
                // while the widths are positive.
                txtFld.setKey("COLUMN_HEADER_" + x);
                titleBandChildren.add(txtFld);
                detailBand.addElement(createTextField(createExpression(descriptor), x, 0, width, columnHeaderHeight, lastColumn, false));
                x += descriptor.getWidth();
            }
            return JasperCompileManager.compileReport(jasperDesign);
        } catch (JRException e) {
            logger.log(Level.SEVERE, "Exception during report generation", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws left and bottom borders on every cell but a right border only on the last column, so
     * neighbouring cells share one vertical line. Only header cells get a top border, so each
     * detail row uses the line above it as its top edge. Padding is 3 on every side.
     */
    protected JRDesignTextField createTextField(JRExpression expression, int x, int y, int width, int height, boolean lastColumn, boolean hasTopBorder){
        JRDesignTextField textField = new JRDesignTextField();
        textField.setX(x);
        textField.setY(y);
        textField.setHeight(height);
        textField.setWidth(width);
        textField.setFontSize(10);
        textField.setForecolor(Color.BLACK);
        // fix relative to top, stretch relative to band height
        textField.setPositionType((byte) 2);
        textField.setStretchType((byte) 2);
        textField.setStretchWithOverflow(true);
        textField.setExpression(expression);
        textField.setBlankWhenNull(true);
        JRLineBox lineBox = textField.getLineBox();
        lineBox.getLeftPen().setLineWidth(1.0F);
        lineBox.getBottomPen().setLineWidth(1.0F);
        if (lastColumn) {
            lineBox.getRightPen().setLineWidth(1.0F);
        }
        if(hasTopBorder) {
            lineBox.getTopPen().setLineWidth(1.0F);
        }
        lineBox.setLeftPadding(3);
        lineBox.setRightPadding(3);
        lineBox.setBottomPadding(3);
        lineBox.setTopPadding(3);
        return textField;
    }

    /**
     * For a date column with id d this yields $P{fieldBuilder}.buildDateField($F{d}), so the
     * FieldBuilder under the fieldBuilder parameter formats the value at fill time. The field name
     * must match the one createField declares.
     */
    private JRDesignExpression createExpression(NormalizedReportColumnDescriptor descriptor) {
        JRDesignExpression expression = new JRDesignExpression();
        ReportColumnDescriptor reportColumnDescriptor = descriptor.getReportColumnDescriptor();

        expression.setText("$P{fieldBuilder}." + formats.get(reportColumnDescriptor.getType()) + "(" + "$F{" + reportColumnDescriptor.getId() + "})");
        expression.setValueClass(String.class);
        return expression;
    }

    /**
     * Localizes the header text for the report locale and falls back to the raw text when no
     * translation is found. The result is embedded as an escaped string literal, so the header is
     * fixed when the design is built.
     */
    private JRDesignExpression createStaticExpression(String text){
        String localizedText = I18NHelper.localize(getLocale(),text);
        if(localizedText == null){
            localizedText = text;
        }
        JRDesignExpression expression = new JRDesignExpression();
        expression.setText("\""+ escapeLiteral(localizedText) +"\"");
        expression.setValueClass(String.class);
        return expression;
    }

    // escapes text placed inside a Java string literal of a report expression
    private static String escapeLiteral(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added before quotes and line
        // breaks are not doubled again; for example, the text say "hi" becomes say \"hi\".
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Names the field by the column id with value class Object, so any value type from the data
     * source is accepted and handed to the builder method unchanged.
     */
    private JRDesignField createField(NormalizedReportColumnDescriptor descriptor){
        JRDesignField field = new JRDesignField();
        field.setName(descriptor.getReportColumnDescriptor().getId());
        field.setValueClassName(Object.class.getCanonicalName());
        return field;
    }


    // subclasses should generate column descriptors
    protected abstract List<ReportColumnDescriptor> generateReportColumnDescriptors();

    protected abstract String generateReportTitle();

    @Override
    protected Map generateJRReportParameters(){
        Map result = new HashMap();
        String svgText = generateChart();
        if (svgText != null) {
            try {
                result.put("chart", BatikRenderer.getInstanceFromText(svgText));
            } catch (JRException ex) {
                Logger.getLogger(StandardJasperReportGenerationProcess.class.getName()).log(Level.SEVERE, "Cannot create chart from provided data", ex);
            }
        }
        result.put("title",generateReportTitle());
        result.put("name", getName());
        result.put("date",new Date());
        result.put("fieldBuilder",new FieldBuilder(new I18NLocalizatorImpl(getLocale())));
        return result;
    }

    /**
     * Adds one summary line to the title band per name in orderList. The map from this class's own
     * generateJRReportParameters has no orderList, so lines appear only when an override supplies
     * it along with the values those names refer to. Each line moves the chart (element 0) and
     * element 5 down 20 and is placed 550 wide at y = 96, 116, and so on.
     */
    private JasperDesign addJRReportParametrs(JasperDesign jasperDesign) throws JRException {
        Map jrReportParameters = generateJRReportParameters();
        List<String> order = (List<String>) jrReportParameters.get("orderList");
        if (order == null) return jasperDesign;
        FieldBuilder fieldBuilder = (FieldBuilder)jrReportParameters.get("fieldBuilder");
        if (fieldBuilder == null) return jasperDesign;
        final JRDesignBand jrDesignBand = (JRDesignBand) jasperDesign.getTitle();
        final JRDesignTextField owner = (JRDesignTextField) jrDesignBand.getElements()[5];
        final JRDesignImage chart = (JRDesignImage) jrDesignBand.getElements()[0];
        int y=96;
        for (String fieldName : order) {
            chart.setY(chart.getY() + 20);
            owner.setY(owner.getY() + 20);
            JRDesignExpression value = new JRDesignExpression();
            // Labels are looked up through fieldBuilder when the report fills, but values are
            // computed now and baked into the expression as escaped literals; period and group
            // values are first formatted by the FieldBuilder from the map.
            if (fieldName.equals("period")) {
                value.setText("$P{fieldBuilder}.buildString(\"CORE_COMMON_PERIOD\") + \": " + escapeLiteral(String.valueOf(fieldBuilder.buildDatePeriod(jrReportParameters.get("period")))) + "\"");
                value.setValueClass(java.lang.String.class);
            } else if (fieldName.equals("devices")) {
                value.setText("$P{fieldBuilder}.buildString(\"CORE_COMMON_DEVICES\") + \": \" + \"" + escapeLiteral(jrReportParameters.get("devices").toString()) + "\"");
                value.setValueClass(java.lang.String.class);
            } else if (fieldName.equals("group")) {
                value.setText("$P{fieldBuilder}.buildString(\"CORE_COMMON_GROUP\") + \": \" + \"" + escapeLiteral(String.valueOf(fieldBuilder.buildGroupName((String)jrReportParameters.get("group")))) + "\"");
                value.setValueClass(java.lang.String.class);
            } else {
                value.setText("$P{fieldBuilder}.buildString(\"" + fieldName + "\") + \": \" + \"" + escapeLiteral(jrReportParameters.get(fieldName).toString()) + "\"");
                value.setValueClass(java.lang.String.class);
            }
            JRDesignTextField node = createTextField(0, y, 550, 20);
            node.setExpression(value);
            jrDesignBand.addElement(node);
            y += 20;
        }
        return jasperDesign;
    }

    /**
     * Builds a plain cell for summary lines; unlike the seven-argument overload, it sets no
     * borders, padding, position type or stretch type.
     */
    private JRDesignTextField createTextField(int x, int y, int width, int height) {
        final JRDesignTextField node = new JRDesignTextField();
        node.setX(x);
        node.setY(y);
        node.setHeight(height);
        node.setWidth(width);
        node.setFontSize(10);
        node.setForecolor(Color.BLACK);
        node.setStretchWithOverflow(true);
        node.setBlankWhenNull(true);
        return node;
    }


    /*
     * Subclasses generate report chart's content for jasper renderer
     * If no chart, return null.
     */
    protected String generateChart() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
    
}
