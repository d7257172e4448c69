package app.constant;

/**
 * Request and result codes shared between screens.
 */
public class ActivityResultCodes {
    /** HomeFragment opens the knowledge list for adding to the plan with this request code. */
    public static final int REQUEST_ADD_PLAN = 100;
    /** KnowledgeTabFragment's result after the chosen knowledge points were added to the plan. */
    public static final int ADD_PLAN = 101;
    /** Result asking LoginFastActivity to try one-tap login again. */
    public static final int RESULT_RETRY = 2;
    /** FastMemoryUnitsActivity's result on leaving, asking the caller to refresh. */
    public static final int refreshResult = 3;
}
