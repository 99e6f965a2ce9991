package unnamed;

/** Page statistics of the share flow: written to the log. */
public final class StatsTracker {
    private StatsTracker() {
    }

    public static void closeBeforeActivity() {
        GroupAnalyticsTracker.closeBeforeActivity();
    }
}
