// Stand-in for Baidu location's com.baidu.location.BDLocation: one location result. The stand-in
// client never produces a fix, so an instance holds the empty defaults.
package com.baidu.location;

public class BDLocation {
    private int locType;
    private String time;
    private double latitude;
    private double longitude;
    private float radius;
    private float speed;
    private int satelliteNumber;
    private float direction;
    private int operators;
    private String addrStr;
    private String province;
    private String city;
    private String district;

    /** Result code: 61 GPS fix, 161 network fix, others failures. */
    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public float getDirection() {
        return direction;
    }

    public int getOperators() {
        return operators;
    }

    /** The full address text. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
