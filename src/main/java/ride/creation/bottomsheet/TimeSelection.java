/*
 * Two stateless singleton time choices, TimeLater and TimeNow. Each compares equal to any instance
 * of its own class, hashes to a fixed constant and prints its simple name.
 */
package ride.creation.bottomsheet;

public interface TimeSelection {

    public static final class TimeLater implements TimeSelection {
        public static final TimeLater INSTANCE = new TimeLater();

        private TimeLater() {
        }

        /**
         * The identity check is a fast path; instanceof is false for null, so equals(null) returns
         * false.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TimeLater)) {
                return false;
            }
            return true;
        }

        /**
         * The class has no fields, so a constant hash keeps equal instances consistent.
         */
        public int hashCode() {
            return 1537728329;
        }

        public String toString() {
            return "TimeLater";
        }
    }

    public static final class TimeNow implements TimeSelection {
        public static final TimeNow INSTANCE = new TimeNow();

        private TimeNow() {
        }

        /**
         * Follows the same pattern as TimeLater, with its own name and hash.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TimeNow)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -378285357;
        }

        public String toString() {
            return "TimeNow";
        }
    }
}
