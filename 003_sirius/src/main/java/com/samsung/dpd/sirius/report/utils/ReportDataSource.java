package com.samsung.dpd.sirius.report.utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * The rows of a data provider, read a page at a time, as the data source of a Jasper report; a field is the value of
 * a map row under the field's name, or the bean property of that name
 */
public class ReportDataSource implements JRDataSource {

    private static final int PAGE_SIZE = 100;

    private final DataProvider dataProvider;
    private int offset;
    private Iterator page;
    private boolean lastPage;
    private Object row;

    public ReportDataSource(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public boolean next() throws JRException {
        if ((page == null || !page.hasNext()) && !lastPage) {
            List rows = dataProvider.getData(offset, PAGE_SIZE);
            offset += rows.size();
            lastPage = rows.size() < PAGE_SIZE;
            page = rows.iterator();
        }
        row = page.hasNext() ? page.next() : null;
        return row != null;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        if (row instanceof Map) {
            return ((Map) row).get(field.getName());
        }
        try {
            return PropertyUtils.getProperty(row, field.getName());
        } catch (Exception e) {
            throw new JRException("No field " + field.getName() + " in " + row.getClass().getName(), e);
        }
    }
}
