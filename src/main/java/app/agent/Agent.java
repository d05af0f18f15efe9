/*
 * Holds an immutable name and version pair, created only through the of factory because the
 * constructor is private.
 */
package app.agent;

/**
 * A name and version that AgentInfoProvider writes as "name/version".
 */
public final class Agent {
    private final String name;
    private final String version;

    private Agent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Agent of(String name, String version) {
        return new Agent(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
