/*
 * Holds map points plus location groups, each list stored separately and null when the reply omits
 * it.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.LocationStats;
import ru.garvefen.mobilebanksdk.dto.item.MapPoint;

public class PointsResponse extends MainResponse {
    /**
     * The statistics groups and the individual points are filled independently from the reply.
     */
    private List<LocationStats> groups;
    private List<MapPoint> points;

    public List<LocationStats> getGroups() {
        return groups;
    }

    public List<MapPoint> getPoints() {
        return points;
    }

    public void setGroups(List<LocationStats> groups) {
        this.groups = groups;
    }

    public void setPoints(List<MapPoint> points) {
        this.points = points;
    }
}
