package app.agent;

import android.content.Context;

import y3.c_2;
import y3.e_2;
import y3.r_2;

public abstract class AgentComponents {
    /**
     * Fixed name and version, registered directly as an Agent instance.
     */
    public static c_2 createSingle(String name, String version) {
        return c_2.l(Agent.of(name, version), Agent.class);
    }

    /**
     * The version is resolved from the container's Context only when the component is built, not
     * at registration.
     */
    public static c_2 createWithResolver(
            final String name, final Resolver versionResolver) {

        return c_2.m(Agent.class)
                .b(r_2.j(Context.class))
                .f(container ->
                        buildFromContext(name, versionResolver, container)
                )
                .d();
    }

    private static Agent buildFromContext(
            String name, Resolver versionResolver, e_2 container
    ) {
        return Agent.of(name, versionResolver.resolve((Context) container.get(Context.class)));
    }

    public interface Resolver {
        String resolve(Object argument);
    }
}
