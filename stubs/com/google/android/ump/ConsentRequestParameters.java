// Stand-in for the User Messaging Platform, which no registry here serves: request parameters
// that carry nothing.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
