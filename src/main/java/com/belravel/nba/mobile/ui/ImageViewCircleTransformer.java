package com.belravel.nba.mobile.ui;

import com.belravel.common.android.util.ImageTransforms;

/** Crops images to a circle for round image views (author and player photos). */
public class ImageViewCircleTransformer extends ImageTransforms.CircleTransform {
}
