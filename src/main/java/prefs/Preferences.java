/*
 * Stores the push token and the id of the last opened notification in one private
 * SharedPreferences file, through static accessors that all use the same field.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Null until init runs, so calling any accessor before init throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        // Gives the literal string "empty" when no token has been stored yet.
        return preferences.getString("token", "empty");
    }

    public static void setToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public static String getOpenedMessage() {
        return preferences.getString("opened_message", "empty");
    }

    public static void setOpenedMessage(String messageId) {
        preferences.edit().putString("opened_message", messageId).apply();
    }
}
