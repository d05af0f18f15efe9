/*
 * Registers Agent entries (a name plus a version) into a Firebase component set of Agent.
 * createSingle fixes the version up front. createWithResolver puts it off until the container
 * builds the component, when the Resolver turns the required Context into a version string.
 */
package app.agent;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public abstract class AgentComponents {
    public static Component createSingle(String name, String version) {
        return Component.intoSet(Agent.of(name, version), Agent.class);
    }

    public static Component createWithResolver(
            final String name, final Resolver versionResolver) {

        return Component.intoSetBuilder(Agent.class)
                .add(Dependency.required(Context.class))
                .factory(container ->
                        buildFromContext(name, versionResolver, container)
                )
                .build();
    }

    private static Agent buildFromContext(
            String name, Resolver versionResolver, ComponentContainer container
    ) {
        // This runs at factory time, and only the Context dependency declared in
        // createWithResolver lets container.get(Context.class) supply a value here.
        return Agent.of(name, versionResolver.resolve((Context) container.get(Context.class)));
    }

    public interface Resolver {
        String resolve(Object argument);
    }
}
