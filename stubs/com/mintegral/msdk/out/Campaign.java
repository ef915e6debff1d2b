package com.mintegral.msdk.out;

import org.json.JSONObject;

/** STAND-IN for Mintegral's native campaign: one ad's display fields, read from the catalog. */
public class Campaign {
    private final JSONObject mJson;

    Campaign(JSONObject json) {
        mJson = json;
    }

    public String getAppName() {
        return mJson.optString("appName");
    }

    public String getAppDesc() {
        return mJson.optString("appDesc");
    }

    public String getImageUrl() {
        return mJson.optString("imageUrl");
    }

    public String getIconUrl() {
        return mJson.optString("iconUrl");
    }

    public String getAdCall() {
        return mJson.optString("adCall");
    }

    public double getRating() {
        return mJson.optDouble("rating", 0);
    }
}
