package com.belravel.nba.mobile.messagecentre;

/**
 * Posted on the RxBus when {@link MessageCache#addMessage} has added a message. Both message
 * centres keep the same stored list, so the newer one's screen is told too.
 */
public class MessageCacheChangedEvent extends com.belravel.nba.mobile.messagecenternew.MessageCacheChangedEvent {
}
