package app.agent;

import java.util.Iterator;
import java.util.Set;

import y3.c_2;
import y3.e_2;
import y3.r_2;

public class AgentInfoProvider implements AgentInfoSource {
    private final String agent;
    private final UserAgentSource userAgentSource;

    AgentInfoProvider(Set<Agent> agents, UserAgentSource userAgentSource) {
        // Formatted once here. User-agent components are re-read on every getInfo call.
        this.agent = formatEntries(agents);
        this.userAgentSource = userAgentSource;
    }

    public static c_2 component() {
        return c_2.c(AgentInfoSource.class)
                .b(r_2.m(Agent.class))
                .f(container -> create(container))
                .d();
    }

    private static AgentInfoSource create(e_2 container) {
        return new AgentInfoProvider(container.a(Agent.class), UserAgentSource.instance());
    }

    /**
     * Produces "name/version" pairs joined by single spaces in the set's iteration order, with no
     * trailing space. Example: a 1 and b 2 give "a/1 b/2". An empty set gives "".
     */
    private static String formatEntries(Set<Agent> agents) {
        StringBuilder builder = new StringBuilder();

        Iterator iterator = agents.iterator();
        while (iterator.hasNext()) {
            Agent entry = (Agent) iterator.next();
            builder.append(entry.getName());
            builder.append('/');
            builder.append(entry.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public String getInfo() {
        if (userAgentSource.components().isEmpty()) {
            return agent;
        }

        return agent + ' ' + formatEntries(userAgentSource.components());
    }
}
