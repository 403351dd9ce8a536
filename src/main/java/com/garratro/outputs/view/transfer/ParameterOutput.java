/*
 * Supplies the view a caller adds to its layout for one output.
 */
package com.garratro.outputs.view.transfer;

import android.view.View;

public interface ParameterOutput {
    View getView();
}
