/*
 * Forty-five brace-wrapped state labels in fixed order; many _INIT entries sit directly before the
 * state they prepare, as MAIN_MENU_INIT at index 8 and MAIN_MENU at 9.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

interface GameStates
{
    public static final String[] STATE_NAMES = { "{INIT}", "{LOGO_INIT}", "{LOGO}", "{INITIAL_LOADING}", "{SOUND_SCREEN_INIT}", "{SOUND_SCREEN}", "{TITLE_SCREEN_INIT}", "{TITLE_SCREEN}", "{MAIN_MENU_INIT}", "{MAIN_MENU}", "{MONEY_PREVIEW_INIT}", "{MONEY_PREVIEW}", "{LOADING_INIT}", "{LOADING}", "{EDIT_PROFILE}", "{GAME_INIT}", "{GAME}", "{PROFILE_INIT}", "{PROFILE}", "{LANGUAGE_INIT}", "{EXIT}", "{IGP}", "{STATS}", "{SOLSATRA_INIT}", "{SOLSATRA}", "{LOADING_SCHOOL_INIT}", "{LOADING_SCHOOL}", "{MENU_IGM_INIT}", "{MENU_IGM}", "{MENU_CLASSROOM_INIT}", "{MENU_CLASSROOM}", "{MENU_LESSON_SELECT_INIT}", "{MENU_LESSON_SELECT}", "{CLASSROOM_INIT}", "{CLASSROOM}", "{QUIZ_INIT}", "{QUIZ_BACK}", "{QUIZ}", "{DEBRIEFING_INIT}", "{DEBRIEFING}", "{BOOK_INIT}", "{BOOK}", "{GLOSSARY_INIT}", "{GLOSSARY_INTRO}", "{GLOSSARY}" };
}
