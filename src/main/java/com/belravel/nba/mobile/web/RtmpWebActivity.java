package com.belravel.nba.mobile.web;

/** Shows an rtmp stream's page; takes the same extras as WebActivity. */
public class RtmpWebActivity extends WebActivity {
}
