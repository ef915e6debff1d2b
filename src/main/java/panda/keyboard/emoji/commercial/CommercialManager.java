package panda.keyboard.emoji.commercial;

/**
 * The app's commercial switches and reports.
 */
public class CommercialManager {
    private static final CommercialManager INSTANCE = new CommercialManager();

    public static CommercialManager getInstance() {
        return INSTANCE;
    }
}
