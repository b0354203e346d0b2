/*
 * Shows a player's bio text in an alert dialog with a single OK button. newInstance stores the
 * text in the fragment's arguments, and onCreateDialog reads it back from there.
 */
package com.belravel.nba.mobile.statistics.player;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A player's whole bio in a dialog.
 */
public class PlayerBioDialogFragment extends DialogFragment {
    private static final String ARG_BIO = "player bio dialog bio";

    public static PlayerBioDialogFragment newInstance(String bio) {
        PlayerBioDialogFragment fragment = new PlayerBioDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BIO, bio);
        // Kept in the arguments rather than in a field, so the bio survives the fragment being
        // recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(ARG_BIO))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
