/*
 * Read-only name and value pair filled by Gson from the JSON keys name and value.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

public class KeyValue {
    
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
