/*
 * Draws one dot per page in a row and highlights the dot of the current page. setSize or
 * setViewPager sets the dot count, and updateDots then rebuilds every child and reapplies the
 * stored active index. After that, setActive swaps drawables only on the previous dot and the new
 * one. An attached ViewPager feeds each page selection to setActive. In settings mode the last dot
 * uses its own pair of drawables.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.garvefen.mobilebanksdk.R;

/**
 * Индикатор страниц, отображающий текущую страницу с помощью точек.
 * Используется с ViewPager.
 */
public class DotPageIndicator extends LinearLayout {

    /**
     * Drawables shared by all instances; the settings pair replaces the normal pair only on the
     * last dot, and only when settingsDotEnabled is true.
     */
    private static int selectedDotRes = R.drawable.page_indicator_dot_active;
    private static int unselectedDotRes = R.drawable.page_indicator_dot_inactive;
    private static int selectedSettingsDotRes = R.drawable.page_indicator_settings_dot_active;
    private static int unselectedSettingsDotRes = R.drawable.page_indicator_settings_dot_inactive;

    private boolean settingsDotEnabled;

    /**
     * size is both the dot count and the child count after updateDots. active stays -1 until a
     * page is chosen, and previousActive holds the index that setActive must turn back to
     * unselected.
     */
    private int size = 0;
    private int previousActive = -1;
    private int active = -1;
    private ViewPager viewPager;

    /**
     * A single listener instance is kept so that setViewPager can remove from the old pager
     * exactly the listener it added.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new DotPageChangeListener();

    /**
     * Создаёт новый индикатор страниц
     *
     * @param context текущий контекст
     */
    public DotPageIndicator(Context context) {
        // This constructor reads no attributes, so no dots exist until setSize or setViewPager is
        // called.
        super(context);
    }

    /**
     * Создаёт новый индикатор страниц
     *
     * @param context текущий контекст
     * @param attrs   атрибуты, заданные в XML
     */
    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Создаёт новый индикатор страниц
     *
     * @param context      текущий контекст
     * @param attrs        атрибуты, заданные в XML
     * @param defStyleAttr стиль по умолчанию
     */
    public DotPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Обновляет точки
     */
    private void updateDots() {
        // Fewer than two pages hide the row but keep its layout space, because INVISIBLE is used
        // rather than GONE.
        if (size < 2) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }

        removeAllViews();
        for (int i = 0; i < size; i++) {
            // Each inflated item must be a ViewGroup whose first child is the ImageView that
            // setActive and the settings branch cast to.
            addView(LayoutInflater.from(getContext()).inflate(R.layout.item_page_indicator_dot, null));
            if (settingsDotEnabled && i == size - 1) {
                ((ImageView) ((ViewGroup) getChildAt(i)).getChildAt(0)).setImageResource(unselectedSettingsDotRes);
            }

        }
        // Reapplies the stored index to the new children. setActive copies active into
        // previousActive, so with active 2 it first resets dot 2 and then selects it.
        if (active >= 0) {
            setActive(active);
        }

    }


    /**
     * Считывает атрибуты
     *
     * @param context текущий контекст
     * @param attrs   атрибуты
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.DotPageIndicator,
                        0, 0);

        try {
            // Dot count defaults to 0 and settings mode to false when the XML omits them; the
            // array is recycled even if reading fails.
            size = typedArray.getInt(R.styleable.DotPageIndicator_size, 0);
            settingsDotEnabled = typedArray.getBoolean(R.styleable.DotPageIndicator_settingsDotEnable, false);
        } finally {
            typedArray.recycle();
        }
        updateDots();
    }

    /**
     * Устанавливает активную точку
     *
     * @param active номер активной точки
     */
    public void setActive(int active) {
        previousActive = this.active;
        this.active = active;

        int dotRes;

        // Indices at or beyond size are skipped. For example, after size shrinks from 5 to 3, an
        // old index of 4 is ignored.
        if (previousActive != -1 && previousActive < size) {
            dotRes = unselectedDotRes;
            if (settingsDotEnabled && previousActive == size - 1) {
                dotRes = unselectedSettingsDotRes;
            }

            ((ImageView) ((ViewGroup) getChildAt(previousActive)).getChildAt(0)).setImageResource(dotRes);
        }

        if (active != -1 && active < size) {
            dotRes = selectedDotRes;
            // With size 3 and settings mode on, setActive(2) picks selectedSettingsDotRes, while
            // setActive(1) would pick selectedDotRes.
            if (settingsDotEnabled && active == size - 1) {
                dotRes = selectedSettingsDotRes;
            }

            ((ImageView) ((ViewGroup) getChildAt(active)).getChildAt(0)).setImageResource(dotRes);
        }
    }


    /**
     * Устанавливает активность кастомной точки
     *
     * @param settingsDotEnabled статус кастомной точки
     */
    public void setSettingsDotEnable(boolean settingsDotEnabled) {
        this.settingsDotEnabled = settingsDotEnabled;
        updateDots();
    }


    /**
     * @return номер активной точки
     */
    public int getActive() {
        return active;
    }

    /**
     * @return количество точек
     */
    public int getSize() {
        return size;
    }

    /**
     * Устанавливает количество точек
     *
     * @param size количество точек
     */
    public void setSize(int size) {
        this.size = size;
        updateDots();
    }


    public void setViewPager(ViewPager pager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.viewPager = pager;
        if (this.viewPager == null) {
            // A null pager empties and hides the row, and a pager without an adapter keeps the
            // current size. The count is read only here, so later count changes reach the
            // indicator only through another call.
            setSize(0);
        } else {
            pager.addOnPageChangeListener(this.pageChangeListener);
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null) {
                setSize(adapter.getCount());
            }
            setActive(pager.getCurrentItem());
        }
    }

    /**
     * Слушатель переключения страницы в ViewPager.
     */
    private class DotPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only completed selections move the highlight; scroll progress is ignored.
            setActive(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
