// Stand-in for Firebase Analytics (the SDK can't be had here): the app only names the type.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
