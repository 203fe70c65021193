/*
 * Callbacks for a JSON response or an error string, each paired with an integer id.
 */
package com.jaltevia.ntstestpreparation.listener;

import org.json.JSONObject;

public interface VolleyResponseListener {
    void onResponse(JSONObject response, int id);

    void onError(String error, int id);
}
