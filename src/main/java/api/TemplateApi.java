package api;

import java.util.Collections;

import rx.Observable;

import ru.garvefen.mobilebanksdk.dto.response.TemplateResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

/**
 * Loads the operations that can be repeated; each observable emits a TemplateResponse.
 */
public class TemplateApi {

    /**
     * All recent operations.
     */
    public static Observable<TemplateResponse> loadTemplates() {
        return ServiceApi.getCardsRecords(null, null);
    }

    /**
     * Recent payments only.
     */
    public static Observable<TemplateResponse> loadPaymentTemplates() {
        return ServiceApi.getCardsRecords(Collections.singletonList("payment"), null);
    }

    /**
     * The saved templates.
     */
    public static Observable<TemplateResponse> loadDefaultTemplates() {
        return ServiceApi.getTemplates();
    }
}
