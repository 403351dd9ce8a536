/*
 * Single setter that applies a boolean checked state from code.
 */
package com.garratro.android.pdk.presenter.interfaces;

public interface ProgrammaticallyCheckable {

    void setCheckedProgrammatically(boolean isChecked);
}
