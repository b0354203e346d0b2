package com.belravel.nba.mobile.cheerleaders.roster;

import java.io.Serializable;

/** How the cheerleader screens cut thumbnails to their frames. */
public class CropData implements Serializable {
}
