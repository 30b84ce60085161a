/*
 * Plain data holder for one entry of a building hierarchy: string fields for naming, location and
 * contact details, an int stair number, and three lists of related Building objects. The adapters
 * in this package read it to fill list rows, and BuildingListAdapter copies its values into static
 * fields before it opens the edit screen. Every setter stores the given value or reference as is,
 * and every getter returns the stored field directly.
 */
package app.building.ui;

import java.util.ArrayList;

public class Building {

    /**
     * Every string starts as the empty string, so getters return "" rather than null until a
     * setter stores something else, which may itself be null.
     */
    private String imageUrl = "", unitCode = "", unitName = "", floorName = "", displayName = "", mobile = "", region = "",type = "",
    contact = "", remarks = "", notes = "", stairCode = "";

    /**
     * Each list starts empty and is shared by reference: the getters hand out the live list, so
     * adding to getChildren() changes this object, and the list setters replace the reference
     * rather than copying it.
     */
    private ArrayList<Building> children = new ArrayList<>(), siblings = new ArrayList<>(),  parents = new ArrayList<>();
    private String building = "", title = "";
    /**
     * Stays at the Java default of 0 until setStairNumber is called; the stair adapters print it
     * with String.valueOf.
     */
    private int stairNumber ;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStairNumber(int stairNumber) {
        this.stairNumber = stairNumber;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStairCode(String stairCode) {
        this.stairCode = stairCode;
    }

    public ArrayList<Building> getChildren() {
        return children;
    }

    public ArrayList<Building> getSiblings() {
        return siblings;
    }

    public ArrayList<Building> getParents() {
        return parents;
    }

    public String getBuilding() {
        return building;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getTitle() {
        return title;
    }

    public String getRegion() {
        return region;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStairNumber() {
        return stairNumber;
    }

    public String getContact() {
        return contact;
    }

    public String getType() {
        return type;
    }

    public String getStairCode() {
        return stairCode;
    }

    public void setChildren(ArrayList<Building> children) {
        this.children = children;
    }

    public void setSiblings(ArrayList<Building> siblings) {
        this.siblings = siblings;
    }

    public void setParents(ArrayList<Building> parents) {
        this.parents = parents;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
