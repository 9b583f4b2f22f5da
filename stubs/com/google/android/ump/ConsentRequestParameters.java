package com.google.android.ump;

/** Stand-in for the User Messaging Platform's request parameters (consent service, not served here). */
public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The flag is ignored here; the real builder passes it on.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
