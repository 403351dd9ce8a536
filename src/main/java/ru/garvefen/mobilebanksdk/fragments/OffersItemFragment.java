/*
 * Shows one offer, either as caption, text and image or as an image-only layout, chosen by flags
 * that newInstance puts into the arguments. onCreateView reads the arguments and picks the layout;
 * onViewCreated binds the views, makes the whole view open the offer URL on click and starts the
 * image download. In full-width mode the downloaded image is cropped to the measured size of its
 * ImageView before being shown.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garratro.android.pdk.presenter.helpers.ExternalIntentUtils;

import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.image.ImageSetter;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.dto.item.OfferInformation;

public class OffersItemFragment extends Fragment {
    public static final String OFFER = "offer";
    public static final String OFFER_DISPLAY_MODE = "offer_display_mode";
    public static final String OFFER_IS_FULL_WIDTH_IMAGE = "offer_is_full_width_image";

    /**
     * Set by putOffer and read when the view is clicked; stays null if no offer was passed.
     */
    String url;
    private TextView newsTitle;
    private TextView newsText;
    private ImageView newsImage;

    private OfferInformation offer;
    private ImageWebService imageWebService;
    private boolean displayOnlyImage = false;
    private boolean displayFullWidthImage = false;

    /**
     * This overload never uses the full-width image mode.
     */
    public static OffersItemFragment newInstance(OfferInformation offer, boolean isImageMode) {
        return newInstance(offer, isImageMode, false);
    }

    public static OffersItemFragment newInstance(OfferInformation offer, boolean isImageMode, boolean isImageFullWidth) {
        OffersItemFragment fragment = new OffersItemFragment();

        Bundle args = new Bundle();
        args.putSerializable(OFFER, offer);
        args.putBoolean(OFFER_DISPLAY_MODE, isImageMode);
        args.putBoolean(OFFER_IS_FULL_WIDTH_IMAGE, isImageFullWidth);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here, before onViewCreated, so the layout choice, the image setter
        // and putOffer all see the same values.
        Bundle args = getArguments();

        if (args != null) {
            displayOnlyImage = args.getBoolean(OFFER_DISPLAY_MODE);
            displayFullWidthImage = args.getBoolean(OFFER_IS_FULL_WIDTH_IMAGE);
            offer = (OfferInformation) args.getSerializable(OFFER);
        }
        View view;

        if (displayOnlyImage) {
            view = inflater.inflate(R.layout.fragment_offers_image_item, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_offers_item, container, false);
        }
        return view;
    }

    private void bindView(View view) {
        newsTitle = view.findViewById(R.id.news_title);
        newsText = view.findViewById(R.id.news_text);
        newsImage = view.findViewById(R.id.news_image);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        view.setOnClickListener(v -> ExternalIntentUtils.openUrl(getContext(), url));
        // A new image service is created for each view, using the setter chosen by the full-width
        // flag.
        imageWebService = new ImageWebService(createImageSetter());
        if (offer != null) {
            putOffer(offer);
        }
    }

    private ImageSetter createImageSetter() {
        if (displayFullWidthImage) {
            return new ImageSetter() {
                @Override
                public void afterLoad(ImageView imageView, byte[] image) {
                    // A missing view or payload is reported as a failed load.
                    if (imageView == null || image == null) {
                        bitmapCreateFailed(imageView);
                    } else {
                        // The target is the view's measured size; extractThumbnail scales and
                        // centre-crops to exactly that, e.g. a 1200x800 image for a 600x300 view
                        // is scaled to 600x400 and cropped to 600x300.
                        int newWidth = imageView.getMeasuredWidth();
                        int newHeight = imageView.getMeasuredHeight();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                        // decodeByteArray returns null for bytes it cannot decode as an image.
                        if (bitmap == null) {
                            bitmapCreateFailed(imageView);
                            return;
                        }
                        Bitmap result = ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight);
                        imageView.setImageBitmap(result);
                        bitmapCreateSuccess(imageView);
                    }
                }
            };
        } else {
            return new ImageSetter();
        }
    }

    private void putOffer(OfferInformation offer) {
        if (offer == null) return;
        url = offer.getUrl();
        newsText.setText(offer.getDescription());
        newsTitle.setText(offer.getCaption());
        // The image is requested only when a non-empty image reference is present; otherwise the
        // image view is left as the layout sets it.
        if (offer.getImage() != null && !offer.getImage().isEmpty()) {
            imageWebService.loadImage(newsImage, offer.getImage(), ImageType.Image);
        }
    }
}
