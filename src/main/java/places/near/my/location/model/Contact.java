/*
 * Holds one stored row; coordinates default to the text "0.0".
 */
package places.near.my.location.model;

public class Contact {

    public String id;
    public String time;
    public String date;
    public String addres;
    public String lat = "0.0";
    public String lon = "0.0";
}
