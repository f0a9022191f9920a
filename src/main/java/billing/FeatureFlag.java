package billing;

/**
 * Holds whether the feature is enabled
 */
public final class FeatureFlag {
    /**
     * The flag is fixed at construction; changing it needs a new instance and a new component.
     */
    private final boolean enabled;

    public FeatureFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
