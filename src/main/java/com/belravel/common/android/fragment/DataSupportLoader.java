package com.belravel.common.android.fragment;

import android.content.Context;

/**
 * The {@link DataLoader} of the support-library screens and the data they share.
 */
public abstract class DataSupportLoader extends DataLoader {

    public DataSupportLoader(int loadingType, Context context) {
        super(loadingType, context);
    }
}
