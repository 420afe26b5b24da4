package com.renrevik.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrevik.backend.BackendServer;
import com.renrevik.component.hx.HxImHelper;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application class: only after consent does init() start the IM, push (registered with the backend) and tracking. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void initAfterConsentStartsImAndRegistersPushWithTheBackend() {
        BackendServer backend = Backend.get();
        AppApplication app = AppApplication.getInstance();
        assertFalse(app.isInit());
        long before = pushRegistrations(backend);

        app.init();

        assertTrue(app.isInit());
        assertTrue(HxImHelper.getInstance().isSDKInit());
        new AppDriver().waitUntil("push/regPush", () -> pushRegistrations(backend) > before);
    }

    private static long pushRegistrations(BackendServer backend) {
        return backend.state().events().stream()
                .filter(e -> "RegPush".equals(e.get("eventType").getAsString()))
                .map(e -> e.get("deviceToken"))
                .filter(t -> t != null && !t.getAsString().isEmpty())
                .count();
    }
}
