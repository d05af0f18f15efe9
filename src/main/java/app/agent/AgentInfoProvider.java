/*
 * Builds an info string of name/version tokens. The container's Agent set is formatted once in the
 * constructor and cached. Entries reported by UserAgentSource are formatted and appended on each
 * getInfo call, so they reflect that source at call time.
 */
package app.agent;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class AgentInfoProvider implements AgentInfoSource {
    private final String agent;
    private final UserAgentSource userAgentSource;

    AgentInfoProvider(Set<Agent> agents, UserAgentSource userAgentSource) {
        this.agent = formatEntries(agents);
        this.userAgentSource = userAgentSource;
    }

    public static Component component() {
        return Component.builder(AgentInfoSource.class)
                .add(Dependency.setOf(Agent.class))
                .factory(container -> create(container))
                .build();
    }

    private static AgentInfoSource create(ComponentContainer container) {
        return new AgentInfoProvider(container.setOf(Agent.class), UserAgentSource.instance());
    }

    /**
     * Joins entries in the set's iteration order with single spaces between them. For example,
     * entries (a, 1) and (b, 2) give "a/1 b/2", and an empty set gives an empty string.
     */
    private static String formatEntries(Set<Agent> agents) {
        StringBuilder builder = new StringBuilder();

        Iterator iterator = agents.iterator();
        while (iterator.hasNext()) {
            Agent entry = (Agent) iterator.next();
            builder.append(entry.getName());
            builder.append('/');
            builder.append(entry.getVersion());
            // Checking hasNext after appending keeps a space off the end of the last token.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public String getInfo() {
        // With no extra components the cached string is returned alone, so the joining space is
        // added only when something follows it.
        if (userAgentSource.components().isEmpty()) {
            return agent;
        }

        return agent + ' ' + formatEntries(userAgentSource.components());
    }
}
