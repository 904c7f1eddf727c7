package com.lorroto.philippinefestival.fragments.ChatTab.model;

/**
 * What the chat list shows of a message, whether a bot message or a conversation message.
 */
public interface MessageInterface {

    int getID();

    String getMessage();

    String getTime();

    String getAvatar();
}
