// Stand-in for the Baidu location SDK, which no registry serves: a location result. A new one has
// no fix (coordinates Double.MIN_VALUE, no city).
package com.baidu.location;

public class BDLocation {
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
