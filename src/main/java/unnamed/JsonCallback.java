/*
 * Receives a single JSONObject result through its only method, invoke.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {

    void invoke(JSONObject result);
}
