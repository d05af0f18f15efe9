package ru.garvefen.mobilebanksdk.ui.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

import app.mvp.ResultCallback;
import app.mvp.SessionListener;
import callbacks.StringCallback;
import registry.ObjectRegistry;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.modulity.facilities.ComplexPaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorage;
import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItem;
import ru.garvefen.mobilebanksdk.modulity.facilities.PaymentSourceItemAbs;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector;
import ru.garvefen.mobilebanksdk.modulity.facilities.StorageSelector.Style;
import rx.Subscription;

/**
 * Класс-обёртка для {@link PaymentSourceItem}, позволяющий вне зависимости от типа источника оплаты
 * одинаковым образом взаимодействовать с ним.
 */
public class MoneySourceView extends FrameLayout implements ResultCallback {

    /**
     * Слушатель изменения источника оплаты.
     */
    public interface SourceSelectionListener {
        void onSourceSelected(PaymentSourceItem item);
    }

    private final String logTag = "MoneySourceView";

    private String activityTitle;
    private String description;
    private boolean selectable = true;
    private boolean allowChange;
    /**
     * Duplicates are allowed; removeListener drops only the first match.
     */
    private List<SourceSelectionListener> listeners = new LinkedList<>();
    private SessionListener storageCallback;
    private PaymentSourceItem source;
    /**
     * Hands edits made inside a complex source's view to all listeners, as if a new source had
     * been chosen.
     */
    private StringCallback<PaymentSourceItem> sourceChangeListener = item -> notifyListeners(item);
    /**
     * Stays null when the view is built without attributes, until setStyle is called.
     */
    private Style style;

    private CustomTextView titleView;
    private ViewGroup sourceContainer;
    private ImageView selectableIcon;
    private View loadingView;
    private View sourceView;
    private CustomTextView descriptionView;

    private Subscription subscription;
    private MoneyStorageEntry storageEntry;

    public MoneySourceView(Context context) {
        super(context);
        setupViews();
    }

