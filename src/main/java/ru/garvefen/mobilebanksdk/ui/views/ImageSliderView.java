/*
 * Shows a swipeable pager of image resources together with a dot indicator, both inflated from
 * view_image_slider into this layout. setImages builds a fragment adapter with one ImageFragment
 * per resource id, installs it on the pager, then attaches the indicator, which takes its dot
 * count from that adapter.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.fragments.ImageFragment;

public class ImageSliderView extends RelativeLayout {

	public ImageSliderView(Context context) {
		super(context);
		init();
	}

	public ImageSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ImageSliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private ViewPager viewPager;
	private DotPageIndicator indicator;

	private void init() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.view_image_slider, this);

		// In the layout editor only a placeholder background is set; viewPager and indicator stay
		// null there, so setImages can only be used outside the editor.
		if (isInEditMode()){
			setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_view_in_edit_mode));
		} else {
			viewPager = (ViewPager) findViewById(R.id.view_pager);
			indicator = (DotPageIndicator) findViewById(R.id.indicator);
		}
	}

	public void setImages(FragmentManager fm, int... imagesResId) {
		ImagesPagerAdapter adapter = new ImagesPagerAdapter(fm, imagesResId);
		// The adapter must be in place before setViewPager, which reads its count to create the
		// dots; with no ids the count is 0 and the indicator becomes invisible.
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
	}

	public class ImagesPagerAdapter extends FragmentStatePagerAdapter {

		private int[] images;

		public ImagesPagerAdapter(FragmentManager fm, int[] images) {
			super(fm);
			this.images = images;
		}

		@Override
		public Fragment getItem(int position) {
			// A fresh fragment is built for each requested position, which ranges from 0 to
			// images.length - 1 as reported by getCount.
			return ImageFragment.newInstance(images[position]);
		}

		@Override
		public int getCount() {
			return images.length;
		}
	}
}
