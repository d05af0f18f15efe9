// Stand-in for Answers' SearchEvent (com.crashlytics.android.answers), which no registry serves.
package com.crashlytics.android.answers;

public class SearchEvent {
    public String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }
}
