/*
 * Keeps the signed-in user as one JSON string under the "user" preference: signIn writes it,
 * signOut removes it, and getInstance parses a fresh User from it on every call. Changing a
 * returned User's fields therefore stores nothing until that User is passed to signIn.
 */
package com.pelnenix.bearing.client.model;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept in preferences; null when signed out.
 */
public class User {

    public String oid;
    public String invitationExtRef;
    public String invitationSource;
    public String accessToken;
    public String firstName;
    public String lastName;
    public String email;

    public static User getInstance() {
        String stored = PreferencesHelper.getPreferences().getString("user", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            User user = new User();
            // Plain optString makes a missing oid an empty string, while the other fields use a
            // null fallback.
            user.oid = json.optString("oid");
            user.invitationExtRef = json.optString("invitationExtRef", null);
            user.invitationSource = json.optString("invitationSource", null);
            user.accessToken = json.optString("accessToken", null);
            user.firstName = json.optString("firstName", null);
            user.lastName = json.optString("lastName", null);
            user.email = json.optString("email", null);
            return user;
        } catch (JSONException e) {
            // A stored value that is not valid JSON reads as signed out.
            return null;
        }
    }

    public static void signIn(User user) {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null field is absent from the stored
            // JSON and reads back as null, except oid, which reads back as an empty string.
            json.put("oid", user.oid).put("invitationExtRef", user.invitationExtRef)
                    .put("invitationSource", user.invitationSource).put("accessToken", user.accessToken)
                    .put("firstName", user.firstName).put("lastName", user.lastName).put("email", user.email);
        } catch (JSONException e) {
            return;
        }
        PreferencesHelper.getPreferences().edit().putString("user", json.toString()).apply();
    }

    public static void signOut() {
        PreferencesHelper.getPreferences().edit().remove("user").apply();
    }
}
