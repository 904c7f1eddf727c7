package com.lorroto.philippinefestival.fragments.ChatTab.ui;

import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;

/**
 * The chat screen shown inside ChatMainFragment: ChatBotFragment or ConversationFragment.
 * ChatMainFragment's input bar talks to whichever of them is shown through these methods.
 */
public interface ChatViewInterface {

    /**
     * Shows and sends a message typed by the current user.
     */
    void addMessage(Message message);

    /**
     * Called while the user types a non-empty message.
     */
    void showTypingProgress();

    /**
     * Called when the message box is cleared or sent.
     */
    void hideTypingProgress();
}
