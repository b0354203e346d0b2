package com.belravel.nba.mobile.web;

/**
 * The page of an image that the user may save (its "Web activity extra download url" extra names
 * the file); shown as {@link WebActivity} shows a page.
 */
public class DownloadWebActivity extends WebActivity {
}
