/*
 * Lists the devices returned by the server, next to the inherited result and description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.Collections;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.DeviceInfo;

public class DevicesListResponse extends MainResponse {
    /**
     * The immutable empty default keeps getDevices non-null when the reply omits devices.
     */
    private List<DeviceInfo> devices = Collections.emptyList();

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }
}
