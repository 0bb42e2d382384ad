/*
 * Supplies chart tool tips by translating the enum key assigned to each column.
 */
package com.samsung.dpd.sirius.utils.chart;

import com.samsung.dpd.sirius.utils.Localizator;

import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.data.category.CategoryDataset;

public class CategoryToolTipGeneratorLocaleImpl implements CategoryToolTipGenerator {

	private Localizator localizator;		
	private Enum[] ids;

	public CategoryToolTipGeneratorLocaleImpl(Localizator localizator, Enum[] ids) {
		this.localizator = localizator;	
		// Copies the keys, so later changes to the caller's array do not alter the tool tips.
		this.ids = new Enum[ids.length];
		int i = 0;
	    for (Enum id : ids) {
	    	this.ids[i++] = id;
	    }
	}	
	
	
	public String generateToolTip(CategoryDataset dataset, int row, int column) {
		// The row is ignored, and columns past the last key get null.
		if (column < ids.length) {
			return localizator.getString(ids[column]);			
		}
		return null;
	}	

}
