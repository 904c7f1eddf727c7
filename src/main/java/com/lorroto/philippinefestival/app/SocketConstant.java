/*
 * Lists socket event names; both sides must use identical strings, casing included, as in
 * "unSubscribeRoom".
 */
package com.lorroto.philippinefestival.app;

public interface SocketConstant {
    String EVENT_SEND_MESSAGE = "sendMessage";
    String EVENT_MESSAGE_RECEIVE = "messageReceive";
    String EVENT_ON_START_TYPING = "onStartTyping";
    String EVENT_ON_STOP_TYPING = "onStopTyping";
    String EVENT_SUBSCRIBE_ROOM = "subscribeRoom";
    String EVENT_UNSUBSCRIBE_ROOM = "unSubscribeRoom";
    String EVENT_CONNECT_TO_SOCKET = "connectToSocket";
    String EVENT_RECONNECT = "reconnect";
}
