/*
 * Plain data holder for one imported activity session and the account and provider details used to
 * fetch it. Every measurement, time and date is kept as a String exactly as the caller supplies
 * it, with no parsing or validation; only version and sportType are ints. The constructors fill
 * activityId and, optionally, a label or a version. Every other field starts null or 0 until its
 * setter runs.
 */
package app.util;

public class SessionData {
    /**
     * Leaves every field null or 0 for callers to fill through the setters.
     */
    public SessionData() {
    }

    /**
     * Sets only the id, so label stays null and version stays 0.
     */
    public SessionData(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Sets the id and label, and version stays 0.
     */
    public SessionData(String activityId, String label) {
        this.activityId = activityId;
        this.label = label;
    }

    /**
     * Set either through the two-string constructor or through setLabel, and null otherwise.
     */
    private String label;
    /**
     * Sets the id and version. Version has no setter, so this constructor is the only way to give
     * it a value other than 0.
     */
    public SessionData(String activityId, int version) {
        this.activityId = activityId;
        this.version = version;
    }

    /**
     * Fixed for the object's life once the constructor sets it; getVersion returns 0 for objects
     * built any other way.
     */
    private int version;

    private String activityId;

    private String title;

    private String accessToken;

    private String refreshToken;

    private String clientId;

    private String lastSyncDate;

    private String sourceId;

    private String userEmail;

    private String userId;

    private String provider;

    private String deviceName;

    private String importType;

    /**
     * Start, end and date strings are stored unparsed, so their format is whatever the code that
     * sets them wrote.
     */
    private String startTime;

    private String endTime;

    private String date;

    private String duration;

    private String distance;

    /**
     * Heart-rate figures are text like the other metrics here, so an empty string and a number are
     * both accepted.
     */
    private String heartRate;

    private String notes;

    private String calories;

    private String location;

    private String zone;

    private String pace;

    private String speed;

    private String elevation;

    private String stepCount;

    private String cadence;

    private String avgHeartRate;

    private String maxHeartRate;

    /**
     * Weight and height are strings with no unit field, so the setting and reading code must agree
     * on units.
     */
    private String weight;

    private String height;

    /**
     * Defaults to 0 until setSportType runs.
     */
    private int sportType;

    public String getDuration() {
        return duration;
    }

    public String getNotes() {
        return notes;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Returns 0 unless the id-and-version constructor was used.
     */
    public int getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Independent of heartRate and maxHeartRate; setting one leaves the others unchanged.
     */
    public void setAvgHeartRate(String avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setMaxHeartRate(String maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setStepCount(String stepCount) {
        this.stepCount = stepCount;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setCadence(String cadence) {
        this.cadence = cadence;
    }

    /**
     * Any int is stored as given, with no range check.
     */
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Overwrites any id given to a constructor.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Null until setTitle runs.
     */
    public String getTitle() {
        return title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStepCount() {
        return stepCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getPace() {
        return pace;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getProvider() {
        return provider;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getHeight() {
        return height;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCadence() {
        return cadence;
    }

    /**
     * Replaces a label set by the constructor.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public int getSportType() {
        return sportType;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getImportType() {
        return importType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getWeight() {
        return weight;
    }

    public String getLocation() {
        return location;
    }

    public String getSpeed() {
        return speed;
    }

    public String getZone() {
        return zone;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Null only when the no-argument constructor was used and setActivityId has not run.
     */
    public String getActivityId() {
        return activityId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getElevation() {
        return elevation;
    }

    public String getDate() {
        return date;
    }

    public String getEndTime() {
        return endTime;
    }

}
