/*
 * Holds the name of the report table for game-ad actions.
 */
package panda.keyboard.emoji.commercial;

public class CommercialConstants {
    /** Report table of the game ads (column "action"). */
    public static final String GAME_AD_TABLE = "keyboard_game_ad";
}
