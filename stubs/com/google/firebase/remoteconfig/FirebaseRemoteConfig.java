// Stand-in for Firebase's FirebaseRemoteConfig (not served by any registry): only named as a field type.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
}
