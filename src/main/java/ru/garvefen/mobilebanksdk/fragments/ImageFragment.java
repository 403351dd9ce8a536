/*
 * A fragment whose whole view is a single ImageView built in code; the drawable id travels in the
 * arguments Bundle so it is still there when the system recreates the fragment.
 */
package ru.garvefen.mobilebanksdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * One page of an image slider: shows the drawable given to newInstance.
 */
public class ImageFragment extends Fragment {
    private static final String EXTRA_KEY_IMAGE_ID = "image_id";

    /**
     * Use this instead of the constructor: onCreateView reads the id through requireArguments,
     * which throws when no arguments were set.
     */
    public static ImageFragment newInstance(int imageId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_KEY_IMAGE_ID, imageId);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the image's aspect ratio and centres it inside the full-size view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(requireArguments().getInt(EXTRA_KEY_IMAGE_ID));
        return imageView;
    }
}
