/*
 * Receives Firebase Cloud Messaging messages and passes each straight to the base service without
 * handling it.
 */
package com.alvilin.hidepicture.photovault.photography

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessageService:FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
