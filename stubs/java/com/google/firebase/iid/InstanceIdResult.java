/* Stand-in for Firebase Instance ID InstanceIdResult: the instance's push token. */
package com.google.firebase.iid;

/**
 * Lacks getId(), which the real InstanceIdResult also has.
 */
public interface InstanceIdResult {
    String getToken();
}
