/*
 * Response holder adding one list of DeviceInformation to MainResponse; the list is stored as
 * given and stays null when the setter was never called.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.DeviceInformation;

/**
 * The devices confirmed for the client.
 */
public class DevicesListResponse extends MainResponse {
    private List<DeviceInformation> devices;

    public List<DeviceInformation> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInformation> devices) {
        this.devices = devices;
    }
}
