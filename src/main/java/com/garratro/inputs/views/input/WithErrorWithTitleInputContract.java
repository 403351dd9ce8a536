/*
 * Input view that adds a title and an info dialog.
 */
package com.garratro.inputs.views.input;

public interface WithErrorWithTitleInputContract<Value> extends InputContract.View<Value> {

	String getTitle();

	void setTitle(String title);

	void setInfoDialog(String title, String message);
}
