/*
 * Operations the chat screen calls on its message list adapter: reading a message by position,
 * appending one, showing or hiding the typing slot, and scrolling to the newest row.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.adapter;

import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.ChatTab.model.MessageInterface;

public interface ChatAdapterInterface {
    MessageInterface getMessage(int position);

    void addMessage(Message message);

    void showTypingIndicator();

    void hideTypingIndicator();

    void scrollToBottom();
}
