package ru.garvefen.mobilebank.android.activity;

import mvp.BaseView;
import mvp.BasePresenter;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;

/**
 * Presenter and view pair for the templates screen. The view reports its current list through
 * getTemplates and drops single items through removeTemplate without a reload.
 */
public interface TemplatesContract {

    interface TemplatesPresenter extends BasePresenter {
        void rename(ParameterizedOperation template, String name);
        void refresh();
        void stop();
        void delete(ParameterizedOperation template);
    }

    interface TemplatesView extends BaseView {

        void showTemplates(List<ParameterizedOperation> items);

        List<ParameterizedOperation> getTemplates();

        void removeTemplate(ParameterizedOperation template);
    }
}
