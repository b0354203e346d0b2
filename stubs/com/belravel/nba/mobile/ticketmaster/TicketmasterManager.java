/*
 * Stand-in for the ticket account's sign-in service, which can't be had here: no one is ever
 * signed in, so the ticket holders' screens send the user to TicketmasterLoginActivity.
 */
package com.belravel.nba.mobile.ticketmaster;

public class TicketmasterManager {

    /** Whether the user is signed in to their ticket account: never, here. */
    public static boolean isAuthorized() {
        return false;
    }
}
