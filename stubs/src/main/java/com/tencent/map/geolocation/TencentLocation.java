// Stand-in for the Tencent location SDK: a located position (never made here, see
// TencentLocationManager).
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getNation();

    String getCity();
}
