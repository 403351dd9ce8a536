/*
 * Feeds the QR payment parser strings built from tag-length-value pieces. It checks the converted
 * values, the raw tags kept as sent, and the error code and message for a short checksum, a
 * merchant id that doesn't start with 4, and text with no payload header. The last test renders
 * the same string to a bitmap and decodes it with ZXing, so the encoded text must come back
 * exactly.
 */
package com.garvefen.sdk.module.barcode.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.garvefen.sdk.module.barcode.settings.ParserSettings;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The QR payment code that a purchase by QR scans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeParserTest {

    /**
     * Each piece is a two-digit tag, a two-digit length, then the value: 00 02 01, then 01 02 11,
     * then 02 12 followed by the 12-digit merchant id 412345678901.
     */
    private static final String HEAD = "000201" + "010211" + "0212412345678901";
    /**
     * Tag 52 with 5812, 53 with 840, 58 with US, 59 with SHOP and 60 with CITY. Each length gives
     * the number of characters that follow.
     */
    private static final String MERCHANT = "5204" + "5812" + "5303" + "840" + "5802" + "US" + "5904SHOP" + "6004CITY";

    @Test
    public void validCodeGivesMerchantAndPaymentSystem() {
        // Tag 63 with length 04 carries the checksum at the end. With the default settings the
        // whole string parses without error.
        QrCodeParserResponse response = QrCodeParser.parseQrData(HEAD + MERCHANT + "6304ABCD", new ParserSettings());

        assertFalse(response.hasError());
        QrData data = response.getQrData();
        // getMapConverted holds typed values keyed by QrCodeTag. getMapAsIs keeps the raw strings
        // keyed by the two-digit tag, for example 53 gives 840.
        assertEquals("412345678901", data.getMapConverted().get(QrCodeTag.MERCHANT_ID));
        assertEquals(PaymentSystem.Visa, data.getMapConverted().get(QrCodeTag.PAYMENT_SYSTEM));
        assertEquals("SHOP", data.getMapConverted().get(QrCodeTag.MERCHANT_NAME));
        assertEquals("840", data.getMapAsIs().get("53"));
    }

    @Test
    public void shortChecksumIsRefusedWithItsMessage() {
        // 6302AB declares a two-character checksum, and INVALID_CRC is the first error reported.
        QrCodeParserResponse response = QrCodeParser.parseQrData(HEAD + MERCHANT + "6302AB", new ParserSettings());

        assertTrue(response.hasError());
        QrError error = response.getQrError().get(0);
        assertEquals(QrError.INVALID_CRC, error.getErrorCode());
        assertEquals("The QR code checksum is invalid", error.getErrorMessage(RuntimeEnvironment.getApplication()));
        // a code that asks for a tip (tag 55) needs its checksum all the same
        assertEquals(QrError.INVALID_CRC,
                QrCodeParser.parseQrData(HEAD + MERCHANT + "550201", new ParserSettings()).getQrError().get(0).getErrorCode());
    }

    @Test
    public void merchantIdMustStartWithFourUnlessTheCheckIsOff() {
        // Drops HEAD's 010211 piece, and tag 02 carries 312345678901, which starts with 3.
        String code = "000201" + "0212312345678901" + MERCHANT + "6304ABCD";

        assertEquals(QrError.FIRST_DIGIT_MERCHANT_ID_SHOULD_BE_FOUR,
                QrCodeParser.parseQrData(code, new ParserSettings()).getQrError().get(0).getErrorCode());
        // With ParserSettings(false, true) the same string gives no error at all, so the
        // merchant-id rule was the only one it broke.
        assertFalse(QrCodeParser.parseQrData(code, new ParserSettings(false, true)).hasError());
    }

    @Test
    public void textWithoutThePayloadHeaderIsMalformed() {
        // A URL doesn't start with a tag-length piece the parser accepts. The first error is
        // MALFORMED_UNRECOGNIZED_TAG, and its message is a generic one.
        QrCodeParserResponse response = QrCodeParser.parseQrData("https://example.com", new ParserSettings());

        assertEquals(QrError.MALFORMED_UNRECOGNIZED_TAG, response.getQrError().get(0).getErrorCode());
        assertEquals("Something went wrong. Please try again",
                response.getQrError().get(0).getErrorMessage(RuntimeEnvironment.getApplication()));
        // two characters left after the last tag are too short for a tag's length
        assertEquals(QrError.MALFORMED_UNRECOGNIZED_TAG, QrCodeParser.parseQrData(HEAD + MERCHANT + "6304ABCD" + "12",
                new ParserSettings()).getQrError().get(0).getErrorCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void generatedCodeReadsBackAsItsContents() throws Exception {
        String contents = HEAD + MERCHANT + "6304ABCD";
        // the background may be one of the app's own colors (a white one here)
        Bitmap bitmap = QrGenerator.encodeAsBitmap(RuntimeEnvironment.getApplication().getResources(), contents, 300, 300,
                ru.garvefen.mobilebank.android.R.color.tab_bar_background);

        // Copies the pixels row by row into an ARGB int array (stride w) and binarizes them so
        // that QRCodeReader can decode them.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));

        // The decoded text must equal the input character for character, including the checksum
        // tag.
        assertEquals(contents, new QRCodeReader().decode(image).getText());
    }
}
