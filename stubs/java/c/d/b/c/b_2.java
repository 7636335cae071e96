// Stand-in for the in-house SDK's event callback (obfuscated name): the SDK hands its events back
// to the app, as three strings or as a name and a Bundle.
package c.d.b.c;

import android.os.Bundle;

public interface b_2 {
    void a(String eventType, String userId, String extra);

    void a(String eventType, Bundle bundle);
}
