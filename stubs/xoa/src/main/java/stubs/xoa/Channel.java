/*
 * STAND-IN for xoacommunication of the XOA solution platform (the JMS channel between the central manager and its
 * site managers), which no registry serves: requests travel inside the process to the replier that the target site
 * registered under the channel's name, and are answered on another thread.
 */
package stubs.xoa;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IRequester;

public class Channel {

    private final Map<String, IReplier<?, ?>> repliers = new ConcurrentHashMap<String, IReplier<?, ?>>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xoa-channel");
        thread.setDaemon(true);
        return thread;
    });
    private final long timeoutMillis;

    public Channel(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** The site hostId answers the requests of the channel name with the replier. */
    public void register(String hostId, String name, IReplier<?, ?> replier) {
        repliers.put(hostId + "/" + name, replier);
    }

    /** A requester through which the site senderHostId sends requests of the channel name. */
    @SuppressWarnings("unchecked")
    public <Q, R> IRequester<Q, R> requester(final String senderHostId, final String name) {
        return (target, request) -> {
            final IReplier<Q, R> replier = (IReplier<Q, R>) repliers.get(target.getHostId() + "/" + name);
            if (replier == null) {
                throw new CommunicationException("No replier for " + name + " at " + target.getHostId(), null);
            }
            final Future<R> reply = executor.submit(() -> replier.onRequest(() -> senderHostId, request));
            return () -> {
                try {
                    return reply.get(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    throw new CommunicationException(name + " failed at " + target.getHostId(), e.getCause());
                }
            };
        };
    }
}
