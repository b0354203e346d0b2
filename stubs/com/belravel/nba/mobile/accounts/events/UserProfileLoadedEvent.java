package com.belravel.nba.mobile.accounts.events;

/**
 * Stand-in for the sign-in service's event that the user's profile has loaded (the service can't
 * be had): posted on the app's event bus; no profile loads here.
 */
public class UserProfileLoadedEvent {
}
