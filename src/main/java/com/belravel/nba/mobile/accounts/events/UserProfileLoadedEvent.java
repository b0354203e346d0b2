package com.belravel.nba.mobile.accounts.events;

/** Posted on the RxBus when the signed-in user's profile has loaded. */
public class UserProfileLoadedEvent {
}
