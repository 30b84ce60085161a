/*
 * Flattens a directions JSON reply into drawable paths. For each route it walks every leg and step
 * in order, decodes each step's encoded polyline with PolyUtil and appends the points, so one
 * route yields one continuous point list. Coordinates are stored as strings keyed "lat" and "lng".
 */
package routes;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a directions reply ("routes" of "legs" of "steps", each step's line an encoded
 * "polyline.points") into one list of points per route, each point a map of "lat" and "lng".
 */
public class DirectionsParser {

    public List<List<HashMap<String, String>>> parseRoutes(JSONObject reply) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // getJSONArray throws JSONException when a key is missing or is not an array, so a reply
        // lacking routes, legs or steps fails as a whole; an empty routes array gives an empty
        // list.
        JSONArray routeArray = reply.getJSONArray("routes");
        for (int i = 0; i < routeArray.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray legs = routeArray.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < legs.length(); j++) {
                JSONArray steps = legs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < steps.length(); k++) {
                    String encoded = steps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (LatLng point : PolyUtil.decode(encoded)) {
                        HashMap<String, String> entry = new HashMap<>();
                        // Double.toString keeps full precision, so 12.9716 becomes "12.9716", and
                        // readers must parse it back.
                        entry.put("lat", Double.toString(point.latitude));
                        entry.put("lng", Double.toString(point.longitude));
                        path.add(entry);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }
}
