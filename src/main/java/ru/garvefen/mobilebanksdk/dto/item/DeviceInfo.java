/*
 * Holds a device record as three strings, a confirmation date, a device id and a device name,
 * ignoring any other JSON properties.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInfo {

    /**
     * Package-private, so code in this package can set it without the setter.
     */
    String confirmDate;
    String devid;
    String devname;

    public String getConfirmDate() {
        return confirmDate;
    }

    public String getDevid() {
        return devid;
    }

    public String getDevname() {
        return devname;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }
}
