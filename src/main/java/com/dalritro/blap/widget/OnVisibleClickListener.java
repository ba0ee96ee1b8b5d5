/*
 * Callback interface that hands one string to its handler on a click.
 */
package com.dalritro.blap.widget;

public interface OnVisibleClickListener {
	void onVisibleClick(String info);
}
