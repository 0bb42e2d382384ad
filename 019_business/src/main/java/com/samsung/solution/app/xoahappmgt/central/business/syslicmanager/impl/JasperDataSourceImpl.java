package com.samsung.solution.app.xoahappmgt.central.business.syslicmanager.impl;

import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRField;

/** The report rows: each a map from field name (lblName, fldValue) to its value. */
public class JasperDataSourceImpl implements JRDataSource {

	private final Iterator<Map<String, String>> rows;
	private Map<String, String> row;

	public JasperDataSourceImpl(Iterator<Map<String, String>> rows) {
		this.rows = rows;
	}

	@Override
	public boolean next() {
		row = rows.hasNext() ? rows.next() : null;
		return row != null;
	}

	@Override
	public Object getFieldValue(JRField field) {
		return row.get(field.getName());
	}
}
