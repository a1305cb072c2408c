// Stand-in for Baidu location's com.baidu.location.LocationClientOption: the request settings, kept as set.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode;
    private String coorType;
    private String addrType;
    private int scanSpan;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /** Coordinate system of the results, e.g. "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** "all" asks for the address with each result. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** Interval between requests in milliseconds. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
