/*
 * Pairs the interfaces used by the templates screen and its presenter. The presenter side takes
 * rename, refresh, stop and delete requests, and the view side shows, returns and removes
 * templates.
 */
package ru.garvefen.mobilebank.android.activity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.ParameterizedOperation;

public interface TemplatesContract {

    /**
     * Implemented by TemplateListPresenterImpl, which TemplatesActivity creates in onCreate.
     */
    interface TemplatesPresenter extends BaseView {
        void rename(ParameterizedOperation template, String name);
        void refresh();
        void stop();
        void delete(ParameterizedOperation template);
    }

    /**
     * Implemented by TemplatesActivity.
     */
    interface TemplatesView extends BasePresenter {

        void showTemplates(List<ParameterizedOperation> items);

        List<ParameterizedOperation> getTemplates();

        void removeTemplate(ParameterizedOperation template);
    }
}
