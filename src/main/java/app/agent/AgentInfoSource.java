/*
 * Supplies one agent info string through a single method; each implementation decides how the text
 * is composed.
 */
package app.agent;

public interface AgentInfoSource {
    String getInfo();
}
