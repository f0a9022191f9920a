/*
 * A closed set of four navigation targets: origin and destination, each with a search step and a
 * continue step. Each target is a stateless singleton with a private constructor and a single
 * INSTANCE. Its equals accepts any instance of the same class, its hashCode is a fixed constant,
 * and its toString is the simple class name. So targets compare equal by value as well as by
 * identity.
 */
package ride.creation.bottomsheet;

public interface NavigationTarget {

    public static final class DestinationContinue implements NavigationTarget {
        public static final DestinationContinue INSTANCE = new DestinationContinue();

        private DestinationContinue() {
        }

        /**
         * Equal to any object of this class, itself included; the identity check is a fast path
         * before the instanceof test.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // This also rejects null, because instanceof is false for null.
            if (!(other instanceof DestinationContinue)) {
                return false;
            }
            return true;
        }

        /**
         * The class has no fields, so a constant hash keeps equal instances hashing alike.
         */
        public int hashCode() {
            return -1822012297;
        }

        public String toString() {
            return "DestinationContinue";
        }
    }

    public static final class DestinationSearch implements NavigationTarget {
        public static final DestinationSearch INSTANCE = new DestinationSearch();

        private DestinationSearch() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DestinationSearch)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return 982858104;
        }

        public String toString() {
            return "DestinationSearch";
        }
    }

    public static final class OriginContinue implements NavigationTarget {
        public static final OriginContinue INSTANCE = new OriginContinue();

        private OriginContinue() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OriginContinue)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -1007167733;
        }

        public String toString() {
            return "OriginContinue";
        }
    }

    /**
     * Follows the same pattern as the other three targets, with its own name and hash.
     */
    public static final class OriginSearch implements NavigationTarget {
        public static final OriginSearch INSTANCE = new OriginSearch();

        private OriginSearch() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OriginSearch)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -1250928372;
        }

        public String toString() {
            return "OriginSearch";
        }
    }
}
