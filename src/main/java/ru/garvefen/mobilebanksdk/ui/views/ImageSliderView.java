package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

/**
 * Компонент для отображения слайдера с изображениями.
 */
public class ImageSliderView extends RelativeLayout {

    private ViewPager pager;
    private DotPageIndicator indicator;

    /**
     * Создаёт новый компонент слайдера с изображениями.
     *
     * @param context текущий контекст
     */
    public ImageSliderView(Context context) {
        super(context);
        initView();
    }

    /**
     * Создаёт новый компонент слайдера с изображениями.
     *
     * @param context текущий контекст
     * @param attrs   атрибуты, заданные в XML
     */
    public ImageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Создаёт новый компонент слайдера с изображениями.
     *
     * @param context      текущий контекст
     * @param attrs        атрибуты, заданные в XML
     * @param defStyleAttr стиль по умолчанию
     */
    public ImageSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Создаёт новый компонент слайдера с изображениями.
     *
     * @param context      текущий контекст
     * @param attrs        атрибуты, заданные в XML
     * @param defStyleAttr стиль по умолчанию
     * @param defStyleRes  ресурс по умолчанию
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ImageSliderView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Устанавливает статическую разметку
     */
    private void initView() {
        // Inflated into this view itself. In edit mode the lookups below are skipped, so pager and
        // indicator stay null and setImages must not be called there.
        LayoutInflater.from(getContext()).inflate(R.layout.view_image_slider, this);

        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.edit_mode_background));
            return;
        }

        pager = (ViewPager) findViewById(R.id.image_slider_pager);
        indicator = (DotPageIndicator) findViewById(R.id.image_slider_indicator);
    }

    /**
     * Задаёт изображения слайдера
     *
     * @param fragmentManager менеджер фрагментов
     * @param images          ресурсы изображений бандла для слайдера
     */
    public void setImages(FragmentManager fragmentManager, int... images) {
        // The adapter must be set first, because setViewPager reads its count to size the dots. An
        // empty images array gives no pages and a hidden indicator.
        pager.setAdapter(new SliderPagerAdapter(fragmentManager, images));
        indicator.setViewPager(pager);
    }

    /**
     * Адаптер страниц слайдера с изображениями
     */
    public class SliderPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * One page per drawable ID, in the order passed to setImages.
         */
        private int[] pageIds;

        public SliderPagerAdapter(FragmentManager fragmentManager, int[] pageIds) {
            super(fragmentManager);
            this.pageIds = pageIds;
        }

        @Override
        public int getCount() {
            return pageIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment for the image at position, which ranges from 0 to
            // pageIds.length - 1.
            return ImageFragment.newInstance(pageIds[position]);
        }

    }

}
