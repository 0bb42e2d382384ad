/*
 * Three row operations: create a row, delete a row, or delete all rows.
 */
package com.samsung.dpd.sopapi.attributes;

public enum RowOperationType {
	CREATE_ROW,
	DELETE_ROW,
	DELETE_ALL_ROW;
}
