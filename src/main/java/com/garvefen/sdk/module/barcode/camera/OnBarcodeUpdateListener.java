/*
 * Callback that receives barcode updates from the trackers the factory wires it into.
 */
package com.garvefen.sdk.module.barcode.camera;

import com.google.android.gms.vision.barcode.Barcode;

public interface OnBarcodeUpdateListener {

    void onUpdate(Barcode barcode);

}