    public MoneySourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before setupViews, which writes the title, description and
        // selectability into the inflated views.
        readAttributes(attrs);
        setupViews();
    }

    public MoneySourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setupViews();
    }

    @TargetApi(21)
    public MoneySourceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        setupViews();
    }

    private void findViews() {
        titleView = (CustomTextView) findViewById(R.id.title);
        sourceContainer = (ViewGroup) findViewById(R.id.container);
        loadingView = findViewById(R.id.progress);
        descriptionView = (CustomTextView) findViewById(R.id.description);
        selectableIcon = (ImageView) findViewById(R.id.select_icon);
    }

    private void setupViews() {
        // In edit mode only a placeholder label is shown. The layout is not inflated, and every
        // view field stays null.
        if (isInEditMode()) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.edit_mode_background));
            TextView textView = new TextView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(layoutParams);
            textView.setText(getClass().getSimpleName());
            addView(textView);
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_money_source, this, true);
        findViews();

        titleView.setText(activityTitle);
        descriptionView.setText(description);
        // Runs after findViews because it needs selectableIcon.
        setIsSelectable(selectable);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext()
            .getTheme()
            .obtainStyledAttributes(attrs, R.styleable.MoneySourceView,
                0, 0);

        try {
            activityTitle = typedArray.getString(R.styleable.MoneySourceView_activityTitle);
            description = typedArray.getString(R.styleable.MoneySourceView_description);
            selectable = typedArray.getBoolean(R.styleable.MoneySourceView_selectable, selectable);
            style = Style.fromInt(typedArray.getInt(R.styleable.MoneySourceView_style, Style.NORMAL.toInt()));
        } finally {
            typedArray.recycle();
        }
    }

    private void onSelectClick(View view) {
        openStorageSelector();
    }

    /**
     * Возникает при ошибке не удалось получить источник оплаты.
     *
     * @param throwable ошибка получения источника оплаты от хранилища платежных инструментов
     */
    private void onSourceError(Throwable throwable) {
        String errMsg = "Cannot get ";
        errMsg += PaymentSourceItem.class.getSimpleName();
        errMsg += " form ";
        errMsg += MoneyStorage.class.getSimpleName();
    
        // Any failure from the storage clears the source and notifies listeners with null.
        setSource(null);
    }

    /**
     * Уведомить слушателей об изменении источника оплаты.
     *
     * @param item выбранный источник оплаты
     */
    private void notifyListeners(PaymentSourceItem item) {
        for (SourceSelectionListener listener : listeners) {
            listener.onSourceSelected(item);
        }
    }

    /**
     * Устанавливает выбранный источник вне зависимости от переданного типа.
     *
     * @param item источник оплаты
     */
    private void showSource(PaymentSourceItem item) {
        // The field is updated even for null. sourceView is reset so it never refers to the
        // previous item's view.
        source = item;
        sourceView = null;

        loadingView.setVisibility(GONE);
        sourceContainer.removeAllViews();

        if (item == null) {
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
            sourceView = item.getView(getContext(), style);
            sourceContainer.addView(sourceView);
        }

        // instanceof is false for null, so a cleared source never gets a change action. The action
        // is bound to the view just built.
        if (item instanceof ComplexPaymentSourceItem) {
            ComplexPaymentSourceItem complexItem = (ComplexPaymentSourceItem) item;
            complexItem.setOnChangeAction(sourceView, sourceChangeListener);
        }
    }

    /**
     * Вызывает соответствующую Activity, обрабатывающую событие выбора источника оплаты.
     */
    private void openStorageSelector() {
        StorageSelector selector = ObjectRegistry.get(StorageSelector.class);
    
        // Without a registered StorageSelector the click does nothing.
        if (selector == null) return;
        
        // Passes the current title text, the bound storage entry, allowChange and style.
        // storageCallback must already be set by bindStorage.
        Intent intent = selector.createIntent(getContext(), storageEntry, titleView.getText().toString(),
            allowChange, style);
        storageCallback.startForResult(this, intent);
    }

    //--------------------------------------------------------------------------------------------> Методы ActivityResultListener

    @Override
    public void onResult(Intent data, int resultCode) {
        // Results other than RESULT_OK leave the current source untouched. A missing extra yields
        // null and clears the source.
        if(resultCode != Activity.RESULT_OK) return;
        PaymentSourceItem source = (PaymentSourceItem) data.getSerializableExtra(PaymentSourceItemAbs.EXTRA_KEY);
        setSource(source);
    }

    /**
     * Добавить нового слушателя смены источника оплаты.
     *
     * @param listener слушатель смены источника оплаты
     */
    public void addListener(SourceSelectionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * @return выбранный источник оплаты
     */
    public PaymentSourceItem getSource() {
        // A complex source is returned only if its view passes isValid, and its entered values are
        // saved into it first; otherwise null is returned. Plain sources are returned as is.
        PaymentSourceItem srcRet = source;

        if (source instanceof ComplexPaymentSourceItem) {
            ComplexPaymentSourceItem complex = (ComplexPaymentSourceItem) source;
            if (complex.isValid(sourceView)) {
                complex.saveValues(sourceView);
                return complex;
            }
            srcRet = null;
        }

        return srcRet;
    }

    /**
     * Связывает текущий экран с хранилищем ПИ.
     * Каждый раз когда происходит {@link ResultCallback#onResult(Intent, int)}
     * можно отлавливать событе об выборе ПИ в обновлять графическое представление источника оплаты.
     *
     * @param callbacks обработчик Activity-событий
     * @param source    хранилище источников, доступных в данном контексте
     */
    public void bindStorage(SessionListener callbacks, MoneyStorageEntry source) {
        bindStorageWithCallback(callbacks, source, false);
    }

    /**
     * Связывает текущий экран с хранилищем ПИ.
     * Каждый раз когда происходит {@link ResultCallback#onResult(Intent, int)}
     * можно отлавливать событе об выборе ПИ в обновлять графическое представление источника оплаты.
     *
     * @param callbacks   обработчик Activity-событий
     * @param source      хранилище источников, доступных в данном контексте
     * @param allowChange можно ли менять ПИ
     */
    public void bindStorageWithCallback(SessionListener callbacks, MoneyStorageEntry source,
                                        boolean allowChange) {
        storageCallback = callbacks;
        storageEntry = source;
        this.allowChange = allowChange;

        // Reapplying the current source re-runs the isAllowed check against the new entry and
        // notifies listeners again.
        if (this.source != null) {
            setSource(this.source);
        }
    }

    /**
     * Убрать указанного слушателя.
     *
     * @param listener ранее установленный слушатель
     */
    public void removeListener(SourceSelectionListener listener) {
        // Removes only the first occurrence.
        if (listener == null) return;
        int idx = listeners.indexOf(listener);
        if (idx < 0) return;
        listeners.remove(idx);
    }

    /**
     * Задаёт описание компонента, если источник оплаты не задан.
     *
     * @param id ID строкового ресурса с описанием компонента
     */
    public void setDescription(int id) {
        descriptionView.setText(id);
    }

    /**
     * Задаёт можно ли выбирать источник оплаты.
     * Если true, то можно выбирать любой источник оплаты.
     * Если false, то можно работать только с текущим выбранным источником.
     * По умолчанию {@code true}.
     *
     * @param selectable можно ли выбирать источник оплаты
     */
    public void setIsSelectable(boolean selectable) {
        this.selectable = selectable;

        // The click listener covers the whole view, not just the icon.
        if (this.selectable) {
            setOnClickListener(view -> onSelectClick(view));
            selectableIcon.setVisibility(VISIBLE);
        } else {
            setOnClickListener(null);
            selectableIcon.setVisibility(GONE);
        }
    }

    /**
     * Задаёт источник оплаты, например, для установки для какого-то конкретного значения по умолчанию.
     *
     * @param newSource источник, доступный в данном контексте
     */
    public void setSource(PaymentSourceItem newSource) {
        // The subscription field is never cleared, so after the first setStorage this runs on
        // every later setSource as well.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // A source the bound entry does not allow is replaced with null. With no entry bound,
        // every source is accepted.
        if(storageEntry != null && newSource != null && !newSource.isAllowed(storageEntry)) {
            newSource = null;
        }
        
        showSource(newSource);
        // Listeners are notified on every call, even when the source is unchanged or null.
        notifyListeners(newSource);
    }

    /**
     * Задаёт хранилище ПИ, из которого будет возможен выбор источника оплаты.
     * Если {@code storage} == null, очищает компонент.
     *
     * @param storage хранилище ПИ
     */
    public void setStorage(MoneyStorage storage) {
        if (storage == null) {
            setSource(null);
            return;
        }

        // Shows the loading state until the storage answers. The first lambda applies the chosen
        // item, and the second clears it on error.
        sourceContainer.removeAllViews();
        loadingView.setVisibility(VISIBLE);
        descriptionView.setVisibility(GONE);

        if (subscription != null) {
            subscription.unsubscribe();
        }

        StorageSelector selector = ObjectRegistry.get(StorageSelector.class);
        if(selector == null) return;
        
        subscription = selector.select(storage)
            .subscribe(psi -> setSource((PaymentSourceItem) psi), err -> onSourceError((Throwable) err));
    }

    /**
     * Задаёт способ отображения компонента.
     *
     * @param style способ отображения
     */
    public void setStyle(StorageSelector.Style style) {
        // An unchanged style is ignored. Otherwise the current source is rebuilt in the new style,
        // which also notifies listeners.
        if (this.style == style) return;
        this.style = style;
        if (source != null) {
            setSource(source);
        }
    }

    /**
     * Задаёт заголовок компонента.
     *
     * @param id ID строкового ресурса с заголовком компонента
     */
    public void setTitle(int id) {
        titleView.setText(id);
    }

    /**
     * Задаёт описание компонента, если источник оплаты не задан
     *
     * @param descr текст описания компонента
     */
    public void setDescription(String descr) {
        descriptionView.setText(descr);
    }

    /**
     * Задаёт заголовок компонента
     *
     * @param title текст заголовка компонента
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
    
    /**
     * Keeps two views from holding the same source. When the observed view selects a source with
     * the same type and an equal non-null ID as the given view's source, the given view is
     * cleared.
     */
    public static class MatchingSourceListener implements SourceSelectionListener {
        
        private MoneySourceView view;
        
        public MatchingSourceListener(MoneySourceView view) {
            this.view = view;
        }
        
        @Override
        public void onSourceSelected(PaymentSourceItem source) {
            // Null selections and a target view without a source never cause clearing.
            if (source == null || peekSource(view) == null) return;
            
            if (source.getSourceType() == peekSource(view).getSourceType() &&
                    source.getSourceID() != null && source.getSourceID().equals(peekSource(view).getSourceID())) {
                view.setSource(null);
            }
        }
    }
    
    /**
     * Reads the raw field, bypassing getSource, so complex sources are neither validated nor saved
     * here.
     */
    static PaymentSourceItem peekSource(MoneySourceView view) {
        return view.source;
    }
    
}
