package com.evvenix.report.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of the device registration: the id the server gives this device.
 */
public class DeviceBean extends BaseBean {

    private DeviceInfo data;

    public DeviceInfo getData() {
        return data;
    }

    public void setData(DeviceInfo data) {
        this.data = data;
    }

    public static class DeviceInfo {

        /**
         * Null when the reply lacks device_id; under Gson's default naming this field name is the
         * JSON key it is read from.
         */
        private String device_id;

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }
    }
}
