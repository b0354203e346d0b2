package com.belravel.nba.mobile.home.cards;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.xml.Node;
import com.lagalaxy.R;

/**
 * How a card looks: a card's Style element. Its colours are hex attributes (BackgroundColor,
 * BorderColor, PrimaryTextColor, SecondaryTextColor, TertiaryTextColor, PrimaryTintColor,
 * SecondaryTintColor, TertiaryTintColor, PrimaryTintTextColor, SecondaryTintTextColor,
 * ButtonBackgroundColor); a missing or unreadable one is the app's cards colour of that role.
 * It also gives the BorderRadius (dp), a BackgroundImageUrl, the SponsorLogoUrl and its flags.
 */
public class CardStyle {
    private final Node node;
    public String sponsorLogoUrl;
    public String backgroundImageUrl;
    public int borderRadius;
    public boolean useCustomFont;
    /** The opposing team's side takes its own colour rather than the card's. */
    public boolean opposingTeamColorsEnabled;
    /** Stats show their labels (e.g. "54%") rather than their bare values. */
    public boolean showStatTextLabel;
    public boolean showStatCategoryLabel;

    /** @param node the Style element; null for the app's default style */
    public CardStyle(Node node) {
        this.node = node == null ? new Node("Style") : node;
        sponsorLogoUrl = this.node.getAttributeWithName("SponsorLogoUrl");
        backgroundImageUrl = this.node.getAttributeWithName("BackgroundImageUrl");
        borderRadius = this.node.getIntAttributeWithName("BorderRadius", 0);
        useCustomFont = this.node.getBooleanAttributeWithName("UseCustomFont");
        opposingTeamColorsEnabled = this.node.getBooleanAttributeWithName("OpposingTeamColorsEnabled");
        showStatTextLabel = this.node.getBooleanAttributeWithName("ShowStatTextLabel");
        showStatCategoryLabel = this.node.getBooleanAttributeWithName("ShowStatCategoryLabel");
    }

    private int color(Context context, String name, int fallback) {
        return UiUtils.colorFromHex(context, node.getAttributeWithName(name), ContextCompat.getColor(context, fallback));
    }

    public int getCardBGColor(Context context) {
        return color(context, "BackgroundColor", R.color.cards_background_color);
    }

    public int getCardBorderColor(Context context) {
        return color(context, "BorderColor", R.color.cards_border_color);
    }

    public int getCardPrimaryTextColor(Context context) {
        return color(context, "PrimaryTextColor", R.color.cards_text_primary_color);
    }

    public int getCardSecondaryTextColor(Context context) {
        return color(context, "SecondaryTextColor", R.color.cards_text_secondary_color);
    }

    public int getCardTertiaryTextColor(Context context) {
        return color(context, "TertiaryTextColor", R.color.cards_text_secondary_color);
    }

    public int getCardPrimaryTintColor(Context context) {
        return color(context, "PrimaryTintColor", R.color.cards_tint_primary_color);
    }

    public int getCardSecondaryTintColor(Context context) {
        return color(context, "SecondaryTintColor", R.color.cards_tint_secondary_color);
    }

    public int getCardTertiaryTintColor(Context context) {
        return color(context, "TertiaryTintColor", R.color.cards_tint_tertiary_color);
    }

    public int getCardPrimaryTintTextColor(Context context) {
        return color(context, "PrimaryTintTextColor", R.color.cards_tint_text_color);
    }

    public int getCardSecondaryTintTextColor(Context context) {
        return color(context, "SecondaryTintTextColor", R.color.cards_tint_text_color);
    }

    public int getCardButtonBGColor(Context context) {
        return color(context, "ButtonBackgroundColor", R.color.cards_tint_tertiary_color);
    }
}
