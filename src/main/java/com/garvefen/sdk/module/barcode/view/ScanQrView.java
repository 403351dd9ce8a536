package com.garvefen.sdk.module.barcode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garvefen.sdk.module.barcode.qr.QrCodeParser;
import com.garvefen.sdk.module.barcode.qr.QrCodeParserResponse;
import com.garvefen.sdk.module.barcode.qr.QrData;
import com.garvefen.sdk.module.barcode.qr.QrError;
import com.garvefen.sdk.module.barcode.settings.ParserSettings;
import com.google.zxing.Result;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanQrView extends ZXingScannerView {

    private EmvQrCodeResultHandler emvQrCodeResultHandler;
    /**
     * This default differs from the no-argument ParserSettings: the currency check is off here.
     */
    private ParserSettings settings = new ParserSettings(true, false);

    public ScanQrView(Context context) {
        super(context);
    }

    public ScanQrView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Set Object {@link EmvQrCodeResultHandler emvQrCodeResultHandler} for parsing result.
     * @param emvQrCodeResultHandler
     */
    public void setEmvQrCodeResultHandler(EmvQrCodeResultHandler emvQrCodeResultHandler) {
        this.emvQrCodeResultHandler = emvQrCodeResultHandler;
        // Scans reach the caller only through the parsing wrapper, never as raw ZXing results.
        super.setResultHandler(wrapResultHandler(emvQrCodeResultHandler));
    }

    /**
     * Default = {@link ParserSettings}<br>
     *     checkIPS = true,<br>
     *     checkCurrency = false
     * @param settings - object for keep information about  parser method.
     */
    public void setSettings(ParserSettings settings) {
        this.settings = settings;
    }

    /**
     * Method for wrapping secondary result handler. The scanned text is parsed with the current
     * settings and passed to the handler as errors or as parsed tags.
     * @param wrap {@link EmvQrCodeResultHandler}
     * @return {@link ResultHandler} to wrap
     */
    private ResultHandler wrapResultHandler(final EmvQrCodeResultHandler wrap) {
        return new ResultHandler() {
            @Override
            public void handleResult(Result rawResult) {
                // Settings are read at each scan, so setSettings takes effect on the next scan
                // without registering the handler again.
                QrCodeParserResponse rootValidation = QrCodeParser.parseQrData(
                        rawResult.getText(),
                        settings
                );

                // Exactly one of the two handler methods is called per scan.
                if (rootValidation.hasError()) {
                    wrap.handleErrors(rootValidation.getQrError());
                } else {
                    wrap.handleQrTags(rootValidation.getQrData());
                }
            }
        };
    }

    /**
     * The preview resumes first; then a new wrapper for the given handler replaces any handler set
     * earlier.
     */
    public void resumeCameraPreview(EmvQrCodeResultHandler resultHandler) {
        super.resumeCameraPreview();
        setResultHandler(wrapResultHandler(resultHandler));
    }

    public interface EmvQrCodeResultHandler {
        void handleErrors(List<QrError> qrErrors);

        /**
         * If no errors found in received string, it will be Parse QR to {@link QrData}
         * @param qrData - successfully parsed object
         */
        void handleQrTags(QrData qrData);
    }
}
