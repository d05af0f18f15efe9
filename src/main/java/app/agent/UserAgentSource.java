/*
 * Process-wide singleton, created eagerly in a static field, whose components() always returns the
 * same empty set.
 */
package app.agent;

import java.util.Collections;
import java.util.Set;

/**
 * The process-wide agents that AgentInfoProvider appends after its own; the app registers none.
 */
public final class UserAgentSource {
    private static final UserAgentSource INSTANCE = new UserAgentSource();

    public static UserAgentSource instance() {
        return INSTANCE;
    }

    public Set<Agent> components() {
        // Collections.emptySet is immutable, so callers must not add to it.
        return Collections.emptySet();
    }
}
