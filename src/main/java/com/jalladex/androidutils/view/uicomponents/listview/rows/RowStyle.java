package com.jalladex.androidutils.view.uicomponents.listview.rows;

/**
 * How a list's rows look.
 */
public enum RowStyle {
	/** Tall rows with a round picture. */
	VERY_BIG_ROW_ROUND,
	/** Tall rows with an icon. */
	BIG_ROW
}
