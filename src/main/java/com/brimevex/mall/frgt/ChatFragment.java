package com.brimevex.mall.frgt;

import com.brimevex.mall.im.fragment.CustomChatFragment;

/**
 * The chat with a shop's customer service shown by the older chat screen; the same chat as
 * CustomChatFragment, read from the same arguments (the service's IM number, the shop and the
 * goods).
 */
public class ChatFragment extends CustomChatFragment {
}
