package app.agent;

import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide agents that AgentInfoProvider appends after its own.
 */
public final class UserAgentSource {
    private static final UserAgentSource INSTANCE = new UserAgentSource();
    private final Set<Agent> agents = new HashSet<>();

    public static UserAgentSource instance() {
        return INSTANCE;
    }

    /**
     * A copy, so the caller may iterate it while agents change.
     */
    public synchronized Set<Agent> components() {
        return new HashSet<>(agents);
    }
}
