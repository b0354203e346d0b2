package com.belravel.common.android.onboarding.interfaces;

import com.belravel.common.android.onboarding.OnboardingPage;

import java.util.List;

/** The onboarding pages of the app, and which of them the user has seen. */
public interface OnboardingConfig {

    /** Some page has not been shown yet. */
    boolean hasOnBoardingPagesToShow();

    /** A page asks this of the user. */
    boolean hasPage(OnboardingPage.PageActionType type);

    /** The pages, in feed order. */
    List<OnboardingPage> getPages();

    /** The user has gone through the pages: they are not shown again. */
    void onPagesShown();
}
