/*
 * An immutable record of one place, as ListPlace builds it from the service's JSON. It holds a
 * name, an address, the coordinates, and the float distance in metres from my location, which
 * details divides by 1000 to show kilometres.
 */
package places.near.my.location.model;

/**
 * One place from the places service; the distance is in metres from my location.
 */
public class PlaceList {

    private String name;
    private float distance;
    private String addres;
    private double lat;
    private double lon;

    public PlaceList(String name, float distance, String addres, double lat, double lon) {
        this.name = name;
        this.distance = distance;
        this.addres = addres;
        this.lat = lat;
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public float getDistance() {
        return distance;
    }

    public String getAddres() {
        return addres;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
