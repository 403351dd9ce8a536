/*
 * Maps card, account, currency, template, branch-point and operation-status values to Android
 * drawable, string and color resources, and builds map marker bitmaps. Most mappers are static: a
 * switch or prefix test picks a resource id, with a fallback id for values no case covers. The
 * marker methods load drawables through the application context, draw them onto a bitmap and wrap
 * it in a BitmapDescriptor for Google Maps. The currency mappers first normalise the raw code
 * through Currency.identify, so their switches always receive an enum value. mapCardImage is the
 * one instance method, implementing ResourceHelper.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.Account;
import ru.garvefen.mobilebanksdk.dto.item.BranchPoint;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.OperationStatus;

public class BaseResourceHelper implements ResourceHelper {

    /**
     * Matching is by prefix, so any brand string starting with "VISA" gets the Visa icon, and both
     * "UNIONPAY" and "CUP" share one icon; a null or unmatched brand falls back to the generic
     * default_ps icon.
     */
    public static int mapPaySystemIconByBrand(Card card) {
        String brand = card.getBrand();
        if (brand == null) {
            return R.drawable.default_ps;
        }
        if (brand.startsWith("VISA")) {
            return R.drawable.icon_visa_dark;
        } else if (brand.startsWith("MASTERCARD")) {
            return R.drawable.icon_mastercard;
        } else if (brand.startsWith("UNIONPAY") || brand.startsWith("CUP")) {
            return R.drawable.icon_cup;
        } else if (brand.startsWith("MIR")) {
            return R.drawable.icon_mir;
        } else if (brand.startsWith("JCB")) {
            return R.drawable.icon_jcb;
        }
        return R.drawable.default_ps;
    }

    /**
     * Only Visa has a separate light icon; every other brand is delegated to the dark mapper, so a
     * new light icon needs its own branch before that delegation.
     */
    public static int mapPaySystemIconLightByBrand(Card card) {
        String brand = card.getBrand();
        if (brand == null) {
            return R.drawable.default_ps;
        }
        if (brand.startsWith("VISA")) {
            return R.drawable.icon_visa_light;
        }

        return mapPaySystemIconByBrand(card);
    }

    /**
     * The pocket image depends only on card.isStateActive(); brand and type play no part.
     */
    @Override
    public int mapCardImage(Card card) {
        if (card.isStateActive()) {
            return R.drawable.card_pocket_blue;
        } else {
            return R.drawable.card_pocket_blue_inactive;
        }
    }

    public static int mapCardStatusImage(boolean active) {
        if (active) {
            return R.drawable.icon_green_dot;
        } else {
            return R.drawable.icon_red_dot;
        }
    }

    /**
     * Any status code not listed here, including constants later added to Card, shows the generic
     * status_unknown text.
     */
    public static int mapCardStatus(int cardStatus) {
        switch (cardStatus) {
            case Card.STATUS_VALID:
                return R.string.card_status_valid;
            case Card.STATUS_INVALID_PIN_LIMIT:
                return R.string.card_status_invalid_pin_limit;
            case Card.STATUS_FRAUD_BLOCK:
                return R.string.card_status_fraud_block;
            case Card.STATUS_NOT_ACTIVATED:
                return R.string.card_status_not_activated;
            case Card.STATUS_TEMP_BLOCK:
                return R.string.card_status_temp_block;
            case Card.STATUS_PERM_BLOCK:
                return R.string.card_status_perm_block;
            case Card.STATUS_EXPIRED:
                return R.string.card_status_expired;
            default:
                return R.string.status_unknown;
        }
    }

    /**
     * Only the valid status is matched through an Account constant; 20 and 21 are matched as raw
     * literals, and every other code yields status_unknown.
     */
    public static int mapAccountStatus(int accountStatus) {
        switch (accountStatus) {
            case Account.STATUS_VALID:
                return R.string.account_status_valid;
            case 20:
                return R.string.account_status_temp_block;
            case 21:
                return R.string.account_status_perm_block;
            default:
                return R.string.status_unknown;
        }
    }

    /**
     * Limit type 0 gives the money label; every other value, negatives included, gives the count
     * label.
     */
    public static int mapLimitType(int limitType) {
        switch (limitType) {
            case 0:
                return R.string.money;
            default:
                return R.string.count;
        }
    }

    /**
     * Switching on a null enum throws NullPointerException, so callers must pass a non-null type;
     * unlisted types map to the generic unknown string.
     */
    public static int mapAccountType(Account.Type accountType) {
        switch (accountType) {
            case CHECKING:
                return R.string.checking;
            case DEPOSIT:
                return R.string.deposit;
            case CREDIT:
                return R.string.credit;
            case LOYALTY:
                return R.string.loyalty_accounts;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Category takes priority over type: virtual and external cards get their category title, and
     * all other categories fall through to the debit or credit title from mapCardTitleByType.
     */
    public static int mapCardTitle(Card card) {
        switch (card.getCategory()) {
            case VIRTUAL:
                return R.string.card_virtual;
            case EXTERNAL:
                return R.string.card_external;
            default:
                return mapCardTitleByType(card);
        }
    }

    private static int mapCardTitleByType(Card card) {
        switch (card.getType()) {
            case DEBIT:
                return R.string.debit;
            case CREDIT:
                return R.string.credit_card;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Currency.identify turns null, empty or unrecognised codes into UNKNOWN, which gets
     * ic_currency_invisible, while enum values with no case here, such as LOP, land in default and
     * get invisible_pixel. RUB and RUR share one icon, as do XAF and XOF, and MP and MM.
     */
    public static int mapCurrencyIconDark(String currencyCode) {
        Currency code = Currency.identify(currencyCode);
        switch (code) {
            case USD:
                return R.drawable.ic_currency_usd;
            case EUR:
                return R.drawable.ic_currency_eur;
            case RUB:
            case RUR:
                return R.drawable.ic_currency_rub;
            case MP:
            case MM:
                return R.drawable.icon_cap;  //нет иконки
            case CHF:
                return R.drawable.ic_currency_chf;
            case XAF:
            case XOF:
                return R.drawable.ic_currency_cfa;
            case BIF:
                return R.drawable.ic_currency_bif;
            case DJF:
                return R.drawable.ic_currency_djf;
            case GHS:
                return R.drawable.ic_currency_ghs;
            case KES:
                return R.drawable.ic_currency_kes;
            case MGA:
                return R.drawable.ic_currency_mga;
            case CDF:
                return R.drawable.ic_currency_cdf;
            case RWF:
                return R.drawable.ic_currency_rwf;
            case TZS:
                return R.drawable.ic_currency_tzs;
            case UGX:
                return R.drawable.ic_currency_ugx;
            case KZT:
                return R.drawable.ic_currency_kzt;
            case DZD:
                return R.drawable.ic_currency_dzd;
            case THB:
                return R.drawable.ic_currency_thb;
            case KHR:
                return R.drawable.ic_currency_khr;
            case UNKNOWN:
                return R.drawable.ic_currency_invisible;
            default:
                return R.drawable.invisible_pixel;
        }
    }

    /**
     * Same case structure as mapCurrencyIconDark but returning the white variants, so the two
     * switches need to stay in step when a currency is added; MP, MM and UNKNOWN reuse the same
     * drawables as the dark mapper.
     */
    public static int mapCurrencyIconLight(String currencyCode) {
        Currency code = Currency.identify(currencyCode);
        switch (code) {
            case USD:
                return R.drawable.ic_currency_usd_white;
            case EUR:
                return R.drawable.ic_currency_eur_white;
            case RUB:
            case RUR:
                return R.drawable.ic_currency_rub_white;
            case MP:
            case MM:
                return R.drawable.icon_cap;  //нет иконки
            case CHF:
                return R.drawable.ic_currency_chf_white;
            case XAF:
            case XOF:
                return R.drawable.ic_currency_cfa_white;
            case BIF:
                return R.drawable.ic_currency_bif_white;
            case DJF:
                return R.drawable.ic_currency_djf_white;
            case GHS:
                return R.drawable.ic_currency_ghs_white;
            case KES:
                return R.drawable.ic_currency_kes_white;
            case MGA:
                return R.drawable.ic_currency_mga_white;
            case CDF:
                return R.drawable.ic_currency_cdf_white;
            case RWF:
                return R.drawable.ic_currency_rwf_white;
            case TZS:
                return R.drawable.ic_currency_tzs_white;
            case UGX:
                return R.drawable.ic_currency_ugx_white;
            case KZT:
                return R.drawable.ic_currency_kzt_white;
            case DZD:
                return R.drawable.ic_currency_dzd_white;
            case THB:
                return R.drawable.ic_currency_thb_white;
            case KHR:
                return R.drawable.ic_currency_khr_white;
            case UNKNOWN:
                return R.drawable.ic_currency_invisible;
            default:
                return R.drawable.invisible_pixel;
        }
    }

    /**
     * A switch on a null String throws NullPointerException; "repayment" shares the transfer
     * label, and any other string maps to unknown.
     */
    public static int mapTemplateType(String type) {
        switch (type) {
            case "payment":
                return R.string.payment;
            case "transfer":
                return R.string.transfer;
            case "repayment":
                return R.string.transfer;
            case "conversion":
                return R.string.conversion;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Unlike the other mappers this returns a resolved color value rather than a resource id.
     * Status 1 gives the open color, 2 the closed color, anything else the unknown color.
     */
    public static int mapPointStatusColor(Context context, int statusCode) {
        int colorResource;
        switch (statusCode) {
            case 1:
                colorResource = R.color.dot_color_point_status_open;
                break;
            case 2:
                colorResource = R.color.dot_color_point_status_close;
                break;
            default:
                colorResource = R.color.dot_color_point_status_unknown;
        }
        return ContextCompat.getColor(context, colorResource);
    }

    /**
     * Uses the same codes as mapPointStatusColor: 1 is opened, 2 is closed, everything else
     * unknown.
     */
    public static int mapPointStatusText(int statusCode) {
        int resId;
        switch (statusCode) {
            case 1:
                resId = R.string.opened;
                break;
            case 2:
                resId = R.string.closed;
                break;
            default:
                resId = R.string.unknown;
        }
        return resId;
    }

    /**
     * Unlisted types fall back to the ATM label rather than an unknown one, and a null type throws
     * NullPointerException.
     */
    public static int mapPointTypeText(BranchPoint.Type type) {
        int resId;
        switch (type) {
            case ATM:
                resId = R.string.atm;
                break;
            case BRANCH:
                resId = R.string.branch;
                break;
            case AGENT:
                resId = R.string.agent;
                break;
            case MERCHANT:
                resId = R.string.merchant;
                break;
            default:
                resId = R.string.atm;
        }

        return resId;
    }

    /**
     * BitmapDescriptorFactory takes bitmaps, not drawables, so the type's icon is rasterised at
     * its intrinsic size into an ARGB_8888 bitmap; a type with no icon gets the default blue
     * marker instead.
     */
    public static BitmapDescriptor mapPointIcon(BranchPoint.Type type) {
        Drawable drawable = pointIconDrawable(type);
        if(drawable == null){
            return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, which start empty, so they are set to cover
        // the whole canvas before drawing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * resId stays null for any type not listed, which makes this return null; mapPointIcon relies
     * on that null to choose the default marker. Resources come from the application context, not
     * from a caller's context.
     */
    public static Drawable pointIconDrawable(BranchPoint.Type type) {
        Integer resId = null;
        switch (type) {
            case ATM:
                resId = R.drawable.map_atm;
                break;
            case BRANCH:
                resId = R.drawable.map_branch;
                break;
            case AGENT:
                resId = R.drawable.map_agent;
                break;
            case MERCHANT:
                resId = R.drawable.map_merchant;
                break;
        }
        return resId != null ? BaseBankApplication.getContext().getResources().getDrawable(resId) : null;
    }

    /**
     * Builds a cluster marker: the map_group bitmap is halved, copied into a mutable bitmap, and
     * the count is drawn on it in black. The cast requires map_group to resolve to a
     * BitmapDrawable.
     */
    public static BitmapDescriptor mapGroupIcon(int size) {

        Resources resources = BaseBankApplication.getContext().getResources();
        float density = resources.getDisplayMetrics().density;
        final int TEXT_SIZE_MIN = 2;
        final int TEXT_SIZE_MAX = 12;

        Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.map_group).getCurrent()).getBitmap();
        // Integer halving, for example 120x120 becomes 60x60; passing false turns off bilinear
        // filtering while scaling.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, false);
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        Rect bounds = new Rect();

        String text = String.valueOf(size);

        int textSizeSp = 12;

        // shrink the text until it fits into two thirds of the icon width
        for (int nextSizeSp = TEXT_SIZE_MAX; nextSizeSp > TEXT_SIZE_MIN; nextSizeSp--) {

            // Each size is scaled by screen density, so at density 2.0 the first try is 24 px.
            // Sizes 12 down to 3 are tried; if none fits, size 3 stays on the paint and bounds
            // hold its measurement.
            paint.setTextSize((int) (nextSizeSp * density));
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The division happens first: for a 60 px wide bitmap the limit is 60/3*2 = 40 px.
            if(bounds.width() <= bitmap.getWidth()/3 * 2) {
                break;
            }
            textSizeSp = nextSizeSp;

        }

        // x centres the text horizontally. y is the baseline, halfway through the sum of two
        // thirds of the height and the text height: at height 60 with text 20 px tall, (40+20)/2 =
        // 30, so the text spans 10 to 30 and sits centred in the top two thirds.
        int x = (bitmap.getWidth() - bounds.width())/2;
        int y = (bitmap.getHeight()/3*2 + bounds.height())/2;

        canvas.drawText(text, x, y, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Any status other than the four listed throws Resources.NotFoundException, and a null status
     * throws NullPointerException, so callers must pass only these values.
     */
    public static int getStringStatus(OperationStatus.Type status) {
        switch (status) {
            case PROCESSING:
                return R.string.op_details_status_processing;
            case COMPLETED:
                return R.string.op_details_status_completed;
            case REJECTED:
                return R.string.op_details_status_rejected;
            case CANCELLED:
                return R.string.op_details_status_canceled;
            default:
                throw new Resources.NotFoundException();

        }
    }

    /**
     * Scales by densityDpi / 160 and rounds: 16 dp at 480 dpi gives 16 * 3.0 = 48 px, and 10 dp at
     * 240 dpi gives 15 px.
     */
    public static int convertDpToPx(Context context, int dp)
    {
        return Math.round(dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other drawables
     * loaded from the same resource. colorResource goes straight to setColorFilter as a color
     * value, so it must be a resolved color, not a resource id; SRC_IN keeps the icon's alpha
     * shape and fills it with that color.
     */
    public static Drawable applyColorFilter(Context context, Integer iconResource, Integer colorResource){
        Drawable drawable = AppCompatResources.getDrawable(context, iconResource).mutate();
        drawable.setColorFilter(colorResource, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Same tinting as the context overload, applied to an existing drawable; callers should use
     * the returned drawable.
     */
    public static Drawable applyColorFilter(Drawable drawable, Integer colorResource){
        drawable = drawable.mutate();
        drawable.setColorFilter(colorResource, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

}
