package com.belravel.nba.mobile.messagecenternew;

/** Posted on the RxBus when a message has been added to the message cache. */
public class MessageCacheChangedEvent {
}
