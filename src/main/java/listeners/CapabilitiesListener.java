/*
 * Callback pair for one capabilities load: onResponse receives the loaded MainResponse and onError
 * receives the cause of the failure.
 */
package listeners;

import ru.garvefen.mobilebanksdk.dto.response.MainResponse;

/**
 * Told when the bank's capabilities have loaded or failed to load.
 */
public interface CapabilitiesListener {
    void onResponse(MainResponse response);

    void onError(Throwable error);
}
