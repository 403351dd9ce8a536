/*
 * Shows a horizontal pager of card balance pages with a dot indicator, a progress spinner and a
 * change listener. Every constructor casts the context to FragmentActivity and builds the layout,
 * adapter and page listener in initView. resetCards gives the adapter a new card list, resizes the
 * dots and moves to the requested position. The page listener then records the position, moves the
 * active dot, notifies mListener and raises the selected fragment's view above the previously
 * selected one. mListener is called on every selection and scroll state change. So
 * setOnRollCardsChangeListener must be called before resetCards, setPosition, update or any swipe.
 */
package ru.garvefen.mobilebank.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebank.android.adapter.CardBalancePagerAdapter;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.settings.ModuleProperties;
import ru.garvefen.mobilebanksdk.ui.views.DotPageIndicator;

public class RollCardsView extends FrameLayout {

    private CardBalancePagerAdapter balancePagerAdapter;

    private ViewPager viewPager;
    private View viewCardRoll;
    private ProgressBar progressBar;
    private DotPageIndicator pageIndicator;
    private onRollCardsChangeListener mListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int prevPosition;

    /**
     * The context must be a FragmentActivity, since its support fragment manager backs the pager
     * adapter; any other context fails the cast.
     */
    public RollCardsView(Context context) {
        super(context);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    public RollCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    public RollCardsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    public RollCardsView(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(((FragmentActivity) context).getSupportFragmentManager());
    }

    private void initView(FragmentManager fm) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_roll_cards, this);
        viewCardRoll = this.findViewById(R.id.card_roll);
        viewPager = (ViewPager) viewCardRoll.findViewById(R.id.pager);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // 70 dp converted to pixels for the screen density, for example 210 px at density 3.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                70, getResources().getDisplayMetrics());
        // A negative margin makes neighbouring pages overlap the current one by that width. The
        // selection handler therefore lifts the selected page's view in translation Z.
        viewPager.setPageMargin(-pageMargin);
        viewPager.setOffscreenPageLimit(0);

        pageIndicator = (DotPageIndicator) viewCardRoll.findViewById(R.id.paginator);
        // Starts with no dots; resetCards later sets the count from the adapter.
        pageIndicator.setSize(0);
        boolean isCardsAttachingEnable = ModuleProperties.isCardsAttachingEnable();
        // The module property decides whether the indicator shows its extra settings dot.
        pageIndicator.setSettingsDotEnable(isCardsAttachingEnable);
        balancePagerAdapter = new CardBalancePagerAdapter(fm);

        viewPager.setAdapter(balancePagerAdapter);

        // Starts at 0, matching the pager's first item, so resetCards can tell when the pager has
        // not moved.
        prevPosition = 0;
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            // Remembers the fragment lifted by the last selection, so its view can be pushed back
            // to Z 0 on the next selection.
            private Fragment prevFragment = null;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Recorded before anything else; resetCards compares it with the pager's current
                // item.
                prevPosition = position;
                pageIndicator.setActive(position);
                mListener.onRollCardsChange();

                // устанавливаем прикрывающему элементу самый нижний слой
                View prevView = (prevFragment != null)? prevFragment.getView() : null;
                if (prevView != null) {
                    prevView.setTranslationZ(0f);
                }

                // устанавливаем прикрывающему элементу самый верхний слой
                Fragment fragment = balancePagerAdapter.getFragment(position);
                View view = (fragment != null)? fragment.getView() : null;
                if (view != null) {
                    view.setTranslationZ(1f);
                }
                prevFragment = fragment;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mListener.onPageScrollStateChanged(state);
            }
        };

        viewPager.setOnPageChangeListener(onPageChangeListener);

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getWidth();
                    }
                });
    }

    /**
     * The dot count comes from the adapter's count, not from the list size. With 3 cards and
     * cardPosition 5, setPosition leaves the pager where it is.
     */
    public void resetCards(List<Card> cards, int cardPosition) {
        balancePagerAdapter.setCards(cards);
        pageIndicator.setSize(balancePagerAdapter.getCount());
        setPosition(cardPosition);

        // Reruns the selection when the pager still sits on the last recorded page. This makes the
        // dots, the listener and the Z order reflect the new card list even when setPosition did
        // not move the pager.
        if (prevPosition == viewPager.getCurrentItem()) {
            onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Reruns the selection logic for the current page without moving the pager.
     */
    public void update() {
        onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    public int getPosition(){
        return viewPager.getCurrentItem();
    }

    /**
     * Only positions 0 to count-1 move the pager. With 3 cards, 2 is applied, while 3 leaves
     * the pager where it is.
     */
    public void setPosition(int position){
        if ((balancePagerAdapter.getCount() > 0)
                && (position >= 0)
                && (position < balancePagerAdapter.getCount())) {
            viewPager.setCurrentItem(position);
            // Called directly as well, because the pager does not report a selection when the
            // requested item is already current.
            onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    public Card getCard(int position) {
        return balancePagerAdapter.getCard(position);
    }

    public boolean isNoCards() {
        // True for zero or one cards.
        return (balancePagerAdapter.getCount() <= 1);
    }

    public interface onRollCardsChangeListener {
        void onRollCardsChange();
        void onPageScrollStateChanged(int state);
    }

    public void setOnRollCardsChangeListener(onRollCardsChangeListener listener) {
        this.mListener = listener;
    }

    public void setProgressVisibility(boolean progressVisible) {
        // While loading, the card roll is INVISIBLE rather than GONE, so it keeps its space. The
        // spinner is GONE when hidden.
        viewCardRoll.setVisibility((progressVisible) ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility((progressVisible) ? View.VISIBLE : View.GONE);
    }
}
