/*
 * Keeps one process-wide instance that gives the stored token, a random session id fixed when the
 * instance is created, and a counter that hands out rising request numbers.
 */
package re;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import ru.taximaster.taxophone.TaxophoneApplication;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private final String sessionId = UUID.randomUUID().toString();
    private final AtomicLong requestNumber = new AtomicLong();

    public static SessionManager getInstance() {
        return instance;
    }

    public String token() {
        // Returns an empty string, not null, when no token is stored.
        return TaxophoneApplication.instance().getSharedPreferences("app", Context.MODE_PRIVATE).getString("token", "");
    }

    public String sessionId() {
        return sessionId;
    }

    public String requestNumber() {
        // The atomic increment keeps numbers unique across threads, and the first call yields "1".
        return String.valueOf(requestNumber.incrementAndGet());
    }
}
