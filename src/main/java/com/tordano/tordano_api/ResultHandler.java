/*
 * Callback for replies and timeouts; returning true finishes the request, and returning false
 * retries it.
 */
package com.tordano.tordano_api;

interface ResultHandler {
    boolean onResult(TordaNo_Result result, Response packet, ProtocolManager.PendingRequest pendingRequest);
}
