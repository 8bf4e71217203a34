// Stand-in for the push service (GCM/FCM registration), which cannot be had here: it hands out a registration id.
package br.com.norrilia.teamvillasboas.gcm;

import java.util.UUID;

/** Hands out one registration id per app process, as the push service does per install. */
public final class PushService {

    private static String registrationId;

    private PushService() {
    }

    /** Blocking, like the real registration call: run it off the UI thread. */
    public static synchronized String register(String senderId) {
        if (registrationId == null) {
            registrationId = senderId + ":" + UUID.randomUUID();
        }
        return registrationId;
    }
}
