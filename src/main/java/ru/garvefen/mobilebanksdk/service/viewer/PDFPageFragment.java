/*
 * Fragment that shows one PDF page as an image. newInstance stores the page index and file path in
 * the arguments. onCreateView reads them to build a PDFPagePresenter with this fragment as its
 * view and hands it to the lifecycle. It asks for a render only after the holder has a positive
 * height. The presenter then calls getImageSize to size the bitmap and setImage to display it.
 */
package ru.garvefen.mobilebanksdk.service.viewer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.commonview.CommonMBFragment;

public class PDFPageFragment extends CommonMBFragment implements PDFPageContract.View {

    /**
     * Key for the zero-based page index, which the pager fills from its position.
     */
    private static final String ARG_SECTION_NUMBER = "PDFPageFragment.ARG_SECTION_NUMBER";
    private static final String ARG_PATH = "PDFPageFragment.ARG_PATH";

    private PDFPageContract.Presenter presenter;
    private AppCompatImageView imageView;
    private LinearLayout imageHolder;

    public PDFPageFragment() {
    }

    public static PDFPageFragment newInstance(int sectionNumber, String path) {
        PDFPageFragment fragment = new PDFPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pdf_page, container, false);
        imageView = rootView.findViewById(R.id.pageImage);
        imageHolder = rootView.findViewById(R.id.image_holder);
        presenter = new PDFPagePresenter(getArguments().getString(ARG_PATH), this,
                getArguments().getInt(ARG_SECTION_NUMBER));

        // Render only once the holder has been laid out and its size is known
        imageHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that leave the height at zero are ignored, because getBitmap would
                // then get no usable target size. The listener is removed before rendering, so
                // later layout passes do not render the page again.
                if (imageHolder.getHeight() > 0) {
                    imageHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    presenter.renderPage();
                }
            }
        });

        acceptToLifecycle(presenter);
        return rootView;
    }

    @Override
    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public Pair<Integer, Integer> getImageSize() {
        // Reports the holder's size, not the image view's, and is meaningful only after layout.
        return Pair.create(imageHolder.getWidth(), imageHolder.getHeight());
    }
}
