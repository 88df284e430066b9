package app.place.sync

import app.advertising.identifier.PreferenceDelegate

/** The signed-in user's number and token, as the Dart side saves them. */
class UserPrefs private constructor() {
    var userNo: String by PreferenceDelegate("user_no", "")
    var userToken: String by PreferenceDelegate("user_token", "")

    companion object {
        val instance = UserPrefs()
    }
}
